/*
 * Wraps one private SharedPreferences file, whose name comes from StringLookup.lookup, with typed
 * getters and setters, and every call fetches the preferences again through sharedPref. Objects go
 * in as Gson JSON strings through set and come back through get with a class, and lists go through
 * setList and getList. All setters but setList use commit, so they write synchronously and return
 * whether the write succeeded, while setList uses apply and returns nothing.
 */
package com.ellevan.insave.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.ellevan.insave.InSaverApp
import com.ellevan.insave.StringLookup
import com.google.gson.reflect.TypeToken
import kotlin.reflect.KClass

class PrefUtil {

    companion object {

        private fun sharedPref(): SharedPreferences = InSaverApp.appContext.getSharedPreferences(
            StringLookup.lookup("", ""),
            Context.MODE_PRIVATE
        )

        @JvmStatic
        fun contains(key: String): Boolean =
            sharedPref().contains(key)

        @JvmStatic
        fun set(key: String, value: Any): Boolean =
            sharedPref().edit().run {
                // Even a String value is stored as JSON, so set(k, "abc") stores the quoted text
                // and must be read back with get, not getString.
                putString(key, Gson().toJson(value))
                commit()
            }

        @JvmStatic
        fun <T : Any> get(key: String, type: KClass<T>): Any? {
            val gson = Gson()
            val json = sharedPref().getString(key, "")!!
            // Checking contains turns a missing key into null instead of parsing the empty
            // default.
            return when (contains(key)) {
                true -> gson.fromJson(json, type.java)

                else -> null
            }
        }

        @JvmStatic
        fun getString(key: String, defaultValue: String? = null): String? =
            when (contains(key)) {
                true -> sharedPref().getString(key, defaultValue)
                else -> defaultValue
            }

        @JvmStatic
        fun setString(key: String, value: String): Boolean =
            sharedPref().edit().run {
                putString(key, value)
                commit()
            }

        @JvmStatic
        fun getInt(key: String, value: Int): Int =
            sharedPref().getInt(key, value)

        @JvmStatic
        fun setInt(key: String, value: Int): Boolean =
            sharedPref().edit().run {
                putInt(key, value)
                commit()
            }

        @JvmStatic
        fun getBoolean(key: String, value: Boolean): Boolean =
            sharedPref().getBoolean(key, value)

        @JvmStatic
        fun setBoolean(key: String, value: Boolean): Boolean =
            sharedPref().edit().run {
                putBoolean(key, value)
                commit()
            }

        @JvmStatic
        fun getFloat(key: String): Float =
            sharedPref().getFloat(key, 0.toFloat())

        @JvmStatic
        fun setFloat(key: String, value: Float): Boolean =
            sharedPref().edit().run {
                putFloat(key, value)
                commit()
            }

        @JvmStatic
        fun getLong(key: String): Long =
            sharedPref().getLong(key, 0)

        @JvmStatic
        fun setLong(key: String, value: Long): Boolean =
            sharedPref().edit().run {
                putLong(key, value)
                commit()
            }


        @JvmStatic
        fun getList(key: String?): ArrayList<Any>? {
            // The JSON is read as a list of strings; a missing key gives a null string, which Gson
            // turns into a null result.
            return Gson().fromJson<Any>(
                sharedPref().getString(key, null), object : TypeToken<ArrayList<String>>() {}.type
            ) as ArrayList<Any>?
        }



        @JvmStatic
        fun setList(key: String, list: ArrayList<Any>?) {
            val editor = sharedPref().edit()
            val strJson = Gson().toJson(list)
            editor.putString(key, strJson)
            // apply writes in the background, so unlike the other setters there is no success
            // result.
            editor.apply()
        }


        @JvmStatic
        fun remove(key: String) {
            // Removing an absent key leaves the stored values unchanged.
            sharedPref().edit().run {
                remove(key)
                commit()
            }
        }
    }


}
