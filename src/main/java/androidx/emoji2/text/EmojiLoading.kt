package androidx.emoji2.text

import java.util.concurrent.ThreadFactory

/** Makes low-priority threads named [name]. */
class a_2(private val name: String) : ThreadFactory {
    override fun newThread(runnable: Runnable): Thread = Thread(runnable, name).apply { priority = Thread.MIN_PRIORITY }
}

/** Loads emoji metadata and tells the callback. */
interface k_2 {
    fun c(a: EmojiCompat.MetadataRepoLoaderCallback)
}

/** The EmojiCompat instance: [a] gets it, [b] its load state, [g] registers an init callback. */
class l_2(private val emojiCompat: EmojiCompat) {
    fun b(): Int = emojiCompat.loadState

    fun g(callback: EmojiCompat.InitCallback) {
        emojiCompat.registerInitCallback(callback)
    }

    companion object {
        @JvmStatic
        fun a(): l_2 = l_2(EmojiCompat.get())
    }
}
