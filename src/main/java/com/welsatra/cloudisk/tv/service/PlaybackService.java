/*
 * Media service that owns one MediaSessionCompat, created and activated in onCreate and released
 * in onDestroy, and publishes its token so controllers can find it. onBind gives media-browser
 * clients the browser binder and every other caller a plain local binder. onGetRoot returns null,
 * which refuses each browse connection, and the service is not recreated by the system after its
 * process is killed.
 */
package com.welsatra.cloudisk.tv.service;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import java.util.List;

public class PlaybackService extends MediaBrowserServiceCompat {


    public MediaSessionCompat mediaSession;

    public class LocalBinder extends Binder {
    }

    public final IBinder binder = new LocalBinder();


    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        // Only the standard MediaBrowserService action gets the browser binder; any other action,
        // or none, gets the local one.
        return action != null && action.equals("android.media.browse.MediaBrowserService") ? super.onBind(intent) : binder;
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaSession = new MediaSessionCompat(this, "VLC");
        // Claims both media buttons and transport controls for this session.
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        try {
            mediaSession.setActive(true);
        } catch (NullPointerException e) {
            mediaSession.setActive(false);
            mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
            mediaSession.setActive(true);
        }
        // Set in onCreate so the token exists before any browser client connects.
        setSessionToken(mediaSession.getSessionToken());
    }

    @Override
    public void onDestroy() {
        mediaSession.release();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not restart the service on its own after it is killed.
        return START_NOT_STICKY;
    }
}
