/*
 * Turns a downloaded font archive into a font file by unpacking the zip into a folder named after
 * the font id, then deleting the archive.
 */
package com.daldario.nichi.network.model.resource

import common.io.zip.ZipExtractor

import android.content.Context

import androidx.annotation.Keep

import java.io.File
import java.util.zip.ZipFile

@Keep
data class Font(
    override val id: Int,
    override val name: String,
    override val downloadUrl: String,
    override val iconUrl: String,
    override val ownership: String?,
    override val usageType: String?,
    val fileName: String,
    val fontFamilyName: String,
) : Resource {
    override val type: String
        get() = "Font"

    override suspend fun extract(context: Context, file: File): File? {
        val target = File(context.externalCacheDir, "res/font")
        target.mkdirs()

        // For id 7 the files land in res/font/7 under the external cache, so archives of different
        // fonts stay apart.
        val resultDir = File(target, "$id")
        val zip = ZipFile(file)
        ZipExtractor.extract(zip, resultDir)
        // Runs only after extraction returns; if opening or extracting throws, the downloaded
        // archive is kept.
        file.delete()

        // The extracted archive is expected to hold the font as its first plain file
        return resultDir.listFiles().first { it.isFile }
    }
}
