package main;

import android.content.Context;

import json.JsonBody;
import retry.DefaultRetryPolicy;

/**
 * GET of a profile as a JsonBody, run by the request queue off the main thread; the answer or the
 * error comes back on the main thread. The context and provider are taken as MainActivity passes
 * them; the profile service needs neither.
 */
public class ProfileRequest {

    public interface Listener {
        void onResponse(JsonBody profile);
    }

    public interface ErrorListener {
        void onErrorResponse(Exception error);
    }

    public final String url;
    public final Listener listener;
    public final ErrorListener errorListener;
    /** Null: the queue's own timeouts apply. */
    public DefaultRetryPolicy retryPolicy;

    public ProfileRequest(Context context, String url, Listener listener, ErrorListener errorListener, String provider) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }
}
