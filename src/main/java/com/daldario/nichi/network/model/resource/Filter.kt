/*
 * Filter resource carrying a scale type and default value; extract stores the download under
 * res/filter in the external cache. A .btr download is moved whole, while anything else is opened
 * as a zip, passed to x.a and then deleted.
 */
package com.daldario.nichi.network.model.resource

import a.b.a.x

import android.content.Context

import androidx.annotation.Keep

import com.daldario.nichi.filter.scale.ScaleType

import com.daldario.nichi.core.moshi.ScaleQualifier

import java.io.File
import java.util.zip.ZipFile

@Keep
data class Filter(
    override val id: Int,
    override val name: String,
    override val downloadUrl: String,
    override val iconUrl: String,
    override val ownership: String?,
    override val usageType: String?,
    @ScaleQualifier
    val scale: ScaleType,
    val defaultValue: Int
) : Resource {
    override val type: String
        get() = "Filter"

    override suspend fun extract(context: Context, sourceFile: File): File {
        val dir = File(context.externalCacheDir, "res/filter")
        dir.mkdirs()
        // 非压缩
        if (sourceFile.absolutePath.endsWith(".btr")) {
            val resFile = File(dir, "$id.btr")
            sourceFile.renameTo(resFile)
            return resFile
        }
        val resDir = File(dir, "$id")
        val zipFile = ZipFile(sourceFile)
        x.a(zipFile, resDir)
        sourceFile.delete()
        // Returns the folder itself, not a file inside it as Background does.
        return resDir
    }
}
