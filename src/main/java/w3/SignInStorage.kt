package w3

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONException

/** The Google sign-in store (preferences "com.google.android.gms.signin"); [a] guards [b]. */
class SignInStorage private constructor(context: Context) {
    @JvmField
    val a: Lock = ReentrantLock()

    @JvmField
    val b: SharedPreferences = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE)

    /** The saved default account, or null when none is saved or it does not parse. */
    fun b(): GoogleSignInAccount? {
        val id = d("defaultGoogleSignInAccount")
        if (TextUtils.isEmpty(id)) return null
        val json = d(f("googleSignInAccount", id)) ?: return null
        return try {
            GoogleSignInAccount.zab(json)
        } catch (e: JSONException) {
            null
        }
    }

    fun d(key: String): String? {
        a.lock()
        try {
            return b.getString(key, null)
        } finally {
            a.unlock()
        }
    }

    companion object {
        private val lock: Lock = ReentrantLock()
        private var instance: SignInStorage? = null

        /** The one store of the application. */
        @JvmStatic
        fun a(context: Context): SignInStorage {
            lock.lock()
            try {
                return instance ?: SignInStorage(context.applicationContext).also { instance = it }
            } finally {
                lock.unlock()
            }
        }

        /** The key of an entry of [prefix] for account [id]. */
        @JvmStatic
        fun f(prefix: String, id: String?): String = "$prefix:$id"
    }
}
