/*
 * Declares NULL_ID, a top-level constant of -1024 shared across this package.
 */
package com.renritia.ic.gxnrmonitorappTzx.data.db.entity

const val NULL_ID = -1024
