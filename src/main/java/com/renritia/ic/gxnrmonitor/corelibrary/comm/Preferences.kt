/*
 * Keeps login data and the privacy-consent flag in two private SharedPreferences files. Each
 * accessor exists both as a top-level function and as an extension. The extensions carry JvmName
 * annotations because the extension and the plain function would otherwise compile to the same
 * static method signature.
 */
package com.renritia.ic.gxnrmonitor.corelibrary.comm

import android.content.Context
import android.content.SharedPreferences

/**
 * The file names; the KEY constants are the entry names inside them.
 */
private const val USER = "user"
private const val AGREE = "agree"
private const val KEY_TOKEN = "token"
private const val KEY_USER_ID = "userId"
private const val KEY_PWD = "pwd"
private const val KEY_AGREE = "agreeUserProtocolAndPrivacyPolicy"

// 用户信息: token, 帐号和密码
fun getUserSharedPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences(USER, Context.MODE_PRIVATE)

@JvmName("userPreferences")
fun Context.getUserSharedPreferences(): SharedPreferences = getUserSharedPreferences(this)

@get:JvmName("userSharedPreferencesOf")
val Context.userSharedPreferences: SharedPreferences get() = getUserSharedPreferences(this)

/**
 * A missing token returns "" rather than null, though the type allows null.
 */
fun getToken(sp: SharedPreferences): String? = sp.getString(KEY_TOKEN, "")

@JvmName("tokenOf")
fun SharedPreferences.getToken(): String? = getToken(this)

/**
 * apply writes in the background; readers of this SharedPreferences see the new value at once.
 */
fun putToken(sp: SharedPreferences, token: String) = sp.edit().putString(KEY_TOKEN, token).apply()

@JvmName("putTokenTo")
fun SharedPreferences.putToken(token: String) = putToken(this, token)

fun getUserId(sp: SharedPreferences): String? = sp.getString(KEY_USER_ID, "")

fun getPwd(sp: SharedPreferences): String? = sp.getString(KEY_PWD, "")

/**
 * Both entries go into one edit, so they are saved together.
 */
fun putIdAndPwd(sp: SharedPreferences, userId: String, pwd: String) =
    sp.edit().putString(KEY_USER_ID, userId).putString(KEY_PWD, pwd).apply()

@JvmName("putIdAndPwdTo")
fun SharedPreferences.putIdAndPwd(userId: String, pwd: String) = putIdAndPwd(this, userId, pwd)

// 用户协议和隐私政策是否同意
fun getAgreeSharedPreferences(context: Context): SharedPreferences =
    context.getSharedPreferences(AGREE, Context.MODE_PRIVATE)

@get:JvmName("agreeSharedPreferencesOf")
val Context.agreeSharedPreferences: SharedPreferences get() = getAgreeSharedPreferences(this)

/**
 * Defaults to false, so a fresh install counts as not agreed.
 */
fun getAgree(sp: SharedPreferences): Boolean = sp.getBoolean(KEY_AGREE, false)

@JvmName("agreeOf")
fun SharedPreferences.getAgree(): Boolean = getAgree(this)

fun SharedPreferences.putAgreeUserProtocolAndPrivacyPolicy(agree: Boolean) = edit().putBoolean(KEY_AGREE, agree).apply()

/**
 * Removing the key makes getAgree fall back to false, as if consent was never asked.
 */
fun SharedPreferences.clearAgreeUserProtocolAndPrivacyPolicy() = edit().remove(KEY_AGREE).apply()

fun setAgreeSharedPreferences(context: Context, agree: Boolean) =
    context.agreeSharedPreferences.putAgreeUserProtocolAndPrivacyPolicy(agree)
