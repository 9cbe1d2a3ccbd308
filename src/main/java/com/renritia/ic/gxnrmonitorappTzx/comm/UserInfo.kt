/*
 * Keeps the signed-in user's profile in a lazily created singleton, loaded through getInfo from
 * the cache or the network, and copies its id into the companion's uid. user() returns what is
 * held right away and only starts a load when no real profile is there, so fresh data arrives
 * through onUser. userOnNet and userOnCache each read from a single source. logout calls
 * userLogout and runs doLogout from both of its callbacks.
 */
package com.renritia.ic.gxnrmonitorappTzx.comm

import android.content.Context
import com.drake.net.cache.CacheMode
import com.renritia.ic.gxnrmonitor.corelibrary.comm.getUserSharedPreferences
import com.renritia.ic.gxnrmonitor.corelibrary.comm.putToken
import com.renritia.ic.gxnrmonitor.corelibrary.net.setToken
import com.renritia.ic.gxnrmonitorappTzx.modules.login.ui.LoginActivity
import com.renritia.ic.gxnrmonitorappTzx.net.getInfo
import com.renritia.ic.gxnrmonitorappTzx.net.userLogout
import com.umeng.analytics.MobclickAgent

class UserInfo {
    private var userBeen: UserBeen? = null
    var isFirst: Boolean? = false

    // "-1024" marks a placeholder user that has not been loaded yet
    fun user(context: Context, onUser: ((UserBeen) -> Unit)? = null): UserBeen {
        if (userBeen == null || userBeen?.id == "-1024") {
            // The first lambda handles a failed cache read by falling back to the network, and the
            // trailing lambda takes the cache result, where a non-zero code also falls back to a
            // network read.
            getInfo(context, CacheMode.READ, {
                getInfo(context, CacheMode.WRITE) {
                    if (it.code == 0) {
                        userBeen = it.data
                        uid = userBeen?.id
                        userBeen?.let { its ->
                            onUser?.invoke(its)
                        }
                    }
                }
            }) {
                if (it.code == 0) {
                    userBeen = it.data
                    uid = userBeen?.id
                    userBeen?.let { its ->
                        onUser?.invoke(its)
                    }
                } else {
                    getInfo(context, CacheMode.WRITE) { net ->
                        if (net.code == 0) {
                            userBeen = net.data
                            uid = userBeen?.id
                            userBeen?.let { its ->
                                onUser?.invoke(its)
                            }
                        }
                    }
                }
            }
        }
        // Callers always get a UserBeen, never null. When a real profile is already held, onUser
        // is not called at all.
        return userBeen ?: UserBeen(id = "-1024")
    }

    fun userOnNet(context: Context, onFail: (Throwable) -> Unit = {}, onUser: ((UserBeen) -> Unit)? = null) {
        getInfo(context, CacheMode.WRITE, onFail) {
            if (it.code == 0) {
                userBeen = it.data
                uid = userBeen?.id
                userBeen?.let { its ->
                    onUser?.invoke(its)
                }
            }
        }
    }

    fun userOnCache(context: Context, onFail: (Throwable) -> Unit = {}, onUser: ((UserBeen) -> Unit)? = null) {
        getInfo(context, CacheMode.READ, onFail) {
            if (it.code == 0) {
                userBeen = it.data
                uid = userBeen?.id
                userBeen?.let { its ->
                    onUser?.invoke(its)
                }
            } else {
                // A cache result with a non-zero code is reported through onFail as a "noCache"
                // Throwable, the same path as a read error.
                onFail(Throwable("noCache"))
            }
        }
    }

    companion object {
        val instance: UserInfo by lazy { UserInfo() }
        /**
         * Set from the profile id after each successful load.
         */
        var uid: String? = null
    }

    fun logout(context: Context) {
        userLogout(context, {
            doLogout(context)
        }, {
            doLogout(context)
        })
    }

    /**
     * Clears the token in both preferences and the net layer and drops the profile, so the next
     * user() call loads again, then signs off analytics and opens login.
     */
    fun doLogout(context: Context) {
        getUserSharedPreferences(context).putToken("")
        setToken("")
        userBeen = null
        MobclickAgent.onProfileSignOff()
        LoginActivity.routerLogin(context)
    }
}
