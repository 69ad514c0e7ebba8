/*
 * Maps qualified JSON strings to ScaleType through ScaleType.fromValue, and writes them back from
 * the value property.
 */
package com.daldario.nichi.core.moshi

import app.common.core.base.model.ScaleType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

object ScaleTypeAdapter {
    @FromJson
    @ScaleQualifier
    fun fromJson(scale: String): ScaleType {
        return ScaleType.fromValue(scale)
    }

    @ToJson
    fun toJson(@ScaleQualifier scale: ScaleType): String {
        return scale.value
    }
}
