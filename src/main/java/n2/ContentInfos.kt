package n2

import android.net.Uri
import android.os.Bundle

/** Builds a content info step by step. */
interface ContentInfoBuilder {
    fun build(): ContentInfoWrapper
    fun setLinkUri(uri: Uri)
    fun setFlags(flags: Int)
    fun setExtras(extras: Bundle?)
}

/** A content info kept in its compatibility wrapper. */
class ContentInfoWrapper(@JvmField val holder: androidx.fragment.app.CallbackHolder)
