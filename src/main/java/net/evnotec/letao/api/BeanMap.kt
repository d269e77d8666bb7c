package net.evnotec.letao.api

import com.google.gson.Gson

/**
 * The bean's non-null fields as form fields, named as Gson names them; nested values are sent as
 * JSON.
 */
fun Any.beanToMap(): Map<String, String> = Gson().toJsonTree(this).asJsonObject.entrySet()
    .associate { (key, value) -> key to if (value.isJsonPrimitive) value.asString else value.toString() }

@JvmName("toFieldMap")
fun beanToMap(bean: Any): Map<String, String> = bean.beanToMap()
