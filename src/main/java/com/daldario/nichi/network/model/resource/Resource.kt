/*
 * Shared shape of downloadable items, covering identity, download and icon addresses, access
 * metadata and a suspend step that turns the downloaded file into a local one.
 */
package com.daldario.nichi.network.model.resource

import android.content.Context

import androidx.annotation.Keep

import java.io.File

@Keep
interface Resource {
    val id: Int
    val name: String
    val type: String
    val downloadUrl: String
    val iconUrl: String
    val ownership: String?
    val usageType: String?

    suspend fun extract(context: Context, file: File): File?

    companion object {
        // Known values of ownership and usageType, which are otherwise free nullable strings.
        const val OWNERSHIP_FREE = "free"
        const val OWNERSHIP_PREVIEW = "preview"
        const val OWNERSHIP_TEMPORARY = "temporary"

        const val USAGE_TYPE_VIEW = "view"
        const val USAGE_TYPE_UNLIMITED = "unlimited"
    }
}
