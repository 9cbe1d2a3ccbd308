/*
 * Reads and writes the analyst table, including a paged listing sorted newest first by created.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.renritia.ic.gxnrmonitorappTzx.data.db.entity.AnalystInfo

@Dao
interface AnalystInfoDao {
    /**
     * SQLite reads LIMIT a, b as skip a rows and return b rows, so page 3 of size 10 skips 20 and
     * returns rows 21 to 30. Because created is text, the ordering compares strings.
     */
    @Query("SELECT *   FROM analyst order by created desc LIMIT (:pageIndex - 1) * :pageSize ,:pageSize ")
    suspend fun getAnalystInfo(pageIndex: Int = 1, pageSize: Int = 10): List<AnalystInfo>

    @Query("SELECT *   FROM analyst")
    suspend fun getAll(): List<AnalystInfo>

    @Query("select * from analyst where id=:id limit 1")
    suspend fun findById(id: String): AnalystInfo?

    @Insert
    suspend fun insert(vararg analystInfo: AnalystInfo)

    @Delete
    suspend fun delete(analystInfo: AnalystInfo)

    @Update
    suspend fun update(vararg analystInfo: AnalystInfo)

    @Query("select count(*) from analyst")
    suspend fun count(): Int
}
