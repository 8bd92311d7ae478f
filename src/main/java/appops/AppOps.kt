/*
 * Static wrappers over AppOpsManager and Context calls, split by API level and callable from Java
 * through @JvmStatic.
 */
package appops

import android.app.AppOpsManager
import android.content.Context
import androidx.core.content.ContextCompat

/** App-op calls before API 29. */
object AppOpsHelper {
    /** The app op guarding [permission], or null if none does. */
    @JvmStatic
    fun permissionToOp(permission: String): String? = AppOpsManager.permissionToOp(permission)

    /**
     * Notes op as performed on behalf of packageName and returns the resulting mode.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun noteProxyOp(appOps: AppOpsManager, op: String, packageName: String): Int = appOps.noteProxyOp(op, packageName)

    @JvmStatic
    fun <T> getSystemService(context: Context, service: Class<T>): T? = ContextCompat.getSystemService(context, service)
}

/** API 29 app-op calls. */
object AppOpsHelper29 {
    /**
     * Returns null when the context provides no AppOpsManager.
     */
    @JvmStatic
    fun getAppOpsManager(context: Context): AppOpsManager? = context.getSystemService(AppOpsManager::class.java)

    /**
     * checkOpNoThrow returns MODE_ERRORED instead of throwing SecurityException when the check is
     * refused.
     */
    @Suppress("DEPRECATION")
    @JvmStatic
    fun checkOp(appOps: AppOpsManager, op: String, uid: Int, packageName: String): Int =
        appOps.checkOpNoThrow(op, uid, packageName)

    @JvmStatic
    fun getOpPackageName(context: Context): String = context.opPackageName
}
