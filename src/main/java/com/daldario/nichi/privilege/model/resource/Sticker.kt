/*
 * Describes a downloadable sticker resource and, once its file has been downloaded, moves that
 * file into the app's external cache under res/sticker, named by the sticker's id and file type.
 */
package com.daldario.nichi.privilege.model.resource

import android.content.Context
import androidx.annotation.Keep
import app.template.resource.DownloadableResource
import java.io.File

@Keep
data class Sticker(
        override val id: Int,
        override val name: String,
        override val downloadUrl: String?,
        override val iconUrl: String,
        override val ownership: String?,
        override val usageType: String?,
        val fileType: String,
        val group: String,
        val paletteType: String?
) : DownloadableResource {

    companion object {
        const val PALETTE_TYPE_SOLID = "solid"
    }

    override val type: String
        get() = "Sticker"

    override suspend fun extract(context: Context, sourceFile: File): File {
        // For id 12 and fileType "png" the name is 12.png, so a later sticker with the same id and
        // type lands on the same path.
        val name = "$id.$fileType"
        val targetFile = File(context.externalCacheDir, "res/sticker")
        // mkdirs creates res/sticker on first use and does nothing when it already exists.
        targetFile.mkdirs()

        val stickerFile = File(targetFile, name)
        sourceFile.renameTo(stickerFile)

        return stickerFile
    }
}
