/*
 * Room DAO for cart_items that inserts one row, reads every row, deletes one row by primary key,
 * or empties the table.
 */
package com.ixdara.digitalplanet.data.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.ixdara.digitalplanet.data.local.entity.CartEntity

@Dao
interface CartDao {
    @Insert
    fun addToCart(item: CartEntity)

    @Query("SELECT * FROM cart_items")
    fun getAllCartItems(): List<CartEntity>

    @Query("DELETE FROM cart_items")
    fun clearCart()

    @Delete
    fun removeFromCart(item: CartEntity)
}
