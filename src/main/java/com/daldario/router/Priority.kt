/*
 * A source-only class annotation that carries one integer priority.
 */
package com.daldario.router

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS

@Target(CLASS)
@Retention(SOURCE)
annotation class Priority(
    val priority: Int
)
