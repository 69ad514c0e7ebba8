/*
 * Marks Int color values in JSON so Moshi routes them through ColorTypeAdapter.
 */
package com.daldario.nichi.core.moshi

import androidx.annotation.Keep
import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Keep
annotation class ColorQualifier
