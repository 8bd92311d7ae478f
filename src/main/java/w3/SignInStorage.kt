package w3

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONException

/** The Google sign-in store (preferences "com.google.android.gms.signin"); [lock] guards [preferences]. */
class SignInStorage private constructor(context: Context) {
    @JvmField
    val lock: Lock = ReentrantLock()

    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    /** The saved default account, or null when none is saved or it does not parse. */
    fun getSavedDefaultGoogleSignInAccount(): GoogleSignInAccount? {
        val id = getFromStore("defaultGoogleSignInAccount")
        if (TextUtils.isEmpty(id)) return null
        val json = getFromStore(storageKey("googleSignInAccount", id)) ?: return null
        return try {
            GoogleSignInAccount.zab(json)
        } catch (e: JSONException) {
            null
        }
    }

    fun getFromStore(key: String): String? {
        lock.lock()
        try {
            return preferences.getString(key, null)
        } finally {
            lock.unlock()
        }
    }

    companion object {
        private val instanceLock: Lock = ReentrantLock()
        private var instance: SignInStorage? = null

        /** The one store of the application. */
        @JvmStatic
        fun getInstance(context: Context): SignInStorage {
            instanceLock.lock()
            try {
                return instance ?: SignInStorage(context.applicationContext).also { instance = it }
            } finally {
                instanceLock.unlock()
            }
        }

        /** The key of an entry of [prefix] for account [id]. */
        @JvmStatic
        fun storageKey(prefix: String, id: String?): String = "$prefix:$id"
    }
}
