/*
 * Background resource whose downloaded archive is unpacked into a cache folder named by its id.
 * The first regular file found there is returned for use. The downloaded archive is deleted as
 * part of extraction.
 */
package com.daldario.nichi.privilege.model.resource

import android.content.Context
import androidx.annotation.Keep
import app.device.unzip2
import app.template.resource.DownloadableResource
import java.io.File
import java.util.zip.ZipFile

@Keep
data class Background(
    override val id: Int,
    override val name: String,
    override val downloadUrl: String?,
    override val iconUrl: String,
    override val ownership: String?,
    override val usageType: String?,
    val brush: String
) : DownloadableResource {

    override val type: String
        get() = "Background"

    override suspend fun extract(context: Context, sourceFile: File): File {
        // Each background gets its own folder, for example id 7 unpacks into res/background/7
        // under the external cache.
        val folder = File(context.externalCacheDir, "res/background")
        folder.mkdirs()
        val target = File(folder, id.toString())
        // Unpack the downloaded archive, then hand back the first plain file inside it
        ZipFile(sourceFile).unzip2(target)
        // The archive is gone after this, so the caller must not reuse sourceFile.
        sourceFile.delete()
        // Throws NoSuchElementException when the top level of the unpacked folder holds no regular
        // file.
        return target.listFiles().first { it.isFile }
    }
}
