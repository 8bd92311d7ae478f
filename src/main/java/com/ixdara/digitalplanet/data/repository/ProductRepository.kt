/*
 * Gives coroutine callers access to stored products. Every method switches to Dispatchers.IO and
 * delegates to the product DAO, which is obtained once from AppDatabase at construction, so
 * results and return types come straight from the DAO.
 */
package com.ixdara.digitalplanet.data.repository

import android.content.Context
import com.ixdara.digitalplanet.data.local.dao.ProductDao
import com.ixdara.digitalplanet.data.local.db.AppDatabase
import com.ixdara.digitalplanet.data.local.entity.ProductEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductRepository (context: Context) {
    private val db = AppDatabase.getDatabase(context)
    private val productDao = db.productDao()

    /**
     * Passes the whole list to the DAO in a single call rather than inserting items one by one.
     */
    suspend fun insertProducts(products: List<ProductEntity>) = withContext(Dispatchers.IO) {
        productDao.insertProducts(products)
    }

    suspend fun insertProduct(product: ProductEntity) = withContext(Dispatchers.IO) {
        productDao.insertProduct(product)
    }

    suspend fun getAllProducts(): List<ProductEntity> = withContext(Dispatchers.IO) {
        productDao.getAllProducts()
    }

    suspend fun deleteAllProducts() = withContext(Dispatchers.IO) {
        productDao.deleteAllProducts()
    }
}
