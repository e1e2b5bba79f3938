package com.welsatra.cloudisk.tv.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.base.BaseGlideModule;
import androidx.base.ComponentRegistry;
import androidx.base.HttpClientManager;
import androidx.base.ImageUrl;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class GlideOkHttpModule extends BaseGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull ComponentRegistry registry) {
        // The base module's registrations run first. ImageUrl is then added on top of them.
        super.registerComponents(context, glide, registry);
        // ImageUrl loads go through the shared OkHttp client, so image requests use the same
        // client configuration as other HTTP calls.
        OkHttpClient client = HttpClientManager.getInstance().getClient();
        registry.register(ImageUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }
}
