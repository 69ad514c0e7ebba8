/*
 * A source-only class annotation that carries a path, a matcher class and interceptor classes,
 * which default to "", Unit::class and none.
 */
package com.daldario.router

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.CLASS
import kotlin.reflect.KClass

@Target(CLASS)
@Retention(SOURCE)
annotation class Router(
    val path: String = "",
    val matcher: KClass<*> = Unit::class,
    vararg val interceptorArr: KClass<*> = []
)
