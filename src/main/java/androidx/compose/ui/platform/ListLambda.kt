package androidx.compose.ui.platform

import com.ixdara.digitalplanet.data.local.entity.CartEntity
import com.ixdara.digitalplanet.ui.cart.CartActivity
import kotlin.jvm.internal.Lambda

/** One-argument function picked by [kind]: 14 hands a new cart list to the CartActivity's adapter. */
class ListLambda(@JvmField val kind: Int, @JvmField val target: Any) : Lambda<Unit>(1), (Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        when (kind) {
            14 -> (target as CartActivity).adapter.submitList(p1 as List<CartEntity>)
        }
    }
}
