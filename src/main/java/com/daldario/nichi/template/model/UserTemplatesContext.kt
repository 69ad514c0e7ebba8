/*
 * Carries the nullable next string that comes with each user-templates page.
 */
package com.daldario.nichi.template.model

import androidx.annotation.Keep

@Keep
data class UserTemplatesContext(
    val next: String?
)
