/*
 * Wraps Gson's usual adapter for each registered class in a StringKeyTypeAdapter, passing it the
 * JSON names of that class's @AsString fields, which are collected once by reflection at
 * construction.
 */
package com.daldario.nichi.core.gson

import app.json.StringKeyTypeAdapter
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class AsStringFactory(vararg classes: Class<*>) : TypeAdapterFactory {

    private val fieldNamesByClass: Map<Class<*>, List<String>> =
        classes.associateWith { clazz ->
            clazz.declaredFields.map { f -> f to f.getAnnotation(AsString::class.java) }
                .filter { f -> f.second != null }
                .map { f ->
                    f.first.getAnnotation(SerializedName::class.java)?.value
                        ?: f.first.name
                }
        }

    /**
     * The first registered class, in vararg order, that the requested type is assignable to wins;
     * null lets Gson try other factories, and getDelegateAdapter skips this factory so it doesn't
     * wrap itself again.
     */
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>?): TypeAdapter<T>? =
        fieldNamesByClass.keys.firstOrNull { it.isAssignableFrom(type?.rawType) }
            ?.let { fieldNamesByClass[it] }
            ?.let { names ->
                StringKeyTypeAdapter(gson.getDelegateAdapter(this, type), names)
            }
}
