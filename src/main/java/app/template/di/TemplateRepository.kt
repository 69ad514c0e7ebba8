/*
 * Declares the template store's operations, nearly all of them suspending; the two observe calls
 * instead return channels tied to the caller's scope. RepositoriesTest drives a download by
 * consuming observeDownloadProgress to its end, expecting 1f as the last value, and then checks
 * isResourceExtracted.
 */
package app.template.di

import android.graphics.Bitmap
import app.config.NestedProgress
import app.template.resource.DownloadableResource
import com.daldario.nichi.privilege.model.resource.Filter
import com.daldario.nichi.template.model.Template
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Suspending access to preset, official and user templates, their filter, and downloading of
 * their resources (Java sees the Continuation form).
 */
interface TemplateRepository {
    /**
     * Both id lookups return a non-null Template, so for a missing id they can only end in an
     * exception.
     */
    suspend fun getTemplate(templateId: Int): Template

    suspend fun getPresetTemplates(): List<Template>

    /**
     * The official list is nullable, so callers must handle null; RepositoriesTest asserts it is
     * non-null and creates user templates from its first entry.
     */
    suspend fun getOfficialTemplates(): List<Template>?

    suspend fun getTemplateFilter(): Filter?

    suspend fun deleteUserTemplate(templateId: Int)

    suspend fun clearCache()

    suspend fun getUserTemplates(): List<Template>

    suspend fun getUserTemplate(templateId: Int): Template

    /**
     * Resolves to the local file for the resource once it is available.
     */
    suspend fun downloadResource(resource: DownloadableResource): File

    /**
     * Checks a whole template, while isResourceExtracted checks a single resource after unpacking.
     */
    suspend fun isTemplateDownloaded(template: Template): Boolean

    suspend fun isResourceExtracted(resource: DownloadableResource): Boolean

    /**
     * Emits download progress for the resource while the given scope is alive.
     */
    fun observeDownloadProgress(scope: CoroutineScope, resource: DownloadableResource): ReceiveChannel<Float>

    suspend fun saveTemplateCover(template: Template, bitmap: Bitmap)

    suspend fun setTemplateFavorite(template: Template, favorite: Boolean): Boolean

    /**
     * Emits nested progress for all work needed to make the template usable, bound to the given
     * scope.
     */
    fun observeTemplate(scope: CoroutineScope, template: Template): ReceiveChannel<NestedProgress>

    /**
     * Thrown by repository operations that cannot complete.
     */
    class TemplateRepositoryException : Exception()
}
