package restrictions

import android.os.IBinder
import android.os.IInterface
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback
import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportService

/** The backport service's binder interface, as its clients name it. */
interface RestrictionsService : IInterface {
    companion object {
        const val DESCRIPTOR = IUnusedAppRestrictionsBackportService.DESCRIPTOR
    }
}

/** The callback a client passes to the backport service. */
interface RestrictionsCallback : IUnusedAppRestrictionsBackportCallback

/** A callback living in another process, reached through its binder [remote]. */
class RestrictionsCallbackProxy : RestrictionsCallback {
    lateinit var remote: IBinder

    override fun asBinder(): IBinder = remote

    override fun onIsPermissionRevocationEnabledForAppResult(success: Boolean, isEnabled: Boolean) =
        IUnusedAppRestrictionsBackportCallback.Stub.asInterface(remote).onIsPermissionRevocationEnabledForAppResult(success, isEnabled)
}
