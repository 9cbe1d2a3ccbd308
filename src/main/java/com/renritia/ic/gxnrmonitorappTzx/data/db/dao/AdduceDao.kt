/*
 * Room queries for the adduce table. Every call is a suspend function, so callers must run it from
 * a coroutine.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Adduce

@Dao
interface AdduceDao {

    @Query("SELECT * FROM adduce")
    suspend fun getAll(): List<Adduce>

    /**
     * Returns rows with state -1, which is the value a new Adduce gets by default.
     */
    @Query("SELECT * FROM adduce where state='-1'")
    suspend fun getAllNoReport(): List<Adduce>

    /**
     * Returns null when no row has this onlineId. If several rows share it, limit 1 returns any
     * one of them.
     */
    @Query("SELECT * FROM adduce where onlineId = :id limit 1")
    suspend fun findByOnlineId(id: String): Adduce?

    @Insert
    suspend fun insert(vararg adduce: Adduce)

    @Delete
    suspend fun delete(adduce: Adduce)

    @Update
    suspend fun update(vararg adduce: Adduce)

    @Query("select count(id) from adduce where state=-1")
    suspend fun countNoReport():Int
}
