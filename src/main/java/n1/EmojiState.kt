package n1

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.emoji2.text.EmojiCompat

/** A state that never changes. */
class ConstantState(override val value: Boolean) : State<Boolean>

/** Sets [loaded] to true once EmojiCompat has loaded. */
class EmojiLoadedCallback(private val loaded: MutableState<Boolean>, holder: w3.WrappedHolder) : EmojiCompat.InitCallback() {
    override fun onInitialized() {
        loaded.value = true
    }
}
