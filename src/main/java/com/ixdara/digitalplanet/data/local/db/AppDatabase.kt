/*
 * Room database at schema version 1 that holds the cart_items and products tables, with one DAO
 * per table.
 */
package com.ixdara.digitalplanet.data.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ixdara.digitalplanet.data.local.dao.CartDao
import com.ixdara.digitalplanet.data.local.dao.ProductDao
import com.ixdara.digitalplanet.data.local.entity.CartEntity
import com.ixdara.digitalplanet.data.local.entity.ProductEntity

@Database(entities = [CartEntity::class, ProductEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun cartDao(): CartDao
    abstract fun productDao(): ProductDao

    companion object {
        /**
         * Volatile, so a thread sees an instance that another thread published. The second null
         * check inside synchronized stops two threads that both saw null from building two
         * databases.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /** The one database of the app, opened on first use. */
        fun getDatabase(context: Context): AppDatabase = instance ?: synchronized(this) {
            // Using applicationContext keeps the singleton from holding on to an activity.
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "planet.db")
                .build().also { instance = it }
        }
    }
}
