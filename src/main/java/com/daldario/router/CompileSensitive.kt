/*
 * A marker annotation for classes, kept only in source and gone after compilation.
 */
package com.daldario.router

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class CompileSensitive
