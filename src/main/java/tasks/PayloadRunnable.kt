package tasks

import android.graphics.Typeface
import androidx.core.provider.FontsContractCompat
import w3.WrappedHolder

/** Kind 7: hands the retrieved [typeface] to the font request callback held in [holder]. */
class PayloadRunnable(kind: Int, private val holder: WrappedHolder, private val typeface: Typeface?) : Runnable {
    override fun run() {
        (holder.wrapped as FontsContractCompat.FontRequestCallback).onTypefaceRetrieved(typeface!!)
    }
}
