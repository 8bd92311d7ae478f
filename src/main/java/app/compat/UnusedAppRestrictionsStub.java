/*
 * Server side of a binder interface with one call: it takes a callback binder from the caller,
 * turns it into a RestrictionsCallback and passes it with the wrapped backport service to
 * UnusedAppRestrictionsBridge.isPermissionRevocationEnabled. Every other transaction except the
 * interface query goes to Binder's default handling.
 */
package app.compat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.content.UnusedAppRestrictionsBackportService;

import restrictions.RestrictionsCallback;
import restrictions.RestrictionsCallbackProxy;
import restrictions.RestrictionsService;

/**
 * Binder stub that forwards incoming calls to the backport service.
 */
public final class UnusedAppRestrictionsStub extends Binder
        implements RestrictionsService {

    public UnusedAppRestrictionsStub(
            UnusedAppRestrictionsBackportService service) {
        this.service = service;

        // Registering under the descriptor lets in-process callers get this object back from
        // queryLocalInterface instead of a proxy.
        this.attachInterface(this, RestrictionsService.DESCRIPTOR);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(
            int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        String descriptor = RestrictionsService.DESCRIPTOR;
        // Only call codes are checked against the interface token; system codes such as
        // INTERFACE_TRANSACTION carry none.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface(descriptor);
        }
        switch (code) {
            case IBinder.INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            // the only call this stub handles
            case IBinder.FIRST_CALL_TRANSACTION: {
                IBinder b = data.readStrongBinder();
                RestrictionsCallback callback;
                if (b == null) {
                    callback = null;
                } else {
                    // A callback from the same process is used directly; a remote one is wrapped
                    // in a proxy holding the binder.
                    IInterface local = b.queryLocalInterface(RestrictionsCallback.DESCRIPTOR);
                    if (local != null && local instanceof RestrictionsCallback) {
                        callback = (RestrictionsCallback) local;
                    } else {
                        RestrictionsCallbackProxy proxy = new RestrictionsCallbackProxy();
                        proxy.remote = b;
                        callback = proxy;
                    }
                }
                // A null callback binder ends the call as handled with nothing forwarded.
                if (callback == null) {
                    return true;
                }
                androidx.core.content.UnusedAppRestrictionsBridge.isPermissionRevocationEnabled(service, callback);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    public final UnusedAppRestrictionsBackportService service;
}
