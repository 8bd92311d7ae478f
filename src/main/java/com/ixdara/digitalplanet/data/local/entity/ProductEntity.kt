package com.ixdara.digitalplanet.data.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One product of the shop's catalogue. */
@Entity(tableName = "products")
data class ProductEntity(
    @PrimaryKey val id: Int,
    val name: String,
    val price: Double
)
