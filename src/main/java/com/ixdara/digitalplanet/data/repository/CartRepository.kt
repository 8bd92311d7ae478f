/*
 * Moves cart storage calls off the caller's thread. Each method switches to Dispatchers.IO and,
 * apart from deleteByProductId, forwards to the cart DAO, returning whatever the DAO returns.
 * Callers must invoke these from a coroutine.
 */
package com.ixdara.digitalplanet.data.repository

import android.content.Context
import com.ixdara.digitalplanet.data.local.dao.CartDao
import com.ixdara.digitalplanet.data.local.db.AppDatabase
import com.ixdara.digitalplanet.data.local.entity.CartEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CartRepository (context: Context) {
    /**
     * The database and DAO are fetched once at construction and reused by every method below.
     */
    private val db = AppDatabase.getDatabase(context)
    private val cartDao = db.cartDao()

    suspend fun addToCart(item: CartEntity) = withContext(Dispatchers.IO) {
        cartDao.addToCart(item)
    }

    suspend fun getAllCartItems(): List<CartEntity> = withContext(Dispatchers.IO) {
        cartDao.getAllCartItems()
    }

    suspend fun clearCart() = withContext(Dispatchers.IO) {
        cartDao.clearCart()
    }

    suspend fun deleteByProductId(id: Int) = withContext(Dispatchers.IO) {
        // No DAO call is made; always reports zero affected rows
        0
    }

    suspend fun removeFromCart(item: CartEntity) = withContext(Dispatchers.IO) {
        cartDao.removeFromCart(item)
    }
}
