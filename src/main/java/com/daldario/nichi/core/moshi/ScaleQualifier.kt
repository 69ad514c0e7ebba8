/*
 * Marks ScaleType values in JSON so Moshi routes them through ScaleTypeAdapter.
 */
package com.daldario.nichi.core.moshi

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ScaleQualifier
