/*
 * Holds identification, status, token and uid, all non-null strings without defaults.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class RespAnonymousUserIdentification(
    val identification: String,
    val status: String,
    val token: String,
    val uid: String
)
