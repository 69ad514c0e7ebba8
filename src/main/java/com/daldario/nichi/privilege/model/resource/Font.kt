/*
 * Describes a downloadable font, unpacking its zip download into a folder named by id under the
 * external cache's res/font folder and then deleting the download.
 */
package com.daldario.nichi.privilege.model.resource

import android.content.Context

import androidx.annotation.Keep

import app.device.unzip2
import app.template.resource.DownloadableResource

import java.io.File
import java.util.zip.ZipFile

@Keep
data class Font(
    override val id: Int,
    override val name: String,
    override val downloadUrl: String?,
    override val iconUrl: String,
    override val ownership: String?,
    override val usageType: String?,
    val fileName: String,
    val fontFamilyName: String
) :
    DownloadableResource {
    override val type: String
        get() = "Font"

    override suspend fun extract(
        context: Context,
        sourceFile: File
    ): File {
        val dir = File(context.externalCacheDir, "res/font")
        dir.mkdirs()

        val group = File(dir, "$id")
        val zipFile = ZipFile(sourceFile)
        zipFile.unzip2(group)

        sourceFile.delete()

        // Returns the first plain file in the unpacked folder; first throws if there is none, and
        // the listing order decides which file is chosen.
        return group.listFiles().first { it.isFile }
    }
}
