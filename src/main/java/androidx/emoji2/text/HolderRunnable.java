/*
 * Runs one of two jobs chosen by kind, with its inputs in three untyped slots. Kind 0 builds the
 * device's font-request emoji config, points its loading at executor c and loads the metadata,
 * passing the result to callback b; whatever the outcome, c is shut down once the callback
 * returns. Kind 1 ends an e-mail code resend on the main screen. Any other kind does nothing.
 */
package androidx.emoji2.text;

import android.content.Context;
import android.widget.Toast;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.auth.EmailOtpActivity;

import java.util.concurrent.ThreadPoolExecutor;

import app.dispatch.LoginActivityHolder;
import okhttp3.Response;
import w3.WrappedHolder;

/** A Runnable whose kind picks the job: 0 loads emoji metadata in the background, 1 handles a resend reply. */
public class HolderRunnable implements Runnable {
    private final Object a;
    private final Object b;
    private final Object c;
    private final int kind;

    public HolderRunnable(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // a: the loader holding the application context, b: the callback, c: the executor,
                // shut down once loading ends either way.
                EmojiCompat.MetadataRepoLoaderCallback callback = (EmojiCompat.MetadataRepoLoaderCallback) b;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) c;
                try {
                    FontRequestEmojiCompatConfig config = DefaultEmojiCompatConfig.create((Context) ((WrappedHolder) a).wrapped);
                    // A missing font provider becomes an exception so that it reaches onFailed
                    // through the same catch as any other failure.
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    config.setLoadingExecutor(executor);
                    // The wrapper forwards to the real callback and shuts the executor down in
                    // finally, so the executor stops even when the callback throws.
                    config.getMetadataRepoLoader().load(new EmojiCompat.MetadataRepoLoaderCallback() {
                        @Override
                        public void onLoaded(MetadataRepo repo) {
                            try {
                                callback.onLoaded(repo);
                            } finally {
                                executor.shutdown();
                            }
                        }

                        @Override
                        public void onFailed(Throwable throwable) {
                            try {
                                callback.onFailed(throwable);
                            } finally {
                                executor.shutdown();
                            }
                        }
                    });
                } catch (Throwable t) {
                    callback.onFailed(t);
                    executor.shutdown();
                }
                break;
            }
            case 1: {
                // The EmailOtp resend reply (a: the WrappedHolder holding the activity, b: the Response, c: the body).
                EmailOtpActivity activity = (EmailOtpActivity) ((WrappedHolder) a).wrapped;
                // The flag and button are reset before the outcome is looked at, so every reply
                // allows another resend.
                activity.isResending.set(false);
                activity.verifyButton.setEnabled(true);
                // A success shows the fixed text; otherwise message() uses the body's message,
                // else its error, else the fallback, e.g. a body {"error":"Too many"} shows Too
                // many.
                String text = ((Response) b).isSuccessful() ? activity.getString(R.string.otp_sent_check_inbox)
                        : LoginActivityHolder.message((String) c, activity.getString(R.string.failed_send_otp_try_again));
                Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
                break;
            }
            default:
                break;
        }
    }
}
