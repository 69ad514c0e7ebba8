/*
 * Carries an identification value, with type defaulting to the same word, "identification".
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ReqRefreshToken(
    val identification: String,
    val type: String = "identification"
)
