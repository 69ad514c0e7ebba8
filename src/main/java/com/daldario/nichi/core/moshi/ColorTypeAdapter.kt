/*
 * Converts colors between RGBA hex strings in JSON and packed ARGB integers in code, passing null
 * through unchanged in both directions.
 */
package com.daldario.nichi.core.moshi

import android.graphics.Color
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * 颜色: JSON 中为 RGBA 字符串, 程序中为 ARGB 整数
 */
object ColorTypeAdapter {
    @FromJson
    @ColorQualifier
    fun fromJson(rgba: String?): Int? {
        return rgba?.let {
            // parseColor reads an eight-digit string as ARGB, so the bytes are rotated. For
            // example, "#FF000080" parses to 0xFF000080, giving alpha 0x80 and red 0xFF, which is
            // 0x80FF0000.
            Color.parseColor(it).let { c ->
                Color.argb(
                    c and 0xff,
                    (c shr 24) and 0xff,
                    (c shr 16) and 0xff,
                    (c shr 8) and 0xff
                )
            }
        }
    }

    @ToJson
    fun toJson(@ColorQualifier argb: Int?): String? {
        return argb?.let {
            // Writes the red, green, blue and alpha bytes in that order, so 0x80FF0000 becomes
            // "#FF000080".
            java.lang.String.format(
                "#%02X%02X%02X%02X",
                (it shr 16) and 0xff,
                (it shr 8) and 0xff,
                it and 0xff,
                (it shr 24) and 0xff
            )
        }
    }
}
