/*
 * Every accessor opens the same private preferences file by name through the given context, so any
 * context of the app reads the same values. Getters return a default when a key is absent: "" for
 * strings, 0 for ints and true for first_open. Setters write with apply, which changes the values
 * in memory at once and writes them to disk in the background.
 */
package com.example.myyk.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's stored settings and login, in one SharedPreferences file.
 */
object PrefUtil {
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("myyk", Context.MODE_PRIVATE)

    /**
     * A missing key yields the "" default, never null.
     */
    private fun getString(context: Context, key: String): String = prefs(context).getString(key, "")!!

    private fun putString(context: Context, key: String, value: String) =
        prefs(context).edit().putString(key, value).apply()

    /**
     * Each setter makes and applies its own edit, so a run of setters makes a separate write for
     * each value.
     */
    private fun putInt(context: Context, key: String, value: Int) = prefs(context).edit().putInt(key, value).apply()

    fun getToken(context: Context) = getString(context, "token")
    fun setToken(context: Context, value: String) = putString(context, "token", value)
    fun getUserName(context: Context) = getString(context, "user_name")
    fun setUserName(context: Context, value: String) = putString(context, "user_name", value)
    fun getUserHead(context: Context) = getString(context, "user_head")
    fun setUserHead(context: Context, value: String) = putString(context, "user_head", value)
    fun setUname(context: Context, value: String) = putString(context, "uname", value)

    /** The uname of the distributor who invited this user, bound after login. */
    fun getFatherUname(context: Context) = getString(context, "father_uname")
    fun setFatherUname(context: Context, value: String) = putString(context, "father_uname", value)
    fun getJpushRegisterId(context: Context) = getString(context, "jpush_register_id")

    fun getDepartmentId(context: Context) = prefs(context).getInt("department_id", 0)
    fun setDepartmentId(context: Context, value: Int) = putInt(context, "department_id", value)
    /**
     * A fresh install reads true until setFirstOpen(false) is called.
     */
    fun getFirstOpen(context: Context) = prefs(context).getBoolean("first_open", true)
    fun setFirstOpen(context: Context, value: Boolean) = prefs(context).edit().putBoolean("first_open", value).apply()
    fun setCerId(context: Context, value: Int) = putInt(context, "cer_id", value)
    fun getSubjectId(context: Context) = prefs(context).getInt("subject_id", 0)
    fun setSubjectId(context: Context, value: Int) = putInt(context, "subject_id", value)

    /**
     * Utils.getThemeColor falls back to a built-in colour when this returns "".
     */
    fun getThemeColor(context: Context) = getString(context, "theme_color")
    fun setThemeColor(context: Context, value: String) = putString(context, "theme_color", value)
    fun setSecondColor(context: Context, value: String) = putString(context, "second_color", value)
    fun setOpenAlipay(context: Context, value: Int) = putInt(context, "open_alipay", value)
    fun getWechatQrcode(context: Context) = getString(context, "wechat_qrcode")
    fun setWechatQrcode(context: Context, value: String) = putString(context, "wechat_qrcode", value)
    fun getRoutineId(context: Context) = getString(context, "routine_id")
    fun setRoutineId(context: Context, value: String) = putString(context, "routine_id", value)
    fun getBookTitle(context: Context) = getString(context, "book_title")
    fun setBookTitle(context: Context, value: String) = putString(context, "book_title", value)
    /**
     * ShareFragment reads this through Utils.getWechatAppId to create and register the WeChat API.
     */
    fun getWechatAppId(context: Context) = getString(context, "wechat_app_id")
    fun setWechatAppId(context: Context, value: String) = putString(context, "wechat_app_id", value)
    fun getPayMode(context: Context) = getString(context, "pay_mode")
    fun setPayMode(context: Context, value: String) = putString(context, "pay_mode", value)
}
