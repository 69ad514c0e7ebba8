/*
 * Wraps one page of user templates together with its paging context.
 */
package com.daldario.nichi.template.model

import androidx.annotation.Keep

@Keep
data class RespUserTemplates(val context: UserTemplatesContext, var data: List<Template>)
