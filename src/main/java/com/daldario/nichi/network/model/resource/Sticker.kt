/*
 * Places a downloaded sticker in the shared sticker cache folder under a name built from its id
 * and file type, with no unpacking.
 */
package com.daldario.nichi.network.model.resource

import android.content.Context

import androidx.annotation.Keep

import java.io.File

@Keep
data class Sticker(
    override val id: Int,
    override val name: String,
    override val downloadUrl: String,
    override val iconUrl: String,
    override val ownership: String?,
    override val usageType: String?,
    val fileType: String,
    val group: String,
    val paletteType: String?,
) : Resource {
    override val type: String
        get() = "Sticker"

    override suspend fun extract(context: Context, file: File): File? {
        // For id 12 and fileType png this gives 12.png, so downloading the same sticker again
        // yields the same path.
        val fileName = "$id.$fileType"
        val target = File(context.externalCacheDir, "res/sticker")
        target.mkdirs()

        val resultFile = File(target, fileName)
        // If renameTo fails (e.g. across storage volumes), the file is copied instead.
        if (!file.renameTo(resultFile)) {
            // On copy failure null is returned and the download stays where it was; overwrite
            // replaces an earlier copy.
            if (runCatching { file.copyTo(resultFile, overwrite = true) }.isFailure) return null
            // Copying leaves the source behind, so it is removed here.
            file.delete()
        }

        return resultFile
    }

    companion object {
        const val PALETTE_TYPE_SOLID = "solid"
    }
}
