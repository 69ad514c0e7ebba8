/*
 * Groups five immutable lists of backgrounds, filters, fonts, stickers and memberships into one
 * value. As a data class it gets equality, copy and component functions.
 */
package com.daldario.nichi.template.model

import androidx.annotation.Keep
import com.daldario.nichi.network.model.Membership
import com.daldario.nichi.network.model.resource.Background
import com.daldario.nichi.network.model.resource.Filter
import com.daldario.nichi.network.model.resource.Font
import com.daldario.nichi.network.model.resource.Sticker

/**
 * Stops code shrinking from removing or renaming the class and its members, so release builds keep
 * these property names.
 */
@Keep
data class RespPrivileges(
    val backgrounds: List<Background>,
    val filters: List<Filter>,
    val fonts: List<Font>,
    val stickers: List<Sticker>,
    val memberships: List<Membership>,
)
