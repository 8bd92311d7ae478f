/*
 * Packs many small, unrelated helpers and callbacks into one class: the integer kind picks the
 * behaviour, and the two untyped slots, first and second, hold that behaviour's state. Each
 * constructor sets kind and fills the slots. Each method casts the slots to the types its own
 * behaviour needs, so a method only works on an instance built for that behaviour. The behaviours
 * are position arrays shifted on insert and remove, pooled per-holder layout records, per-thread
 * values in a swapped map, action-mode and window-inset listeners, SQL argument binding, emoji
 * span building, and network callbacks for sign-in screens. The network callbacks post work to
 * each screen's Handler, and phone-code verification stores the token and picks the next screen.
 */
package app.dispatch

import android.animation.Animator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.util.SparseIntArray
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.autofill.AutofillId
import android.view.contentcapture.ContentCaptureSession

import androidx.activity.ActivityRunnable
import emoji.EmojiProcessor
import androidx.emoji2.text.StatusRunnable
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.emoji2.text.TypefaceEmojiSpan
import androidx.fragment.app.FragmentManager
import fragments.SpecialEffectsController

import androidx.appcompat.view.ActionMode

import appcompat.ActionModeDelegate
import appcompat.FadeAnimatorListener
import androidx.appcompat.app.AppCompatCallback

import auth.AuthResponseRunnable

import capture.ContentCaptureApi29

import collection.ArrayMarkers
import androidx.collection.SimpleArrayMap
import collection.LongKeyedArray

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ixdara.digitalplanet.PreferencesUtil
import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.network.ApiResponse
import com.ixdara.digitalplanet.network.CompleteProfileActivity
import com.ixdara.digitalplanet.ui.auth.EmailLoginActivity
import com.ixdara.digitalplanet.ui.auth.EmailOtpActivity
import com.ixdara.digitalplanet.ui.auth.EmailRegisterActivity
import com.ixdara.digitalplanet.ui.auth.ForgotPasswordRequestActivity
import com.ixdara.digitalplanet.ui.auth.LoginActivity
import com.ixdara.digitalplanet.ui.auth.PhoneLoginActivity
import com.ixdara.digitalplanet.ui.auth.ResetPasswordActivity
import com.ixdara.digitalplanet.ui.auth.VerifyCodeActivity
import com.ixdara.digitalplanet.ui.main.MainActivity
import com.ixdara.digitalplanet.utils.Prefs

import androidx.emoji2.text.EmojiCompat.DefaultSpanFactory

import flows.FlagCollector

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import w3.WrappedHolder

import fontresult.FontLoadResult

import androidx.core.graphics.Insets

import lookup.IndexLookup

import com.google.android.material.internal.ViewUtils

import records.RecordList

import recycler.BoundsCallback
import recycler.BoundsCheck
import recycler.LayoutRecord
import recycler.SpanItem
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import refs.ReferenceArray


import androidx.core.os.CancellationSignal.OnCancelListener

import sqlite.SqlProgram
import sqlite.SqlQuery

import store.IndexedStore

import support.ViewHelpers

import tasks.PayloadRunnable

import threads.ThreadValueMap
import threads.ThreadValueMaps

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import java.io.IOException
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.util.Arrays
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicReference

import kotlin.jvm.internal.Ref

import okhttp3.Call
import okhttp3.Callback

import retrofit2.Response

/**
 * Each interface here is served by only some kinds, because every override casts first and second
 * to the types its own kind stores. Calling a method on an instance built for another kind fails
 * with a ClassCastException, or with a NullPointerException when a slot is null.
 */
