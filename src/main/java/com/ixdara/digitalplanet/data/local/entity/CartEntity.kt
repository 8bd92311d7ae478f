package com.ixdara.digitalplanet.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One cart row; id 0 lets Room assign a new id on insert. */
@Entity(tableName = "cart_items")
data class CartEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val productId: Int,
    val name: String,
    val price: Double,
    val quantity: Int
)
