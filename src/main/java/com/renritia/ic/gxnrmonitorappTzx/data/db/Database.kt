/*
 * Holds the single process-wide database handle, which initDB builds from the current user's id
 * and getDB reads.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db

import android.content.Context
import androidx.room.Room
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserId
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitorappTzx.comm.UserInfo

/**
 * Stays null until initDB runs.
 */
var DB: AppDatabase? = null

// Opens a separate database file per user
fun initDB(context: Context) {
    val userMobile = UserInfo.instance.user(context).mobile
    val userId = getUserId(context.getUserSharedPreferences())
    // A user id of 42 gives the file name 42_tzxdb. Calling initDB again replaces the handle.
    DB = Room.databaseBuilder(
        context,
        AppDatabase::class.java, "${userId}_tzxdb"
    ).build()
}

@JvmName("db")
fun getDB(): AppDatabase? = DB
