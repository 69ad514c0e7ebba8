/*
 * Converts between Unix timestamps in seconds in JSON and Date, which counts milliseconds.
 */
package com.daldario.nichi.core.moshi

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date
import kotlin.math.roundToLong

object DateTypeAdapter {
    @FromJson
    fun fromJson(date: Long): Date {
        return Date(date * 1000)
    }

    @ToJson
    fun toJson(date: Date): Long {
        // Rounds to the nearest second, so 1500 ms is written as 2.
        return (date.time / 1000.0).roundToLong()
    }
}
