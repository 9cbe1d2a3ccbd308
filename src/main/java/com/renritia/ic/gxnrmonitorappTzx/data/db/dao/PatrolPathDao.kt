/*
 * Room access to the patrol_paths table, with lookups by netId and a filter on state 0.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.PatrolPath

@Dao
interface PatrolPathDao {

    @Query("SELECT * FROM patrol_paths")
    suspend fun getAll(): List<PatrolPath>

    /**
     * Unlike the other DAOs, this one filters on state 0, not -1.
     */
    @Query("SELECT * FROM patrol_paths where state='0'")
    suspend fun getAllNoReport(): List<PatrolPath>

    /**
     * Returns null when nothing matches. If several rows share the netId, Room returns only the
     * first.
     */
    @Query("SELECT * FROM patrol_paths where netId = :netId")
    suspend fun findById(netId: String): PatrolPath?

    @Delete
    suspend fun delete(adduce: PatrolPath)

    @Update
    suspend fun update(vararg adduce: PatrolPath)

    @Insert
    suspend fun insert(vararg adduce: PatrolPath)

    @androidx.room.Query("select count(1) from patrol_paths")
    suspend fun count(): Int
}
