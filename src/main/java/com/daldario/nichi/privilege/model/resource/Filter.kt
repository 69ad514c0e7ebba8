/*
 * Describes a downloadable filter and turns its downloaded file into a cached asset named by id
 * under the external cache's res/filter folder: a .btr file is moved in whole, and any other file
 * is unpacked as a zip into a folder.
 */
package com.daldario.nichi.privilege.model.resource

import android.content.Context

import androidx.annotation.Keep

import app.config.AspectRatio
import app.device.unzip2
import app.template.resource.DownloadableResource

import com.google.gson.annotations.SerializedName

import java.io.File
import java.util.zip.ZipFile

@Keep
data class Filter(
    override val id: Int,
    override val name: String,
    override val downloadUrl: String?,
    override val iconUrl: String,
    override val ownership: String?,
    override val usageType: String?,
    @SerializedName("scale")
    val scaleString: String?,
    val defaultValue: Int
) : DownloadableResource {
    override val type: String
        get() = "Filter"

    override suspend fun extract(
        context: Context,
        sourceFile: File
    ): File {
        val dir = File(context.externalCacheDir, "res/filter")
        dir.mkdirs()

        // .btr files are used as they are, without unpacking
        if (sourceFile.absolutePath.endsWith(".btr")) {
            val targetFile = File(dir, "$id.btr")
            sourceFile.renameTo(targetFile)
            return targetFile
        }

        val group = File(dir, "$id")
        val zipFile = ZipFile(sourceFile)
        // Unpacks into the id folder, and the download is deleted only after unpacking returns.
        zipFile.unzip2(group)

        sourceFile.delete()

        return group
    }

    /**
     * Matches scaleString against each AspectRatio label, and a null or unknown label gives ANY.
     */
    val scale: AspectRatio
        get() = AspectRatio.values().firstOrNull { it.label == scaleString } ?: AspectRatio.ANY
}
