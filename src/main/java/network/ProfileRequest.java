package network;

import callbacks.ProfileListener;

/** The profile screen's form of {@link main.ProfileRequest}: a url and one listener per slot. */
public class ProfileRequest extends main.ProfileRequest {

    public ProfileRequest(String url, ProfileListener listener, ProfileListener errorListener) {
        super(null, url, listener, errorListener, null);
    }
}
