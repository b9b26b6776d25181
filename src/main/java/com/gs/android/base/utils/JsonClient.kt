/*
 * Wraps one Gson, created on the first getInstance call, behind toJson and three fromJson
 * overloads. Gson instances are thread-safe, so every caller shares this one.
 */
package com.gs.android.base.utils

import com.google.gson.Gson
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * The SDK's shared Gson instance.
 */
class JsonClient private constructor() {
    private val gson = Gson()

    fun toJson(any: Any?): String = gson.toJson(any)

    fun <T> fromJson(json: String?, classOfT: Class<T>): T? = gson.fromJson(json, classOfT)

    /**
     * Generic targets such as a list of models need a Type overload, because a Class loses the
     * element type.
     */
    fun <T> fromJson(json: String?, typeOfT: Type): T? = gson.fromJson<T>(json, typeOfT)

    fun <T> fromJson(json: JsonElement?, typeOfT: Type): T? = gson.fromJson<T>(json, typeOfT)

    companion object {
        private val client by lazy { JsonClient() }

        @JvmStatic
        fun getInstance(): JsonClient = client
    }
}
