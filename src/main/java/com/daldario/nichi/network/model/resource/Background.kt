/*
 * Background resource whose extract step passes the downloaded zip to x.a with target folder
 * res/background/<id> in the external cache, deletes the download, and returns the first regular
 * file in that folder.
 */
package com.daldario.nichi.network.model.resource

import a.b.a.x

import android.content.Context

import androidx.annotation.Keep

import java.io.File
import java.util.zip.ZipFile

@Keep
data class Background(
    override val id: Int,
    override val name: String,
    override val downloadUrl: String,
    override val iconUrl: String,
    override val ownership: String?,
    override val usageType: String?,
    val brush: String
) : Resource {
    override val type: String
        get() = "Background"

    override suspend fun extract(context: Context, sourceFile: File): File {
        val dir = File(context.externalCacheDir, "res/background")
        dir.mkdirs()
        val resDir = File(dir, "$id")
        val zipFile = ZipFile(sourceFile)
        x.a(zipFile, resDir)
        sourceFile.delete()
        // first throws NoSuchElementException when the folder holds no regular file.
        return resDir.listFiles().first { it.isFile }
    }
}
