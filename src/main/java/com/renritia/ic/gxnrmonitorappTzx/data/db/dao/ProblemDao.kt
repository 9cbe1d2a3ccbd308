package com.renritia.ic.gxnrmonitorappTzx.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.Problem

@Dao
interface ProblemDao {
    @Query("SELECT *   FROM problem")
    suspend fun getAll(): List<Problem>

    /**
     * Same filter as countNoReport, so the list size equals that count.
     */
    @Query("SELECT *   FROM problem where state=-1")
    suspend fun getAllNoReport(): List<Problem>

    @Query("SELECT *   FROM problem where id = :id limit 1")
    suspend fun findById(id: String): Problem?

    @Query("SELECT *   FROM problem where state = :onlineId limit 1")
    suspend fun findByOnlineId(onlineId: String): Problem?

    @Query("select * from problem where path_id=:patrolPathId")
    suspend fun findByPatrolPathId(patrolPathId: String): List<Problem>

    /**
     * Default conflict strategy is ABORT, so a duplicate primary key throws.
     */
    @Insert
    suspend fun insert(vararg problem: Problem)

    @Delete
    suspend fun delete(problem: Problem)

    @Update
    suspend fun update(vararg problem: Problem)

    @androidx.room.Query("select count(id) from problem where state=-1".trimIndent())
    suspend fun countNoReport():Int
}
