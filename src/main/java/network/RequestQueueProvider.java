/*
 * Creates one shared queue on the first getInstance. add sends a GET for the request's url, parses
 * the body as a JSON object, and posts either the listener or the error listener to the main
 * looper's handler. A request with a retry policy runs on a derived client with that call timeout.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import json.JsonBody;
import main.ProfileRequest;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one request queue: runs profile requests with OkHttp and hands the parsed answer (or
 * the error) to the request's listeners on the main thread.
 */
public class RequestQueueProvider {

    private static RequestQueueProvider instance;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized RequestQueueProvider getInstance(Context context) {
        if (instance == null) instance = new RequestQueueProvider();
        return instance;
    }

    public void add(ProfileRequest request) {
        // newBuilder keeps the base client's connection pool and dispatcher and changes only the
        // timeout. For example, timeoutMs 5000 limits the whole call to 5 seconds.
        OkHttpClient http = request.retryPolicy == null ? client
                : client.newBuilder().callTimeout(request.retryPolicy.timeoutMs, TimeUnit.MILLISECONDS).build();
        http.newCall(new Request.Builder().url(request.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> request.errorListener.onErrorResponse(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the response on every path, including a parse failure.
                try (Response r = response) {
                    // The body is parsed before the status is checked, so a non-JSON body, even on
                    // an error status, goes to the catch and arrives as a parse exception.
                    JsonBody json = new JsonBody(r.body().string());
                    if (r.isSuccessful()) {
                        mainHandler.post(() -> request.listener.onResponse(json));
                    } else {
                        // A 404 with body {"message":"not found"} becomes "HTTP 404: not found";
                        // with no message, the text after the colon is empty.
                        Exception error = new IOException("HTTP " + r.code() + ": " + json.optString("message", ""));
                        mainHandler.post(() -> request.errorListener.onErrorResponse(error));
                    }
                } catch (Exception e) {
                    mainHandler.post(() -> request.errorListener.onErrorResponse(e));
                }
            }
        });
    }
}
