/*
 * Asks the content capture session for the AutofillId of virtual child virtualId under parent.
 */
package capture

import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession

/** Content capture calls of API 29. */
object ContentCaptureApi29 {
    @JvmStatic
    fun newAutofillId(session: ContentCaptureSession, parent: AutofillId, virtualId: Long): AutofillId? =
        session.newAutofillId(parent, virtualId)
}
