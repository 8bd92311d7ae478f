package a4

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

/** Platform ContentInfo.Builder calls (API 31). */
object e0_2 {
    @JvmStatic
    fun e(clip: ClipData, source: Int): ContentInfo.Builder = ContentInfo.Builder(clip, source)

    @JvmStatic
    fun l(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun m(builder: ContentInfo.Builder, uri: Uri) {
        builder.setLinkUri(uri)
    }

    @JvmStatic
    fun n(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }
}
