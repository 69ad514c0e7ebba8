/*
 * A marker annotation for classes, kept only in source and dropped from bytecode.
 */
package com.daldario.router

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.SOURCE)
annotation class GlobalInterceptor
