/*
 * Routes one custom broadcast action, which carries a search title, to SearchActivity. If that
 * activity is already on the ActivityStack, the activities above it are finished and the title is
 * posted on the default EventBus inside a y01. Otherwise a new SearchActivity is started with the
 * title as an extra.
 */
package com.welsatra.cloudisk.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import androidx.base.ActivityStack;
import androidx.base.y01;

import com.welsatra.cloudisk.tv.aliyunpan.ui.activity.SearchActivity;

public class SearchReceiver extends BroadcastReceiver {

    // ----------------------------------------------------------Broadcasts

    // 搜索
    public static String searchAction = "android.content.movie.search.Action";


    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (searchAction.equals(action)) {
            // Broadcasts without extras are ignored. A missing "title" extra still passes this
            // check, and getString then yields null.
            if(intent.getExtras() != null){
                if(ActivityStack.getInstance().find(SearchActivity.class) != null){
                    ActivityStack.getInstance().finishAbove(SearchActivity.class);
                    EventBus.getDefault().post(new y01(2, intent.getExtras().getString("title")));
                } else {
                    Intent it = new Intent(context, SearchActivity.class);
                    it.putExtra("title", intent.getExtras().getString("title"));
                    // NEW_TASK is needed because a receiver's Context is not an Activity, and
                    // Android refuses to start an activity from such a context without it.
                    it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            }
        }
    }


}
