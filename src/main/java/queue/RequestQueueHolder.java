package queue;

import android.content.Context;

import network.RequestQueueProvider;

/** The profile screen's name for the app's one request queue. */
public class RequestQueueHolder {

    public static RequestQueueProvider get(Context context) {
        return RequestQueueProvider.getInstance(context);
    }
}
