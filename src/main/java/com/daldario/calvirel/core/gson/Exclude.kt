/*
 * A marker annotation for fields, internal to the module and kept at runtime by default.
 */
package com.daldario.calvirel.core.gson

@Target(AnnotationTarget.FIELD)
internal annotation class Exclude
