/*
 * One shared Gson instance serves both helpers: one reads JSON into a class, the other writes any
 * value out.
 */
package json

import com.google.gson.Gson

private val gson = Gson()

object GsonUtils {
    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}

object JsonConverter {
    fun toJson(value: Any?): String = gson.toJson(value)
}
