package com.welsatra.cloudisk.tv.base;

import android.content.Context;

import androidx.annotation.NonNull;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.Registry;
import androidx.base.HttpClientManager;
import com.bumptech.glide.load.model.GlideUrl;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideOkHttpModule extends AppGlideModule implements GlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // The base module's registrations run first. The GlideUrl loader is then replaced.
        super.registerComponents(context, glide, registry);
        // GlideUrl loads go through the shared OkHttp client, so image requests use the same
        // client configuration as other HTTP calls.
        OkHttpClient client = HttpClientManager.getInstance().getClient();
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
