/*
 * Two static helpers for permission and resource queries. checkOpPermission adds the app-op mode
 * for a permission on top of the plain runtime check and maps the outcome to granted, denied or
 * app-op denied. getColorStateList serves color state lists from a shared cache keyed by resources
 * and theme, falling back to XML inflation or direct loading, and caches only inflated lists.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Binder;
import android.os.Build;
import android.util.SparseArray;
import android.util.TypedValue;

import appops.AppOpsHelper;
import appops.AppOpsHelper29;
import colors.CacheEntry;
import colors.ColorCache;
import colors.ColorInflater;
import colors.ColorLoader;
import colors.ThemeKey;
import objects.ObjectUtils;

/** Compatibility wrapper. */
public abstract class PermissionChecker {

    public static final Object PLACEHOLDER = null;

    /**
     * Uses this process's pid and uid. A runtime denial returns PERMISSION_DENIED at once, a
     * permission with no op counts as granted, and otherwise any op mode other than MODE_ALLOWED
     * gives PERMISSION_DENIED_APP_OP.
     */
    public static int checkOpPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        String opName = AppOpsHelper.permissionToOp(permission);
        if (opName == null) {
            return PackageManager.PERMISSION_GRANTED;
        }
        // Without a package name, the first package sharing the uid is used, and a uid with no
        // packages is denied.
        if (packageName == null) {
            String[] packages = context.getPackageManager().getPackagesForUid(uid);
            if (packages == null || packages.length <= 0) {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packages[0];
        }
        int opMode;
        int myUid = android.os.Process.myUid();
        String myPackage = context.getPackageName();
        if (myUid == uid && ObjectUtils.equals(myPackage, packageName)) {
            // From Android Q the op is checked for the Binder calling uid with the resolved
            // package and, only if that is allowed, again for this uid with the context's op
            // package name, so both must allow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager appOpsManager = AppOpsHelper29.getAppOpsManager(context);
                int mode = AppOpsHelper29.checkOp(appOpsManager, opName, Binder.getCallingUid(), packageName);
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode = AppOpsHelper29.checkOp(appOpsManager, opName, uid, AppOpsHelper29.getOpPackageName(context));
                }
                opMode = mode;
            } else {
                opMode = AppOpsHelper.noteProxyOp(AppOpsHelper.getSystemService(context, AppOpsManager.class), opName,
                        packageName);
            }
        } else {
            opMode = AppOpsHelper.noteProxyOp(AppOpsHelper.getSystemService(context, AppOpsManager.class), opName,
                    packageName);
        }
        return opMode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED
                : androidx.core.content.PermissionChecker.PERMISSION_DENIED_APP_OP;
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ThemeKey key = new ThemeKey(resources, theme);
        ColorStateList cached = null;
        // The lock covers only the lookup; inflation below runs unlocked, so two threads may load
        // the same id at once.
        synchronized (ColorCache.LOCK) {
            SparseArray<CacheEntry> entries = ColorCache.entries.get(key);
            if (entries != null && entries.size() > 0) {
                CacheEntry entry = entries.get(id);
                if (entry != null) {
                    // Use the cached value only if configuration and theme still match
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0
                            || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.value;
                    } else {
                        entries.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // A per-thread TypedValue is reused, avoiding an allocation per lookup without sharing it
        // across threads.
        ThreadLocal<TypedValue> typedValues = ColorCache.typedValues;
        TypedValue value = typedValues.get();
        if (value == null) {
            value = new TypedValue();
            typedValues.set(value);
        }
        // The true argument resolves references, so value.type is the final resource's type.
        resources.getValue(id, value, true);
        ColorStateList list = null;
        int type = value.type;
        // Plain color values (types 28..31) are not inflated from XML
        if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                list = ColorInflater.inflate(resources, xml, theme);
            } catch (Exception e) {
                // fall back to loading the resource directly below
            }
        }
        // Only an XML-inflated list is cached; a directly loaded one is reloaded on every miss.
        if (list != null) {
            ColorCache.put(key, id, list, theme);
        } else {
            list = ColorLoader.load(resources, id, theme);
        }
        return list;
    }
}
