/*
 * Holds data and timestamp as strings; source defaults to TheMood.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqCreateAnonymousUserIdentification(
    val data: String,
    val timestamp: String,
    val source: String = "TheMood"
)
