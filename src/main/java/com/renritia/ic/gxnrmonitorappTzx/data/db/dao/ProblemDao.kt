/*
 * Room queries for the problems table: lookups by local id, online id or patrol path, plus a count
 * of rows whose state is -1.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Problem

@Dao
interface ProblemDao {
    @Query("SELECT *   FROM problems")
    suspend fun getAll(): List<Problem>

    /**
     * These are the same rows that countNoReport counts.
     */
    @Query("SELECT *   FROM problems where state=-1")
    suspend fun getAllNoReport(): List<Problem>

    /**
     * The id is bound as a String. A null result means no match.
     */
    @Query("SELECT *   FROM problems where id = :id limit 1")
    suspend fun findById(id: String): Problem?

    @Query("SELECT *   FROM problems where onlineId = :onlineId limit 1")
    suspend fun findByOnlineId(onlineId: String): Problem?

    @Query("select * from problems where patrolPathId=:patrolPathId")
    suspend fun findByPatrolPathId(patrolPathId: String): List<Problem>

    /**
     * Each vararg element becomes one inserted row in a single call.
     */
    @Insert
    suspend fun insert(vararg problem: Problem)

    @Delete
    suspend fun delete(problem: Problem)

    @Update
    suspend fun update(vararg problem: Problem)

    /**
     * Counts rows without loading them, which is cheaper than getAllNoReport().size.
     */
    @androidx.room.Query("select count(id) from problems where state=-1")
    suspend fun countNoReport():Int
}
