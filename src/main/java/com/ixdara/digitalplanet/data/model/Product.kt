/*
 * Holds one product's fields; description and image are optional, rating starts at zero.
 */
package com.ixdara.digitalplanet.data.model

data class Product(
    val id: Int,
    val name: String,
    val description: String? = null,
    val price: Double,
    val imageUrl: String? = null,
    val rating: Float = 0f
)