class Dispatcher : EmojiProcessor.EmojiProcessCallback<Any?>, OnCancelListener, Flow<Any?>, OnApplyWindowInsetsListener,
    ActionMode.Callback, SqlQuery, Callback, retrofit2.Callback<Any?> {

    // Selects which of the merged behaviours this instance carries.
    @JvmField
    var kind: Int = 0

    /**
     * First state slot. Its type depends on kind and on the constructor used, for example a
     * listener list, a SimpleArrayMap of layout records, an ArrayList of "name=value" strings, or
     * a query string.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second state slot, cast by each method to its own type, for example a FragmentManager, a
     * lock object, a Handler, a bind-argument array or the activity that receives a network
     * result.
     */
    @JvmField
    var second: Any? = null

    /**
     * Stores both slots in the given order. Kind 22 instances built this way are printed by
     * toString as a lower and upper pair of insets.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Takes the slots in reverse parameter order. The swapped flag is never read, so it only makes
     * this signature distinct from the three-argument one.
     */
    constructor(kind: Int, second: Any?, first: Any?, swapped: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Only kind is set, and both slots stay null; flag is not read. Methods that lazily fill a
     * slot, such as ensureSize and handleEmoji, can start from this state.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Builds a kind 0 instance for toString: second is the object whose simple class name opens
     * the text, and first starts as an empty list that appendKeyValue fills.
     */
    constructor(value: Any?) {
        this.kind = 0
        this.second = value
        this.first = ArrayList<String>()
    }

    /**
     * Creates the slot objects that each listed kind needs. Any kind without a case gets a
     * SparseIntArray and IndexLookup.DEFAULT.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            2 -> {
                // A 16-slot reference array paired with the queue those references can be
                // registered with.
                this.first = ReferenceArray(arrayOfNulls<Reference<*>>(16))
                this.second = ReferenceQueue<Any?>()
            }

            7 -> {
                // Starts from the EMPTY map, so getThreadLocal returns null on every thread until
                // setThreadLocal runs. The plain object in second is the lock that setThreadLocal
                // synchronizes on.
                this.first = AtomicReference<ThreadValueMap>(ThreadValueMaps.EMPTY)
                this.second = Any()
            }

            14 -> {
                // Two separate sparse maps; clear() only empties the one in first.
                this.first = SparseIntArray()
                this.second = SparseIntArray()
            }

            17 -> {
                // Holder-to-record map used by setOperation, remove, clearVisibleFlag and
                // removeInfo. The long-keyed array in second is the store whose entries removeInfo
                // marks deleted.
                this.first = SimpleArrayMap<ViewHolder, LayoutRecord>(0)
                this.second = LongKeyedArray<ViewHolder>()
            }

            19 -> {
                this.first = IndexedStore(1)
                this.second = RecordList()
            }

            else -> {
                // The default kinds share the SparseIntArray layout with kind 14 and so also
                // support clear().
                this.first = SparseIntArray()
                this.second = IndexLookup.DEFAULT
            }
        }
    }

    /**
     * Kind 21 serves the SqlQuery interface: sql returns the query text and bindTo binds bindArgs,
     * which may be null when there is nothing to bind.
     */
    constructor(query: String, bindArgs: Array<Any?>?) {
        this.kind = 21
        this.first = query
        this.second = bindArgs
    }

    /**
     * A query with no arguments: bindTo then binds nothing.
     */
    constructor(query: String) : this(query, null)

    /**
     * Kind 6 backs the dispatchOnFragment methods: first is the listener list they scan, and
     * second is the manager whose parent they forward to. The copy-on-write list lets those scans
     * go on while other code changes the list.
     */
    constructor(fragmentManager: FragmentManager) {
        this.kind = 6
        this.first = CopyOnWriteArrayList<Any?>()
        this.second = fragmentManager
    }

    /**
     * Kind 16 holds the bounds callback and one BoundsCheck that every bounds query reuses. Flags
     * start at zero, and each query sets its own mask before matching.
     */
    constructor(callback: BoundsCallback) {
        this.kind = 16
        this.first = callback
        val boundsCheck = BoundsCheck()
        boundsCheck.flags = 0
        this.second = boundsCheck
    }

    /**
     * Kind 5 built from an Animation leaves the animator slot null, and the Animator constructor
     * below does the reverse, so exactly one of the slots is filled.
     */
    constructor(animation: Animation) {
        this.kind = 5
        this.first = animation
        this.second = null
    }

    constructor(animator: Animator) {
        this.kind = 5
        this.first = null
        this.second = animator
    }

    companion object {
        @JvmStatic
        fun countWrappedRows(count: Int, maxRow: Int): Int {
            var current = 0
            var rowCount = 0
            for (i in 0 until count) {
                current++
                if (current == maxRow) {
                    rowCount++
                    current = 0
                } else if (current > maxRow) {
                    rowCount++
                    current = 1
                }
            }
            // For positive maxRow, current ends below maxRow and this adds nothing. For maxRow 0
            // it adds one, so count 3 returns 4 and count 0 returns 1.
            return if (current + 1 > maxRow) rowCount + 1 else rowCount
        }
    }

    /**
     * The event first goes to the parent manager's lifecycle dispatcher with recursive set to
     * true, and only then is this manager's own listener list checked.
     */
    fun dispatchOnFragmentDetached(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentDetached(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Makes the int array in second hold index minSize, keeping -1 as the value for every slot
     * never written. Other methods call it before shifting entries.
     */
    fun ensureSize(minSize: Int) {
        val current = second as IntArray?
        if (current == null) {
            // First use: at least 11 slots, so minSize 3 yields 11 entries of -1 and minSize 40
            // yields 41.
            val created = IntArray(Math.max(minSize, 10) + 1)
            second = created
            Arrays.fill(created, -1)
            return
        }
        // Growth happens only when minSize is not yet a valid index. Smaller requests leave the
        // array untouched.
        if (minSize >= current.size) {
            var length = current.size
            // Doubles until minSize fits. Example: size 11 and minSize 30 grow 11 to 22 to 44.
            while (length <= minSize) {
                length *= 2
            }
            second = IntArray(length)
            System.arraycopy(current, 0, second as IntArray, 0, current.size)
            val grown = second as IntArray
            // Only the new tail is set to -1. The copied prefix keeps its values, so old positions
            // stay valid.
            Arrays.fill(grown, current.size, grown.size, -1)
        }
    }

    // Returns the first child matching the preferred flags, else the last one matching the acceptable flags.
    fun findViewWithinBounds(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        // Every iteration writes all four bounds into this one shared BoundsCheck before matching.
        // The result depends only on the current child, but the object must not be used by two
        // queries at once.
        val boundsCheck = second as BoundsCheck
        val callback = first as BoundsCallback
        val parentStart = callback.getParentStart()
        val parentEnd = callback.getParentEnd()
        // toIndex is exclusive and the scan may run backwards. If fromIndex equals toIndex, no
        // child is read and the result is null.
        val step = if (toIndex > fromIndex) 1 else -1
        var acceptable: View? = null
        var index = fromIndex
        // The loop compares for inequality, so toIndex must be reachable from fromIndex by steps
        // of one in the chosen direction.
        while (index != toIndex) {
            val child = callback.getChildAt(index)
            val childStart = callback.getChildStart(child)
            val childEnd = callback.getChildEnd(child)
            boundsCheck.parentStart = parentStart
            boundsCheck.parentEnd = parentEnd
            boundsCheck.childStart = childStart
            boundsCheck.childEnd = childEnd
            // A zero mask turns off that test. With preferredFlags 0 the scan never returns early
            // and only the acceptable match can be returned.
            if (preferredFlags != 0) {
                boundsCheck.flags = preferredFlags
                if (boundsCheck.matches()) {
                    return child
                }
            }
            // Each later match overwrites acceptable, which is why the last acceptable child wins
            // if no preferred child is found.
            if (acceptableFlags != 0) {
                boundsCheck.flags = acceptableFlags
                if (boundsCheck.matches()) {
                    acceptable = child
                }
            }
            index += step
        }
        return acceptable
    }

    /**
     * Reads without locking: it takes the map snapshot currently in the AtomicReference and looks
     * up the calling thread's id. Threads with no entry get null.
     */
    fun getThreadLocal(): Any? {
        val map = (first as AtomicReference<ThreadValueMap>).get()
        // Thread ids are the keys, so each thread sees only the value it stored itself.
        val index = map.indexOf(Thread.currentThread().id)
        if (index >= 0) {
            return map.values[index]
        }
        return null
    }

    /**
     * Empties only the SparseIntArray in first; second is left untouched.
     */
    fun clear() {
        (first as SparseIntArray).clear()
    }

    /**
     * Tests a single view with a fixed flag mask on the shared BoundsCheck, in the same way
     * findViewWithinBounds tests each child.
     */
    fun isViewWithinBounds(view: View): Boolean {
        val boundsCheck = second as BoundsCheck
        val callback = first as BoundsCallback
        val parentStart = callback.getParentStart()
        val parentEnd = callback.getParentEnd()
        val childStart = callback.getChildStart(view)
        val childEnd = callback.getChildEnd(view)
        boundsCheck.parentStart = parentStart
        boundsCheck.parentEnd = parentEnd
        boundsCheck.childStart = childStart
        boundsCheck.childEnd = childEnd
        // This mask replaces any flags left over from an earlier query, because flags is the last
        // field written before matching.
        boundsCheck.flags = 24579
        return boundsCheck.matches()
    }

    /**
     * Builds a virtual autofill id under the view in first for the capture session in second.
     * Below API 29 (Q) it always returns null.
     */
    fun newAutofillId(virtualId: Long): AutofillId? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val session = second as ContentCaptureSession
            val autofillId = ViewHelpers.getAutofillId(first as View)
            // Throws a NullPointerException when the view has no autofill id, instead of passing
            // null to the session.
            Objects.requireNonNull(autofillId)
            return ContentCaptureApi29.newAutofillId(session, autofillId.wrapped as AutofillId, virtualId)
        }
        return null
    }

    /**
     * Opens count empty slots at position in the int array. Nothing happens if the array was never
     * created or position is past its end.
     */
    fun insertEntries(position: Int, count: Int) {
        val current = second as IntArray?
        if (current != null && position < current.size) {
            val end = position + count
            // Grows the array so that index end exists, which keeps the copy below inside the
            // array.
            ensureSize(end)
            val array = second as IntArray
            // Shifts the tail right by count. Entries pushed past the end are dropped. Example:
            // with position 1 and count 2, the old value at 1 moves to 3.
            System.arraycopy(array, position, array, end, array.size - position - count)
            // The opened gap is marked -1, like any slot never written.
            Arrays.fill(array, position, end, -1)
            val items = first as ArrayList<SpanItem>?
            if (items != null) {
                // Span items at or after the insertion point move by count, keeping them in line
                // with the shifted array.
                for (i in items.size - 1 downTo 0) {
                    val item = items[i]
                    val itemPosition = item.position
                    if (itemPosition >= position) {
                        item.position = itemPosition + count
                    }
                }
            }
        }
    }

    /**
     * Deletes count slots starting at position, shifting later entries left. Like insertEntries it
     * does nothing if the array is missing or position is past its end.
     */
    fun removeRange(position: Int, count: Int) {
        val current = second as IntArray?
        if (current != null && position < current.size) {
            val end = position + count
            ensureSize(end)
            val array = second as IntArray
            // Copies from end to position. Example: position 2, count 3 moves the value at index 5
            // to index 2.
            System.arraycopy(array, end, array, position, array.size - position - count)
            // The last count slots are left over by the shift and are reset to -1.
            Arrays.fill(array, array.size - count, array.size, -1)
            val items = first as ArrayList<SpanItem>?
            if (items != null) {
                // Walks backwards so that removeAt does not shift items that have not been visited
                // yet.
                for (i in items.size - 1 downTo 0) {
                    val item = items[i]
                    val itemPosition = item.position
                    if (itemPosition >= position) {
                        // Items inside the removed range are deleted. Items after it move back by
                        // count, so an item at end becomes position.
                        if (itemPosition < end) {
                            items.removeAt(i)
                        } else {
                            item.position = itemPosition - count
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands a font load result to the callback through the Handler in second, so the callback runs
     * on that Handler's thread and not on the caller's.
     */
    fun setTypefaceResult(result: FontLoadResult) {
        val handler = second as Handler
        val callback = first as WrappedHolder
        val resultCode = result.resultCode
        // Result code 0 carries the loaded typeface. Any other code is forwarded as a status
        // instead.
        if (resultCode == 0) {
            handler.post(PayloadRunnable(7, callback, result.typeface))
            return
        }
        handler.post(StatusRunnable(resultCode, 2, callback))
    }

    /**
     * Takes the pre (4) or post (8) info from the holder's record and clears that bit. It returns
     * null when the holder has no record or the bit is not set.
     */
    fun remove(holder: ViewHolder, flag: Int): ItemHolderInfo? {
        val map = first as SimpleArrayMap<ViewHolder, LayoutRecord>
        val index = map.indexOfKey(holder)
        if (index >= 0) {
            val record = map.valueAt(index)
            if (record != null) {
                val flags = record.flags
                // The flag check runs before the flag is validated, so an invalid flag whose bit
                // is clear returns null instead of throwing.
                if ((flags and flag) != 0) {
                    val remaining = flags and flag.inv()
                    record.flags = remaining
                    val info: ItemHolderInfo?
                    if (flag == 4) {
                        info = record.preInfo
                    } else {
                        // Any flag other than 4 or 8 whose bit is set throws here, after its bit
                        // has already been cleared from the record.
                        if (flag != 8) {
                            throw IllegalArgumentException("Must provide flag PRE or POST")
                        }
                        info = record.postInfo
                    }
                    // The record is dropped once neither bit 4 nor bit 8 remains, whatever other
                    // bits are set. Example: flags 13 minus flag 4 leaves 9, which still has bit
                    // 8, so the record stays. Removing 8 next leaves 1, and the record is
                    // released.
                    if ((remaining and 0xc) == 0) {
                        map.removeAt(index)
                        record.flags = 0
                        record.preInfo = null
                        record.postInfo = null
                        // Fields are cleared before release so that a pooled record brings no
                        // stale info to its next holder.
                        LayoutRecord.pool.release(record)
                    }
                    return info
                }
            }
        }
        return null
    }

    /**
     * Clears bit 1 of the holder's record. The record stays in the map even if its flags become
     * zero.
     */
    fun clearVisibleFlag(holder: ViewHolder) {
        // A holder without a record is ignored.
        val record = (first as SimpleArrayMap<ViewHolder, LayoutRecord>).get(holder) ?: return
        record.flags = record.flags and 1.inv()
    }

    /**
     * Forgets a holder in both stores: its slot in the long-keyed array and its record in the map.
     */
    fun removeInfo(holder: ViewHolder) {
        val oldHolders = second as LongKeyedArray<ViewHolder>
        for (i in oldHolders.size() - 1 downTo 0) {
            if (holder === oldHolders.valueAt(i)) {
                val values = oldHolders.values
                val deleted = ArrayMarkers.DELETED
                // Instead of compacting, the slot gets the shared DELETED marker and the garbage
                // flag is set. Only the last matching slot is marked, because the scan stops at
                // the first match from the end.
                if (values[i] !== deleted) {
                    values[i] = deleted
                    oldHolders.garbage = true
                }
                break
            }
        }
        // The removed record is reset and returned to the pool in the same way as in remove.
        val record = (first as SimpleArrayMap<ViewHolder, LayoutRecord>).remove(holder)
        if (record != null) {
            record.flags = 0
            record.preInfo = null
            record.postInfo = null
            LayoutRecord.pool.release(record)
        }
    }

    /**
     * second must be a one-argument function. The value is passed straight to it and its result is
     * returned as is.
     */
    fun transform(value: Any): Any? {
        return (second as (Any) -> Any?).invoke(value)
    }

    /**
     * Writes the calling thread's value. The lock only serializes writers, while getThreadLocal
     * reads the map without taking it.
     */
    fun setThreadLocal(value: Any?) {
        val id = Thread.currentThread().id
        // Throws a NullPointerException if this instance has no lock object, which is the case for
        // every kind but 7.
        synchronized(second!!) {
            val map = (first as AtomicReference<ThreadValueMap>).get()
            val index = map.indexOf(id)
            // An existing entry is changed in place inside the current map. A new thread instead
            // installs the map returned by withValue, which readers see on their next get.
            if (index >= 0) {
                map.values[index] = value
                return
            }
            (first as AtomicReference<ThreadValueMap>).set(map.withValue(id, value))
        }
    }

    /**
     * The SpannableString built by handleEmoji, or null if no emoji span was added.
     */
    override fun getResult(): Any? {
        return first as SpannableString?
    }

    /**
     * Action-mode events are passed on to the wrapped callback in first; the delegate in second
     * only adds the inset and cleanup steps.
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(mode, item)
    }

    override fun handleEmoji(
        charSequence: CharSequence,
        start: Int,
        end: Int,
        rasterizer: TypefaceEmojiRasterizer
    ): Boolean {
        // Returning true here skips this emoji without a span and lets processing continue with
        // the next one.
        if ((rasterizer.mCache and 4) > 0) {
            return true
        }
        // The spannable copy is made only when the first span is needed, so text without emoji
        // never gets copied.
        if ((first as SpannableString?) == null) {
            first = SpannableString(
                if (charSequence is Spannable) charSequence else SpannableString(charSequence)
            )
        }
        // The span factory in second must be set, even though the span is built directly below.
        Objects.requireNonNull(second as DefaultSpanFactory?)
        (first as SpannableString).setSpan(TypefaceEmojiSpan(rasterizer), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Always true, so processing goes on to the remaining emoji.
        return true
    }

    /**
     * Creation is passed on unchanged; the delegate takes part only in the prepare and destroy
     * steps.
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        return (first as ActionMode.Callback).onCreateActionMode(mode, menu)
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Insets are requested on the sub-decor before the wrapped callback prepares the menu.
        ViewCompat.requestApplyInsets((second as ActionModeDelegate).subDecor)
        return (first as ActionMode.Callback).onPrepareActionMode(mode, menu)
    }

    /**
     * Lets the wrapped callback finish first, then tears down the delegate's popup and bar and
     * clears its action mode. The insets and back-callback state are refreshed last, so they see
     * actionMode already null.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        (first as ActionMode.Callback).onDestroyActionMode(mode)
        val delegate = second as ActionModeDelegate
        // Removes the pending show-popup runnable, so a popup cannot appear after the mode has
        // ended.
        if (delegate.actionModePopup != null) {
            delegate.window.decorView.removeCallbacks(delegate.showActionModePopup)
        }
        if (delegate.actionModeView != null) {
            // A running fade is cancelled first, so the new fade-out is the only animation on the
            // view.
            val fadeAnim = delegate.fadeAnim
            if (fadeAnim != null) {
                fadeAnim.cancel()
            }
            val animator = ViewCompat.animate(delegate.actionModeView!!)
            animator.alpha(0.0f)
            delegate.fadeAnim = animator
            // The listener is given this instance and is stored as the delegate's fade animation,
            // so a later call can cancel it.
            animator.setListener(FadeAnimatorListener(2, this))
        }
        (delegate.appCompatCallback as AppCompatCallback).onSupportActionModeFinished(delegate.actionMode)
        // Cleared after the app callback has been handed the finished mode.
        delegate.actionMode = null
        ViewCompat.requestApplyInsets(delegate.subDecor)
        delegate.updateBackCallbackState()
    }

    /**
     * Adds one "name=value" entry for toString of kind 0. Entries are kept in call order and
     * duplicates are allowed.
     */
    fun appendKeyValue(value: Any?, name: String?) {
        (first as ArrayList<String>).add("$name=$value")
    }

    /**
     * The query text stored in first by the kind 21 constructors.
     */
    override val sql: String
        get() = first as String

    /**
     * Applies system-bar insets to a bottom sheet as padding and margins, chosen by the
     * behaviour's flags, and returns the insets unconsumed.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val listener = first as BottomSheetInsetsListener
        val initialPadding = second as ViewUtils.RelativePadding
        // The view's initial relative padding. Each inset is added to this base and not to the
        // current padding, so repeated calls do not add it up.
        val start = initialPadding.start
        val end = initialPadding.end
        val bottom = initialPadding.bottom
        val impl = insets.impl
        val systemBarInsets = impl.getInsets(WindowInsetsCompat.Type.systemBars())
        val gestureInsets = impl.getInsets(WindowInsetsCompat.Type.mandatorySystemGestures())
        val behavior = listener.behavior as BottomSheetBehavior<*>
        val insetTop = systemBarInsets.top
        val insetRight = systemBarInsets.right
        val insetLeft = systemBarInsets.left
        behavior.insetTop = insetTop
        // start and end are relative, so left and right padding swap them in right-to-left layout.
        val isRtl = ViewUtils.isLayoutRtl(view)
        var paddingBottom = view.paddingBottom
        var paddingLeft = view.paddingLeft
        var paddingRight = view.paddingRight
        val paddingBottomInsets = behavior.paddingBottomSystemWindowInsets
        // Also stores the bottom inset on the behaviour. Example: inset 48 and base bottom 16 give
        // padding 64.
        if (paddingBottomInsets) {
            behavior.insetBottom = insets.getSystemWindowInsetBottom()
            paddingBottom = behavior.insetBottom + bottom
        }
        if (behavior.paddingLeftSystemWindowInsets) {
            // Example: start 16, end 8 and left inset 24 give 40 in left-to-right layout and 32 in
            // right-to-left.
            paddingLeft = (if (isRtl) end else start) + insetLeft
        }
        if (behavior.paddingRightSystemWindowInsets) {
            paddingRight = (if (!isRtl) end else start) + insetRight
        }
        val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
        var changed = false
        // Each margin is written only when it differs from the inset, so changed is true only
        // after a real change.
        if (behavior.marginLeftSystemWindowInsets && layoutParams.leftMargin != insetLeft) {
            layoutParams.leftMargin = insetLeft
            changed = true
        }
        if (behavior.marginRightSystemWindowInsets && layoutParams.rightMargin != insetRight) {
            layoutParams.rightMargin = insetRight
            changed = true
        }
        if (behavior.marginTopSystemWindowInsets) {
            if (layoutParams.topMargin != insetTop) {
                layoutParams.topMargin = insetTop
                changed = true
            }
        }
        // Layout params are set again only after a change, which avoids a needless layout request.
        if (changed) {
            view.layoutParams = layoutParams
        }
        // Top padding is never changed. Paddings whose flag is off keep the view's current values.
        view.setPadding(paddingLeft, view.paddingTop, paddingRight, paddingBottom)
        val handleGestureInsets = listener.handleGestureInsets
        if (handleGestureInsets) {
            behavior.gestureInsetBottom = gestureInsets.bottom
        }
        // The peek height is recomputed only when the bottom padding or gesture inset used for it
        // may have changed.
        if (!paddingBottomInsets && !handleGestureInsets) {
            return insets
        }
        // Both paths return the same insets, so child views still receive them.
        behavior.updatePeekHeight()
        return insets
    }

    /**
     * Collects the upstream flow in first through a FlagCollector built from the downstream
     * collector, the predicate in second and a boolean flag.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // A new flag is made for each collect call, so two collections of this flow never share
        // it.
        val found = Ref.BooleanRef()
        (first as Flow<Any?>).collect(FlagCollector(found, collector, second as suspend (Any?) -> Boolean))
    }

    /**
     * Binds each argument by its runtime type. A null argument array binds nothing, and an
     * unsupported type throws IllegalArgumentException.
     */
    override fun bindTo(statement: SqlProgram) {
        val bindArgs = second as Array<Any?>?
        if (bindArgs != null) {
            val length = bindArgs.size
            var index = 0
            while (index < length) {
                val arg = bindArgs[index]
                // Incremented before binding, so positions are 1-based as SQLite expects. Example:
                // ["a", 5] binds "a" at 1 and 5 at 2.
                index++
                when (arg) {
                    // Float is widened to double, smaller integer types become long, and Boolean
                    // is bound as 1 or 0.
                    null -> statement.bindNull(index)
                    is ByteArray -> statement.bindBlob(arg, index)
                    is Float -> statement.bindDouble(arg.toDouble(), index)
                    is Double -> statement.bindDouble(arg, index)
                    is Long -> statement.bindLong(index, arg)
                    is Int -> statement.bindLong(index, arg.toLong())
                    is Short -> statement.bindLong(index, arg.toLong())
                    is Byte -> statement.bindLong(index, arg.toLong())
                    is String -> statement.bindString(index, arg)
                    is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                    else -> throw IllegalArgumentException(
                        "Cannot bind $arg at index $index" +
                            " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                    )
                }
            }
        }
    }

    /**
     * Marks a holder as having post info (bit 8), taking a record from the pool when the holder
     * has none. The info is later read back by remove with flag 8.
     */
    fun setOperation(holder: ViewHolder, info: ItemHolderInfo?) {
        val map = first as SimpleArrayMap<ViewHolder, LayoutRecord>
        var record = map.get(holder)
        // One record per holder: a holder that already has one keeps its other bits and pre info.
        if (record == null) {
            record = LayoutRecord.obtain()
            map.put(holder, record)
        }
        record.postInfo = info
        record.flags = record.flags or 8
    }

    /**
     * Like the other dispatchOnFragment methods, it forwards to the parent's dispatcher with
     * recursive true before reading the listener list.
     */
    fun dispatchOnFragmentPreCreated(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentPreCreated(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Reads the host context before anything else, so it needs a manager that has a host. It then
     * forwards to the parent in the same way as the other events.
     */
    fun dispatchOnFragmentPreAttached(recursive: Boolean) {
        val fragmentManager = second as FragmentManager
        val context = fragmentManager.mHost.context
        val parent = fragmentManager.mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentPreAttached(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Cancelling ends the animator in first at once, instead of leaving it to run.
     */
    override fun onCancel() {
        (first as Animator).end()
        if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
            Objects.toString(second as SpecialEffectsController.Operation?)
        }
    }

    /**
     * Each email sign-in kind posts its own failure runnable to its activity's Handler, so the UI
     * reacts on the Handler's thread and not on the network callback thread. Kinds other than 23
     * to 26 are treated as the reset-password screen.
     */
    override fun onFailure(call: Call, e: IOException) {
        when (kind) {
            // The second argument picks the runnable's action. Each screen has its own value, so
            // it must stay paired with its kind.
            23 -> {
                (second as EmailLoginActivity).handler.post(ActivityRunnable(14, this))
                return
            }

            24 -> {
                (second as EmailOtpActivity).handler.post(ActivityRunnable(17, this))
                return
            }

            25 -> {
                (second as EmailRegisterActivity).handler.post(ActivityRunnable(18, this))
                return
            }

            26 -> {
                (second as ForgotPasswordRequestActivity).handler.post(ActivityRunnable(19, this))
                return
            }

            else -> {
                (second as ResetPasswordActivity).handler.post(ActivityRunnable(21, this))
                return
            }
        }
    }

    /**
     * Handles sign-in API replies. Kind 27 is the phone request screen; every other kind is
     * treated as code verification, with the phone number in first.
     */
    override fun onResponse(call: retrofit2.Call<Any?>, response: Response<Any?>) {
        when (kind) {
            27 -> {
                val activity = second as PhoneLoginActivity
                // The button is turned back on before the reply is read, so the user can retry
                // whatever the outcome.
                activity.sendButton.setEnabled(true)
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body() as ApiResponse
                    if (body.success) {
                        // The request time is saved and a two-minute cooldown (120000 ms) starts
                        // before the code screen opens.
                        Prefs.setLastPhoneRequestTime(activity, System.currentTimeMillis())
                        activity.startCooldown(120000L)
                        // Opens code entry with request code 1001, and the for_result flag tells
                        // that screen to return its result to this one.
                        val intent = Intent(activity, VerifyCodeActivity::class.java)
                        intent.putExtra("phone", first as String?)
                        intent.putExtra("for_result", true)
                        activity.startActivityForResult(intent, 1001)
                    } else {
                        activity.phoneInput.setError(body.message)
                        activity.phoneInput.requestFocus()
                    }
                } else {
                    // The localized invalid-phone text is the fallback when there is no error body
                    // or it cannot be read.
                    var message = activity.getString(R.string.error_invalid_phone)
                    try {
                        if (response.errorBody() != null) {
                            // The error body is read once here. A read error leaves the fallback
                            // message in place.
                            message = response.errorBody()!!.string()
                        }
                    } catch (ignored: Exception) {
                    }
                    activity.phoneInput.setError(message)
                    activity.phoneInput.requestFocus()
                }
                return
            }

            else -> {
                // The phone number sent with the request; it may be null or empty, in which case
                // the activity's own phone is used.
                val phone = first as String?
                val activity = second as VerifyCodeActivity
                // Turned back on first so that every path below leaves the button usable.
                activity.verifyButton.setEnabled(true)
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body() as ApiResponse
                    if (body.success) {
                        // The token may sit in "token" or "jwt", directly or inside "providerData".
                        var token: String? = run tokenLookup@{
                            // Fields are searched in this order: token, then jwt, then the same
                            // two names inside providerData, whether it is a Map or a plain
                            // object. Empty strings are skipped, and any other reflection failure
                            // makes the result null.
                            try {
                                try {
                                    val field = body.javaClass.getDeclaredField("token")
                                    field.isAccessible = true
                                    val value = field.get(body)
                                    if (value is String && value.isNotEmpty()) {
                                        return@tokenLookup value
                                    }
                                } catch (ignored: NoSuchFieldException) {
                                }
                                try {
                                    val field = body.javaClass.getDeclaredField("jwt")
                                    field.isAccessible = true
                                    val value = field.get(body)
                                    if (value is String && value.isNotEmpty()) {
                                        return@tokenLookup value
                                    }
                                } catch (ignored: NoSuchFieldException) {
                                }
                                try {
                                    val field = body.javaClass.getDeclaredField("providerData")
                                    field.isAccessible = true
                                    val providerData = field.get(body)
                                    if (providerData != null) {
                                        if (providerData is Map<*, *>) {
                                            if (providerData.containsKey("token")) {
                                                val mapToken = providerData["token"]
                                                if (mapToken is String && mapToken.isNotEmpty()) {
                                                    return@tokenLookup mapToken
                                                }
                                            }
                                            if (providerData.containsKey("jwt")) {
                                                val mapJwt = providerData["jwt"]
                                                if (mapJwt is String && mapJwt.isNotEmpty()) {
                                                    return@tokenLookup mapJwt
                                                }
                                            }
                                        } else {
                                            try {
                                                val innerField = providerData.javaClass.getDeclaredField("token")
                                                innerField.isAccessible = true
                                                val innerToken = innerField.get(providerData)
                                                if (innerToken is String && innerToken.isNotEmpty()) {
                                                    return@tokenLookup innerToken
                                                }
                                            } catch (ignored: NoSuchFieldException) {
                                            }
                                            // A providerData object without a jwt field throws
                                            // here, and the outer catch makes the whole lookup
                                            // null.
                                            val jwtField = providerData.javaClass.getDeclaredField("jwt")
                                            jwtField.isAccessible = true
                                            val innerJwt = jwtField.get(providerData)
                                            if (innerJwt is String && innerJwt.isNotEmpty()) {
                                                return@tokenLookup innerJwt
                                            }
                                        }
                                    }
                                } catch (ignored: NoSuchFieldException) {
                                }
                            } catch (ignored: Exception) {
                            }
                            null
                        }
                        // Normalizes the token. Example: '  Bearer "abc" ' trims to 'Bearer
                        // "abc"', loses the case-insensitive 'bearer ' prefix, and then its
                        // quotes, giving abc.
                        if (token != null) {
                            val trimmed = token.trim()
                            token = if (trimmed.lowercase(Locale.getDefault()).startsWith("bearer ")) {
                                trimmed.substring(7).trim()
                            } else {
                                trimmed
                            }
                            // A quoted empty string becomes empty and is then treated like a
                            // missing token.
                            if (token.startsWith("\"") && token.endsWith("\"") && token.length > 1) {
                                token = token.substring(1, token.length - 1)
                            }
                        }
                        // The previous user's id, read before this sign-in overwrites it, for the
                        // same-user check below.
                        val previousUserId = PreferencesUtil.getUserId(activity)
                        // The stored token is the fallback when the reply carries none. It is read
                        // again below after a new token has been saved.
                        var jwtToken = Prefs.getJwtToken(activity)
                        // Each storage step is inside one try, so a failure skips the steps after
                        // it without stopping sign-in.
                        if (token != null && token.isNotEmpty()) {
                            try {
                                Prefs.setJwtToken(activity, token)
                                Prefs.setLoggedIn(activity, true)
                                PreferencesUtil.savePhoneToken(activity, token)
                                PreferencesUtil.saveDefaultToken(activity, token)
                                PreferencesUtil.saveProvider(activity, "phone")
                                if (phone != null && phone.isNotEmpty()) {
                                    PreferencesUtil.saveUserId(activity, phone)
                                } else {
                                    PreferencesUtil.saveUserId(activity, activity.phone)
                                }
                            } catch (ignored: Throwable) {
                            }
                            jwtToken = Prefs.getJwtToken(activity)
                        }
                        // With no usable token in the reply, the token already stored on the
                        // device is used for the result.
                        if (token == null || token.isEmpty()) {
                            token = jwtToken
                        }
                        // The profile flag may be a Boolean or a "true"/"1" string under several names.
                        val profileFlag: Boolean = run profileLookup@{
                            // Looks for a profile-completed value. A Boolean is returned as is,
                            // even when false, which ends the search; a string counts only if it
                            // is "true" or "1", and other strings go on to the next name. Without
                            // any match the result is false.
                            try {
                                val names = arrayOf(
                                    "profile_completed", "profileCompleted", "profileComplete",
                                    "hasProfile", "isProfileCompleted"
                                )
                                for (name in names) {
                                    try {
                                        val field = body.javaClass.getDeclaredField(name)
                                        field.isAccessible = true
                                        val value = field.get(body)
                                        if (value is Boolean) {
                                            return@profileLookup value
                                        }
                                        if (value is String) {
                                            val normalized = value.trim().lowercase(Locale.getDefault())
                                            if ("true" == normalized || "1" == normalized) {
                                                return@profileLookup true
                                            }
                                        }
                                    } catch (ignored: NoSuchFieldException) {
                                    }
                                }
                                try {
                                    val field = body.javaClass.getDeclaredField("providerData")
                                    field.isAccessible = true
                                    val providerData = field.get(body)
                                    if (providerData != null) {
                                        if (providerData is Map<*, *>) {
                                            // The Map branch checks four names and leaves out
                                            // isProfileCompleted, which the other two lists
                                            // include.
                                            val mapNames = arrayOf(
                                                "profile_completed", "profileCompleted",
                                                "hasProfile", "profileComplete"
                                            )
                                            for (name in mapNames) {
                                                if (providerData.containsKey(name)) {
                                                    val value = providerData[name]
                                                    if (value is Boolean) {
                                                        return@profileLookup value
                                                    }
                                                    if (value is String) {
                                                        val normalized = value.trim().lowercase(Locale.getDefault())
                                                        if ("true" == normalized || "1" == normalized) {
                                                            return@profileLookup true
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            val fieldNames = arrayOf(
                                                "profile_completed", "profileCompleted",
                                                "hasProfile", "profileComplete", "isProfileCompleted"
                                            )
                                            for (name in fieldNames) {
                                                try {
                                                    val innerField = providerData.javaClass.getDeclaredField(name)
                                                    innerField.isAccessible = true
                                                    val value = innerField.get(providerData)
                                                    if (value is Boolean) {
                                                        return@profileLookup value
                                                    }
                                                    if (value is String) {
                                                        val normalized = value.trim().lowercase(Locale.getDefault())
                                                        if ("true" == normalized) {
                                                            return@profileLookup true
                                                        }
                                                        if ("1" == normalized) {
                                                            return@profileLookup true
                                                        }
                                                    }
                                                } catch (ignored: NoSuchFieldException) {
                                                }
                                            }
                                        }
                                    }
                                } catch (ignored: NoSuchFieldException) {
                                }
                            } catch (ignored: Exception) {
                            }
                            // Also the result when reflection fails for any reason other than a
                            // missing field.
                            false
                        }
                        var savedUserId: String? = null
                        var profileCompleted: Boolean
                        // The saved completion flag is read under a guard. If reading it throws,
                        // it counts as not completed.
                        try {
                            savedUserId = previousUserId
                            profileCompleted = PreferencesUtil.isProfileCompleted(activity)
                        } catch (ignored: Throwable) {
                            profileCompleted = false
                        }
                        // The saved profile flag counts only if the normalized previous id equals
                        // the phone just verified, so another user's flag is not reused.
                        val normalizedUserId = VerifyCodeActivity.normalizePhone(savedUserId)
                        val sameUser = normalizedUserId != null && normalizedUserId == phone
                        // && binds tighter than ||: the reply's flag alone is enough; otherwise
                        // the saved flag and the same-user check must both hold.
                        var completed = profileFlag || profileCompleted && sameUser
                        // Stores the token again, now after the profile lookup, with the same
                        // guard against storage failures.
                        if (token != null && token.isNotEmpty()) {
                            try {
                                PreferencesUtil.savePhoneToken(activity, token)
                                PreferencesUtil.saveDefaultToken(activity, token)
                                Prefs.setJwtToken(activity, token)
                                Prefs.setLoggedIn(activity, true)
                            } catch (ignored: Throwable) {
                            }
                        }
                        // A positive flag from the server is saved locally and makes the user
                        // count as completed.
                        if (profileFlag) {
                            try {
                                if (phone != null && phone.isNotEmpty()) {
                                    PreferencesUtil.saveUserId(activity, phone)
                                }
                                PreferencesUtil.setProfileCompleted(activity, true)
                            } catch (ignored: Throwable) {
                            }
                            completed = true
                        }
                        // When opened for a result, the result is set before the next screen
                        // starts, so the caller receives the token, the phone and the completion
                        // flag.
                        if (activity.forResult) {
                            val intent = Intent()
                            if (token != null && token.isNotEmpty()) {
                                intent.putExtra("jwt", token)
                            }
                            intent.putExtra("phone", if (phone != null && phone.isNotEmpty()) phone else activity.phone)
                            intent.putExtra("profile_completed", completed)
                            // The next screen is chosen as in the non-result path below, and this
                            // activity finishes either way.
                            activity.setResult(Activity.RESULT_OK, intent)
                            if (completed) {
                                val mainIntent = Intent(activity, MainActivity::class.java)
                                // The new and clear-task flags start the main screen as a fresh
                                // task, so the sign-in screens are not left behind it.
                                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                try {
                                    activity.startActivity(mainIntent)
                                } catch (ignored: ActivityNotFoundException) {
                                    // If the main screen cannot be started, the login screen is
                                    // opened instead.
                                    val loginIntent = Intent(activity, LoginActivity::class.java)
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    activity.startActivity(loginIntent)
                                }
                                // Finished after the next screen has been started.
                                activity.finish()
                            } else {
                                // Before profile completion the phone is stored as the user id,
                                // and the profile is marked not completed.
                                try {
                                    if (phone != null && phone.isNotEmpty()) {
                                        PreferencesUtil.saveUserId(activity, phone)
                                    }
                                    PreferencesUtil.saveProvider(activity, "phone")
                                    PreferencesUtil.setProfileCompleted(activity, false)
                                } catch (ignored: Exception) {
                                }
                                // The profile screen gets the user id, which falls back to the
                                // activity's phone when none was sent, and the provider name
                                // phone.
                                val profileIntent = Intent(activity, CompleteProfileActivity::class.java)
                                profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                profileIntent.putExtra("user_id", if (phone == null || phone.isEmpty()) activity.phone else phone)
                                profileIntent.putExtra("provider", "phone")
                                try {
                                    activity.startActivity(profileIntent)
                                } catch (ignored: ActivityNotFoundException) {
                                    val loginIntent = Intent(activity, LoginActivity::class.java)
                                    loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    activity.startActivity(loginIntent)
                                }
                                activity.finish()
                            }
                        } else if (completed) {
                            // Same main-screen launch as in the result path, without setting a
                            // result.
                            val intent = Intent(activity, MainActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            try {
                                activity.startActivity(intent)
                            } catch (ignored: ActivityNotFoundException) {
                                val loginIntent = Intent(activity, LoginActivity::class.java)
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                activity.startActivity(loginIntent)
                            }
                            activity.finish()
                        } else {
                            // Same profile preparation as in the result path; a storage failure
                            // does not stop the launch.
                            try {
                                if (phone != null && phone.isNotEmpty()) {
                                    PreferencesUtil.saveUserId(activity, phone)
                                }
                                PreferencesUtil.saveProvider(activity, "phone")
                                PreferencesUtil.setProfileCompleted(activity, false)
                            } catch (ignored: Exception) {
                            }
                            val intent = Intent(activity, CompleteProfileActivity::class.java)
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.putExtra("user_id", if (phone == null || phone.isEmpty()) activity.phone else phone)
                            intent.putExtra("provider", "phone")
                            try {
                                activity.startActivity(intent)
                            } catch (ignored: ActivityNotFoundException) {
                                val loginIntent = Intent(activity, LoginActivity::class.java)
                                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                activity.startActivity(loginIntent)
                            }
                            activity.finish()
                        }
                    } else {
                        // A failed reply shows the server's message, or the localized invalid-code
                        // text when it has none.
                        val message = body.message
                        activity.codeInput.setError(if (message == null) activity.getString(R.string.error_invalid_code) else message)
                        activity.codeInput.requestFocus()
                    }
                } else {
                    // A non-success HTTP status or an empty body always shows the invalid-code
                    // text; the error body is not read.
                    activity.codeInput.setError(activity.getString(R.string.error_invalid_code))
                    activity.codeInput.requestFocus()
                }
                return
            }
        }
    }

    /**
     * Forwards the created event to the parent manager's dispatcher with recursive true, then
     * checks this manager's listener list.
     */
    fun dispatchOnFragmentCreated(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentCreated(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Forwards the activity-created event to the parent with recursive true before checking the
     * list in first.
     */
    fun dispatchOnFragmentActivityCreated(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentActivityCreated(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Same forwarding order for the view-created event: parent first, then this manager's
     * listeners.
     */
    fun dispatchOnFragmentViewCreated(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentViewCreated(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Forwards the started event to the parent with recursive true, then checks the listener list.
     */
    fun dispatchOnFragmentStarted(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentStarted(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Reads the host context first, as dispatchOnFragmentPreAttached does, then forwards the
     * attached event to the parent.
     */
    fun dispatchOnFragmentAttached(recursive: Boolean) {
        val fragmentManager = second as FragmentManager
        val context = fragmentManager.mHost.context
        val parent = fragmentManager.mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentAttached(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Kind 0 prints the simple class name of second and the stored entries. Kind 22 prints the two
     * insets. Every other kind falls back to the default text.
     */
    override fun toString(): String {
        when (kind) {
            0 -> {
                val builder = StringBuilder(100)
                // Throws a NullPointerException if the kind 0 instance has no object in second.
                builder.append(second!!.javaClass.simpleName)
                builder.append('{')
                val entries = first as ArrayList<String>
                val size = entries.size
                // Example: entries "a=1" and "b=2" on a list object print as ArrayList{a=1, b=2};
                // with no entries the result is ArrayList{}.
                for (i in 0 until size) {
                    builder.append(entries[i])
                    if (i < size - 1) {
                        builder.append(", ")
                    }
                }
                return builder.append('}').toString()
            }

            // Either inset may be null and then prints as null.
            22 -> return "Bounds{lower=" + (first as Insets?) + " upper=" + (second as Insets?) + "}"

            else -> return super.toString()
        }
    }

    /**
     * Forwards the resumed event to the parent with recursive true, then checks this manager's
     * listener list.
     */
    fun dispatchOnFragmentResumed(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentResumed(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Forwards the paused event to the parent before reading this manager's listener list.
     */
    fun dispatchOnFragmentPaused(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentPaused(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Forwards the stopped event to the parent with recursive true, then checks this manager's
     * listener list.
     */
    fun dispatchOnFragmentStopped(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentStopped(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Forwards the save-state event to the parent with recursive true before checking the list in
     * first.
     */
    fun dispatchOnFragmentSaveInstanceState(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentSaveInstanceState(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Forwards the view-destroyed event to the parent before reading this manager's listener list.
     */
    fun dispatchOnFragmentViewDestroyed(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentViewDestroyed(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * Forwards the destroyed event to the parent with recursive true, then checks this manager's
     * listener list.
     */
    fun dispatchOnFragmentDestroyed(recursive: Boolean) {
        val parent = (second as FragmentManager).mParent
        if (parent != null) {
            parent.getParentFragmentManager().mLifecycleCallbacksDispatcher.dispatchOnFragmentDestroyed(true)
        }
        val iterator = (first as CopyOnWriteArrayList<*>).iterator()
        if (iterator.hasNext()) {
            if (iterator.next() != null) {
                throw ClassCastException()
            }
            if (recursive) {
                throw NullPointerException()
            }
            throw NullPointerException()
        }
    }

    /**
     * A transport failure turns the button back on and shows the localized network error on the
     * input of whichever screen this kind serves.
     */
    override fun onFailure(call: retrofit2.Call<Any?>, t: Throwable) {
        when (kind) {
            27 -> {
                val activity = second as PhoneLoginActivity
                // Kind 27 reports on the phone field; every other kind is treated as code
                // verification and reports on the code field.
                activity.sendButton.setEnabled(true)
                activity.phoneInput.setError(activity.getString(R.string.error_network))
                activity.phoneInput.requestFocus()
                return
            }

            else -> {
                val activity = second as VerifyCodeActivity
                activity.verifyButton.setEnabled(true)
                activity.codeInput.setError(activity.getString(R.string.error_network))
                activity.codeInput.requestFocus()
                return
            }
        }
    }

    /**
     * Each kind reads the whole body on the callback thread, then posts the response, body and
     * email to its activity's Handler for handling there.
     */
    override fun onResponse(call: Call, response: okhttp3.Response) {
        when (kind) {
            23 -> {
                // An empty string stands for a missing or unreadable body, so the posted runnable
                // always gets a non-null body.
                var body = ""
                try {
                    if (response.body != null) {
                        body = response.body!!.string()
                    }
                } catch (ignored: Exception) {
                }
                val handler = (second as EmailLoginActivity).handler
                // Kind 23 passes email before body, in the same order as kind 26 and the reverse
                // of kinds 24, 25 and the default branch.
                val email = first as String?
                handler.post(AuthResponseRunnable(this, response, email, body, 0))
                return
            }

            24 -> {
                var body = ""
                try {
                    if (response.body != null) {
                        body = response.body!!.string()
                    }
                } catch (ignored: Exception) {
                }
                // Passes body before email, with action code 1 for the OTP screen.
                val handler = (second as EmailOtpActivity).handler
                val email = first as String?
                handler.post(AuthResponseRunnable(this, response, body, email, 1))
                return
            }

            25 -> {
                var body = ""
                try {
                    if (response.body != null) {
                        body = response.body!!.string()
                    }
                } catch (ignored: Exception) {
                }
                // Same body-then-email order as kind 24, with action code 2.
                val handler = (second as EmailRegisterActivity).handler
                val email = first as String?
                handler.post(AuthResponseRunnable(this, response, body, email, 2))
                return
            }

            26 -> {
                var body = ""
                try {
                    if (response.body != null) {
                        body = response.body!!.string()
                    }
                } catch (ignored: Exception) {
                }
                // Email-then-body order, as in kind 23, with action code 3.
                val handler = (second as ForgotPasswordRequestActivity).handler
                val email = first as String?
                handler.post(AuthResponseRunnable(this, response, email, body, 3))
                return
            }

            else -> {
                // Every kind outside 23 to 26 is treated as the reset-password screen, with action
                // code 4.
                var body = ""
                try {
                    if (response.body != null) {
                        body = response.body!!.string()
                    }
                } catch (ignored: Exception) {
                }
                val handler = (second as ResetPasswordActivity).handler
                val email = first as String?
                handler.post(AuthResponseRunnable(this, response, body, email, 4))
                return
            }
        }
    }
}
