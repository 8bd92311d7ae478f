package androidx.emoji2.text

import androidx.core.provider.FontsContractCompat
import w3.WrappedHolder

/** Kind 2: tells the font request callback held in [holder] that the request failed with [status]. */
class StatusRunnable(private val status: Int, kind: Int, private val holder: WrappedHolder) : Runnable {
    override fun run() {
        (holder.wrapped as FontsContractCompat.FontRequestCallback).onTypefaceRequestFailed(status)
    }
}
