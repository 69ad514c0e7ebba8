/*
 * Carries a refreshed token and uid; domainName may be null.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class RespRefreshToken(
    val status: String,
    val token: String,
    val domainName: String?,
    val uid: String
)
