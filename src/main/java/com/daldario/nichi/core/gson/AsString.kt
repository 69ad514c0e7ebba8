/*
 * Marks fields for AsStringFactory, which reads the annotation through reflection at runtime.
 */
package com.daldario.nichi.core.gson

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class AsString
