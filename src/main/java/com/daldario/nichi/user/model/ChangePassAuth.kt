/*
 * Request payload pairing an email with md5. The type defaults to emailMood.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class ChangePassAuth(
    val email: String,
    val md5: String,
    val type: String = "emailMood"
)
