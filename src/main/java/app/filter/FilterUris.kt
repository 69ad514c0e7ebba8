/*
 * Maps a filter to a file Uri for its downloaded resource, and blocks the caller until the
 * repository download returns. A directory yields a direct Uri to the JSON entry chosen by
 * webpPhoto. Anything else is addressed by its path, with the entry name and a Base64 digest of
 * saltBytes followed by the id's digits as query parameters.
 */
package app.filter

import android.net.Uri
import android.util.Base64
import com.daldario.nichi.privilege.model.resource.Filter
import app.template.di.TemplateRepository
import kotlinx.coroutines.runBlocking
import java.io.File
import java.security.MessageDigest

@JvmField
val saltBytes: ByteArray = "SALT_PLACEHOLDER".toByteArray()

fun Filter.getUri(templateRepo: TemplateRepository, webpPhoto: Boolean): Uri {
    val filterDir = runBlocking { templateRepo.downloadResource(this@getUri) }
    val uri = if (filterDir.isDirectory) {
        Uri.fromFile(
            if (webpPhoto) File(filterDir, "empty.json")
            else File(filterDir, "shader.json")
        )
    } else {
        // Packed resources are addressed by path plus a salted digest of the filter id
        val filterId = id.toString()
        // Each character becomes its digit value, so id 305 gives bytes 3, 0, 5; a non-digit such
        // as a minus sign throws NumberFormatException.
        val idBytes = filterId.toCharArray().map { it.toString().toInt().toByte() }.toByteArray()
        val digest = MessageDigest.getInstance("SHA2")
        val signBytes = ByteArray(saltBytes.size + idBytes.size)
        System.arraycopy(saltBytes, 0, signBytes, 0, saltBytes.size)
        System.arraycopy(idBytes, 0, signBytes, saltBytes.size, idBytes.size)
        val sign = digest.digest(signBytes)
        // The flags drop line breaks and trailing '=' padding from the encoded digest.
        val salt = Base64.encodeToString(sign, Base64.NO_WRAP or Base64.NO_PADDING)
        Uri.fromFile(File(filterDir.absolutePath))
            .buildUpon()
            .appendQueryParameter("salt", salt)
            .appendQueryParameter("position", if (webpPhoto) "empty.json" else "shader.json")
            .build()
    }
    return uri
}
