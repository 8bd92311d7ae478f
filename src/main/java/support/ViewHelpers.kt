package support

import android.view.View

/** A view's autofill id, kept as the platform object. */
class AutofillIdHolder(@JvmField val wrapped: Any)

/** View calls whose results are wrapped. */
object ViewHelpers {
    @JvmStatic
    fun getAutofillId(view: View): AutofillIdHolder = AutofillIdHolder(view.autofillId)
}
