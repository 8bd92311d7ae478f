/*
 * Handles one click in one of three ways chosen by kind, casting target and payload to the types
 * that way needs. Kind 0 opens a fixed web link when the stored language is "fa", and otherwise
 * starts TheoryAndQuizActivity with the course id and the from_course_type flag. Kind 1 starts
 * TheoryAndQuizActivity with only the course id. Any other kind passes the product to the holder's
 * onProductClick callback.
 */
package v5

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import ui.listeners.CartFragmentHolder
import ui.listeners.ShopCallback
import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.data.local.entity.ProductEntity
import com.ixdara.digitalplanet.ui.courses.CourseTypeActivity
import com.ixdara.digitalplanet.ui.courses.TheoryAndQuizActivity
import com.ixdara.digitalplanet.utils.Prefs

class CourseClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val payload: Any,
) : android.view.View.OnClickListener {

    override fun onClick(v: android.view.View) {
        // Kinds 0 and 1 need a CourseTypeActivity target and a String payload. Any other value,
        // negatives included, needs a CartFragmentHolder and a ProductEntity, or a cast throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val activity = target as CourseTypeActivity
                val courseId = payload as String
                if (Prefs.getLang(activity) == "fa") {
                    // Any exception from startActivity, such as no app being able to view the
                    // link, is caught and shown as a short toast, so the click doesn't crash.
                    try {
                        activity.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://youtu.be/QleBKXEF0_s?si=STz3a5Si2KEXHLkE"),
                            ),
                        )
                    } catch (e: Exception) {
                        Toast.makeText(
                            activity,
                            activity.getString(R.string.error_generic),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                } else {
                    val intent = Intent(activity, TheoryAndQuizActivity::class.java)
                        .apply {
                            putExtra("course_id", courseId)
                            // Only kind 0 sets from_course_type; kind 1 sends course_id alone.
                            putExtra("from_course_type", true)
                        }
                    activity.startActivity(intent)
                }
            }

            1 -> {
                val activity = target as CourseTypeActivity
                val courseId = payload as String
                val intent = Intent(activity, TheoryAndQuizActivity::class.java)
                    .apply { putExtra("course_id", courseId) }
                activity.startActivity(intent)
            }

            else -> {
                val holder = target as CartFragmentHolder
                val entity = payload as ProductEntity
                (holder.onProductClick as ShopCallback).invoke(entity)
            }
        }
    }
}
