/*
 * Declares reads of the membership and privilege data and of each resource kind, with a list call
 * and a single lookup per kind. Brushes and backgrounds have only one of the two.
 */
package app.privilege

import com.daldario.nichi.privilege.model.Membership
import com.daldario.nichi.privilege.model.RespPrivileges
import com.daldario.nichi.privilege.model.resource.Background
import com.daldario.nichi.privilege.model.resource.Brush
import com.daldario.nichi.privilege.model.resource.Filter
import com.daldario.nichi.privilege.model.resource.Font
import com.daldario.nichi.privilege.model.resource.Sticker

/**
 * Suspending API (Java sees the Continuation form). The single-item lookups take a nullable id.
 */
interface PrivilegeRepository {
    suspend fun getBackground(i: Int): Background

    suspend fun getBrushes(): List<Brush>

    suspend fun getFilter(id: Int?): Filter?

    suspend fun getFilters(): List<Filter>

    suspend fun getFont(id: Int?): Font?

    suspend fun getFonts(): List<Font>

    suspend fun getMembership(): Membership?

    suspend fun getMemberships(): List<Membership>

    suspend fun getPrivileges(): RespPrivileges?

    suspend fun getSticker(id: Int?): Sticker?

    suspend fun getStickers(): List<Sticker>

    /**
     * RepositoriesTest calls this after an anonymous login and reads its filters, so it works once
     * a user is logged in.
     */
    suspend fun loadPrivileges(): RespPrivileges?

    suspend fun sync()
}
