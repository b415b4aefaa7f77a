// Stand-in for the request library (com.hjq.http), which no registry serves: holds the one
// OkHttpClient the app's requests and image loads share.
package com.hjq.http;

import okhttp3.OkHttpClient;

public final class EasyConfig {

    private static EasyConfig instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * This stub makes a default client on first use; EasyHttp throws until it is configured.
     */
    public static synchronized EasyConfig getInstance() {
        if (instance == null) {
            instance = new EasyConfig();
        }
        return instance;
    }

    public OkHttpClient getClient() {
        return client;
    }
}
