package n1

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.emoji2.text.EmojiCompat

/** A state that never changes. */
class h(override val value: Boolean) : State<Boolean>

/** Sets [loaded] to true once EmojiCompat has loaded. */
class e_2(private val loaded: MutableState<Boolean>, holder: w3.i_2) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        loaded.value = true
    }
}
