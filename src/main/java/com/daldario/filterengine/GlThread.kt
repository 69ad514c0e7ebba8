/*
 * Runtime-visible marker annotation for functions and property getters and setters.
 */
package com.daldario.filterengine

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.PROPERTY_GETTER)
annotation class GlThread
