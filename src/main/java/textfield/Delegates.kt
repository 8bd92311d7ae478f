package textfield

import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText

/** What a text field's end icon does when tapped. */
interface ActionIconDelegate {
    fun onIconClicked()
}

/** Clear-text end icon of [editText]: shown only while the field holds text. */
class ClearTextDelegate(val editText: EditText?, private val icon: View) {
    fun refreshState() {
        icon.visibility = if (editText?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}

/** Password-toggle end icon of [textField]: activated while the password is shown. */
class PasswordToggleDelegate(val textField: EditText?, private val icon: View) {
    fun refreshState() {
        icon.isActivated = textField != null && textField.transformationMethod !is PasswordTransformationMethod
    }
}
