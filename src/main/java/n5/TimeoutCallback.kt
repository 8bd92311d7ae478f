package n5

import android.os.Handler
import android.os.Message
import w3.WrappedHolder

/** Message 0 is a timeout: it is handled by [holder]'s waitForLock() under the holder's lock. */
class TimeoutCallback(private val holder: WrappedHolder) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what != 0) return false
        holder.waitForLock()
        return true
    }
}
