package emoji

import androidx.emoji2.text.TypefaceEmojiRasterizer

/** Holds the callback type of emoji2's EmojiProcessor, which emoji2 does not make public. */
object EmojiProcessor {
    /** Told about each emoji found in a text; getResult gives what the callback built. */
    interface EmojiProcessCallback<T> {
        fun handleEmoji(charSequence: CharSequence, start: Int, end: Int, rasterizer: TypefaceEmojiRasterizer): Boolean

        fun getResult(): T
    }
}
