/*
 * A source-only annotation that may only be placed on other annotation classes and holds any
 * number of class references.
 */
package com.daldario.router

import kotlin.annotation.AnnotationRetention.SOURCE
import kotlin.annotation.AnnotationTarget.ANNOTATION_CLASS
import kotlin.reflect.KClass

@Target(ANNOTATION_CLASS)
@Retention(SOURCE)
annotation class Interceptors(
    vararg val interceptorArr: KClass<*>
)
