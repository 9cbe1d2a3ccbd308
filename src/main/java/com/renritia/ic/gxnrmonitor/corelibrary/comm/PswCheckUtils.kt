/*
 * Checks that a password has 8 to 30 letters, digits or listed symbols, with at least one
 * lowercase letter, one uppercase letter, one digit and one symbol.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.comm

class PswCheckUtils {
    companion object {
        const val reg = "^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)(?=.*[`~!@#\$%^&*()_+\\-=\\[\\]{}\\\\|;:'\",./<>?*])[A-Za-z\\d`~!@#\$%^&*()_+\\-=\\[\\]{}\\\\|;:'\",./<>?*]{8,30}"

        val regex = reg.toRegex()

        fun checkPsw(psw: String) = regex.matches(psw)
    }
}
