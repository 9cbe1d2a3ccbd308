/*
 * Room access to the User table, with users looked up by userId one at a time or as a batch.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.User

@Dao
interface UserDao {

    @Query("SELECT * FROM User")
    suspend fun getAll(): List<User>

    /**
     * Each element of userIds is bound into the IN list. An empty array returns an empty list.
     */
    @Query("SELECT * FROM user WHERE userId IN (:userIds)")
    suspend fun loadAllByIds(userIds: IntArray): List<User>

    @Query("SELECT * FROM user WHERE userId = :userId limit 1")
    suspend fun findByUserId(userId: String): User?

    @Insert
    suspend fun insertAll(vararg users: User)

    @Delete
    suspend fun delete(user: User)
}
