/*
 * Storage bucket entry from the buckets endpoint, with an endpoint, name and type, each read from
 * the same-named JSON key.
 */
package com.daldario.nichi.core.network.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespOssBucket(
    @SerializedName("endpoint")
    val endpoint: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("type")
    val type: String
) {
    companion object {
        /**
         * A known value of the type field.
         */
        const val TYPE_IMAGE = "image"
    }
}
