/*
 * RepositoriesTest downloads only filters whose downloadUrl is not null. extract needs a Context
 * and suspends until it returns a File.
 */
package app.template.resource

import android.content.Context
import com.daldario.nichi.privilege.model.resource.Resource
import java.io.File

/**
 * A resource fetched from a URL and then unpacked under a base directory before use.
 */
interface DownloadableResource : Resource {
    suspend fun extract(context: Context, baseDir: File): File

    val downloadUrl: String?

    val iconUrl: String
}
