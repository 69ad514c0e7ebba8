/*
 * Wraps the official-templates response, whose templates arrive in data.
 */
package com.daldario.nichi.template.model

import androidx.annotation.Keep

@Keep
data class RespOfficialTemplates(val data: List<Template>)
