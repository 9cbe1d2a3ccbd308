/*
 * Declares the Room database that joins the five entity tables and hands out one DAO per table.
 * Room generates the concrete class, callers get it through the builder in Database.kt, and they
 * reach each table only through these accessors.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.renritia.ic.gxnrmonitorappTzx.data.db.dao.AdduceDao
import com.renritia.ic.gxnrmonitorappTzx.data.db.dao.AnalystInfoDao
import com.renritia.ic.gxnrmonitorappTzx.data.db.dao.PatrolPathDao
import com.renritia.ic.gxnrmonitorappTzx.data.db.dao.ProblemDao
import com.renritia.ic.gxnrmonitorappTzx.data.db.dao.UserDao
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Adduce
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.PatrolPath
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Problem
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.User

/**
 * Each listed entity becomes a table. If an entity's columns change and version stays the same,
 * Room rejects the existing database file when it opens it.
 */
@Database(entities = [User::class, Problem::class, Adduce::class, PatrolPath::class, AnalystInfo::class], version = 8)
abstract class AppDatabase : RoomDatabase() {
    abstract fun userDao(): UserDao
    abstract fun problemDao(): ProblemDao
    abstract fun adduceDao(): AdduceDao
    abstract fun patrolPathDao(): PatrolPathDao
    abstract fun analystInfoDao(): AnalystInfoDao
}
