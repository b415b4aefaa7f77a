/*
 * Lets Glide fetch GlideUrl models through an OkHttp Call.Factory. The Factory hands every loader
 * it builds the same client, and each load gets a Fetcher. The Fetcher copies the URL and headers
 * into a request and enqueues it. On success it hands Glide a length-checked body stream;
 * otherwise it reports the failure. Glide later calls cleanup to close the stream and body, or
 * cancel to abort the call.
 */
package com.quavatra.diary.http.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Loads Glide's URLs through OkHttp. */
public final class OkHttpLoader implements ModelLoader<GlideUrl, InputStream> {

    private final Call.Factory client;

    public OkHttpLoader(Call.Factory client) {
        this.client = client;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
        // The model itself is the key, and a new Fetcher is made for each load.
        return new LoadData<>(model, new Fetcher(client, model));
    }

    @Override
    public boolean handles(@NonNull GlideUrl url) {
        // Accepts every GlideUrl, so all of them go through OkHttp.
        return true;
    }

    public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {

        private final OkHttpClient client;

        public Factory(OkHttpClient client) {
            this.client = client;
        }

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
            return new OkHttpLoader(client);
        }

        @Override
        public void teardown() {
        }
    }

    private static final class Fetcher implements DataFetcher<InputStream>, Callback {

        private final Call.Factory client;
        private final GlideUrl url;
        private DataCallback<? super InputStream> callback;
        private ResponseBody body;
        private InputStream stream;
        /**
         * Volatile because cancel reads it, and cancel may run on a different thread from
         * loadData.
         */
        private volatile Call call;

        Fetcher(Call.Factory client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder request = new Request.Builder().url(url.toStringUrl());
            // Each header the GlideUrl carries is added to the request; addHeader keeps repeated
            // names instead of replacing them.
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            // Stored before enqueue, because OkHttp's callback thread reads it in onFailure or
            // onResponse.
            this.callback = callback;
            call = client.newCall(request.build());
            // Asynchronous: the response arrives on OkHttp's dispatcher threads, not the caller's.
            call.enqueue(this);
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull IOException e) {
            callback.onLoadFailed(e);
        }

        @Override
        public void onResponse(@NonNull Call call, @NonNull Response response) {
            // Kept in a field in both branches, so cleanup closes the body even after a failed
            // response.
            body = response.body();
            if (response.isSuccessful() && body != null) {
                // Wraps the stream with the declared length, which is -1 when unknown, so Glide
                // can check that the whole body was read.
                stream = ContentLengthInputStream.obtain(body.byteStream(), body.contentLength());
                callback.onDataReady(stream);
            } else {
                // A non-success status such as 404 is reported with the response's message and
                // code.
                callback.onLoadFailed(new HttpException(response.message(), response.code()));
            }
        }

        @Override
        public void cleanup() {
            // Closes the stream first and then the body; an IOException while closing the stream
            // is ignored.
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
                // already closed
            }
            if (body != null) {
                body.close();
            }
            // Drops the callback, so the fetcher stops referring to Glide's request after cleanup.
            callback = null;
        }

        @Override
        public void cancel() {
            // Reads the volatile field once, so the null check and cancel act on the same call.
            Call local = call;
            if (local != null) {
                local.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Marks the data as coming from the network, which Glide's disk cache strategy takes
            // into account.
            return DataSource.REMOTE;
        }
    }
}
