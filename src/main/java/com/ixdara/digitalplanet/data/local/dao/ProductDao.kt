/*
 * Room DAO for the products table. Both inserts replace any row whose id already exists, so saving
 * the catalogue again overwrites it instead of failing.
 */
package com.ixdara.digitalplanet.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ixdara.digitalplanet.data.local.entity.ProductEntity

@Dao
interface ProductDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProducts(products: List<ProductEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProduct(product: ProductEntity)

    @Query("SELECT * FROM products")
    fun getAllProducts(): List<ProductEntity>

    @Query("DELETE FROM products")
    fun deleteAllProducts()
}
