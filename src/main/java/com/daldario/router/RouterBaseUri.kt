/*
 * A source-only class annotation that carries one required base URI string.
 */
package com.daldario.router

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS

@Target(CLASS)
@Retention(SOURCE)
annotation class RouterBaseUri(
    val baseUri: String
)
