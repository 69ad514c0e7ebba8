/*
 * Response body of the privileges request, with one list for each resource kind and one for the
 * memberships.
 */
package com.daldario.nichi.privilege.model

import androidx.annotation.Keep
import com.daldario.nichi.privilege.model.resource.Background
import com.daldario.nichi.privilege.model.resource.Brush
import com.daldario.nichi.privilege.model.resource.Filter
import com.daldario.nichi.privilege.model.resource.Font
import com.daldario.nichi.privilege.model.resource.Sticker

@Keep
data class RespPrivileges(
    val backgrounds: List<Background>,
    val brushes: List<Brush>,
    val filters: List<Filter>,
    val fonts: List<Font>,
    val stickers: List<Sticker>,
    val memberships: List<Membership>
)
