/*
 * Wraps one text content string, the type of ProPrice's remarks.
 */
package com.daldario.nichi.user.model

import androidx.annotation.Keep

@Keep
data class Remark(
    val content: String
)
