package net.evnotec.letao.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonParser {
    /**
     * Reads a JSON array into a list of clazz.
     */
    fun <T> parseList(json: String, clazz: Class<T>): List<T> =
        Gson().fromJson(json, TypeToken.getParameterized(List::class.java, clazz).type)
}
