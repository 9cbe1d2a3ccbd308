/*
 * Room entity for the analyst table, keyed by a String id, with most fields as nullable text.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "analyst")
data class AnalystInfo(
    @PrimaryKey
    var id: String = "",
    var uuid: String? = null,
    var desc: String? = null,
    var status: String? = null,
    var finish: String? = null,
    var thumbnail: String? = null,
    var userid: String = "",
    var type: String? = null,
    var coords: String? = null,
    var result: String? = null,
    val created: String = "",
) {
    /**
     * Holds the status strings. They are not const, so Java code reads them through Companion
     * getters.
     */
    companion object {
        val status_finish = "finish"
        val status_toin = "toin"
        val status_pending = "pending"
        val status_fail = "fail"
    }

}
