/*
 * Holds the app's single Room database over the InsContentBean and AccountBean tables and exposes
 * one DAO for each. The companion getter builds the database on first access, using the
 * application context from InSaverApp, and every later access returns that same cached object.
 */
package com.ellevan.insave.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.ellevan.insave.db.bean.AccountBean
import com.ellevan.insave.db.bean.InsContentBean
import com.ellevan.insave.db.dao.AccountDao
import com.ellevan.insave.db.dao.InsContentDao

@Database(
    entities = [InsContentBean::class, AccountBean::class],
    version = 1,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract val insContentDao: InsContentDao
    abstract val accountDao: AccountDao

    companion object {
        private var instance: AppDatabase? = null

        val database: AppDatabase
            get() {
                if (instance == null) {
                    // The file name comes from StringLookup.decode. Main-thread queries are
                    // allowed, so DAO calls do not have to move off the UI thread. When the
                    // version changes without a migration, the tables are dropped and recreated,
                    // so stored rows are lost.
                    instance = Room.databaseBuilder(
                        InSaverApp.instance.applicationContext,
                        AppDatabase::class.java,
                        StringLookup.decode("", "")
                    )
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build()
                }
                return instance!!
            }
    }
}
