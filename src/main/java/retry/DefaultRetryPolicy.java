package retry;

/** How long a profile request may take; the request queue applies it as the call timeout. */
public class DefaultRetryPolicy {

    public final int timeoutMs;

    public DefaultRetryPolicy(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }
}
