/*
 * Pairs an edited template with a cover image file.
 */
package com.daldario.nichi.template.model

import androidx.annotation.Keep
import java.io.File

@Keep
data class UserEditedTemplate(val cover: File, val template: Template)
