package androidx.core.content;

import androidx.core.app.unusedapprestrictions.IUnusedAppRestrictionsBackportCallback;

/** Reaches the backport service's protected check from outside its package. */
public final class UnusedAppRestrictionsBridge {
    public static void isPermissionRevocationEnabled(UnusedAppRestrictionsBackportService service,
            IUnusedAppRestrictionsBackportCallback callback) {
        service.isPermissionRevocationEnabled(new UnusedAppRestrictionsBackportCallback(callback));
    }
}
