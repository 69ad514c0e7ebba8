/*
 * Serves templates from the template API, a preferences-backed cache and an in-memory list of the
 * user's templates, and works out which fonts, stickers, filters and backgrounds a template needs.
 * Each template list fetched from the API gets a fresh random UUID on every element before it is
 * stored or returned. User templates are paged: getUserTemplates resets the list and cursor, then
 * getPresetTemplates appends pages until the cursor is null. observeDownloadProgress forwards
 * DownloadTask progress on a channel, then extracts the file and records it under the resource's
 * cache key, which downloadResource and isResourceExtracted read back.
 */
package app.template.di

import android.content.Context
import android.graphics.Bitmap
import app.device.cacheKey
import app.device.accountRepository
import app.device.koin
import app.device.saveAsFile
import app.network.FileUploader
import app.network.DownloadTask
import app.privilege.PrivilegeRepository
import app.template.resource.DownloadableResource
import app.config.NestedProgress
import com.daldario.nichi.core.cache.model.CachedRemoteResFile
import com.daldario.nichi.privilege.model.RespPrivileges
import com.daldario.nichi.privilege.model.resource.Filter
import com.daldario.nichi.template.TemplateApi
import com.daldario.nichi.template.model.Template
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named
import timber.log.Timber

class TemplateRepository2(
    private val appContext: Context,
    private val templateApi: TemplateApi,
    private val privilegeRepo: PrivilegeRepository,
    private val uploader: FileUploader
) : TemplateRepository {
    /**
     * Cursor for the next user-template page; null before getUserTemplates has run or once the
     * server gives no next page, and then getPresetTemplates returns an empty list.
     */
    private var nextCursor: String? = null
    private val cache = TemplatePreferences()
    /**
     * Searched by getTemplate; replaced by getUserTemplates, appended by getPresetTemplates,
     * pruned by deleteUserTemplate and prepended by saveTemplateCover.
     */
    private val userTemplates = mutableListOf<Template>()

    override suspend fun getTemplate(id: Int): Template {
        // A failure reading either cached list counts as an empty list, so only the remaining
        // sources are searched.
        val officialTemplate = try {
            cache.officialTemplates
        } catch (e: Exception) {
            emptyList<Template>()
        }
        val preset = try {
            cache.presetTemplates
        } catch (e: Exception) {
            emptyList<Template>()
        }
        // Sources are joined as official, user, then preset; single throws if no template or more
        // than one has this id, for example the same id in both official and preset lists.
        return ((officialTemplate ?: emptyList()) + userTemplates + (preset ?: emptyList())).single {
            it.id == id
        }
    }

    override suspend fun getPresetTemplates(): List<Template> {
        val cursor = nextCursor ?: return emptyList()
        // Fetches the page after the stored cursor, which is then advanced and the page appended.
        val (context, templates) = templateApi.getUserTemplates(cursor)
        templates.forEach {
            it.elements.forEach { element ->
                element.id = UUID.randomUUID().toString()
            }
        }
        nextCursor = context.next
        userTemplates.addAll(templates)
        return templates
    }

    override suspend fun getOfficialTemplates(): List<Template>? {
        // Any API failure falls back to the last cached official list, which may be null if
        // nothing was ever stored.
        try {
            val temp = templateApi.getOfficialTemplates()
            temp.data.forEach {
                it.elements.forEach { element ->
                    element.id = UUID.randomUUID().toString()
                }
            }
            cache.officialTemplates = temp.data
            return temp.data
        } catch (e: Exception) {
            return cache.officialTemplates
        }
    }

    override suspend fun getTemplateFilter(): Filter? {
        val temp = privilegeRepo.getFilters()
        return temp.firstOrNull { it.usageType == "unlimited" }
    }

    override suspend fun deleteUserTemplate(id: Int) {
        // The server delete runs first, so if it throws the local list still holds the template.
        templateApi.deleteUserTemplate(id)
        userTemplates.removeAll {
            it.id == id
        }
    }

    override suspend fun clearCache() {
        // Refetches the presets and overwrites the cached list, so every element gets a new id.
        cache.presetTemplates = templateApi.getPresetTemplates().also {
            it.forEach { template ->
                template.elements.forEach { element ->
                    element.id = UUID.randomUUID().toString()
                }
            }
        }
    }

    override suspend fun getUserTemplates(): List<Template> {
        val (context, templates) = templateApi.getUserTemplates(null)
        templates.forEach {
            it.elements.forEach { element ->
                element.id = UUID.randomUUID().toString()
            }
        }
        // A first page replaces everything loaded so far, and resetting the cursor restarts
        // paging.
        userTemplates.clear()
        userTemplates.addAll(templates)
        nextCursor = context.next
        return templates
    }

    override suspend fun getUserTemplate(id: Int): Template {
        // Empty or null cached presets trigger one refetch through clearCache; if the cache is
        // still null a TemplateRepositoryException is thrown.
        val temp = cache.presetTemplates.takeUnless { it.isNullOrEmpty() } ?: run {
            clearCache()
            cache.presetTemplates
        } ?: throw TemplateRepository.TemplateRepositoryException()
        // The preset is matched by its number of photo slots.
        return temp.single { templates ->
            templates.elements.count { it.type == "photo" } == id
        }
    }

    override suspend fun downloadResource(resource: DownloadableResource): File {
        Timber.d("getResourceFile ${resource.type},${resource.cacheKey()}")
        // The !! throws when no cache entry exists for this key.
        return File(accountRepository.getCachedFile(resource.cacheKey())!!.localPath)
    }

    override suspend fun isTemplateDownloaded(template: Template): Boolean {
        // Returns true as soon as the template or its background is not "unlimited"; only then are
        // element resources checked.
        if (template.usageType != "unlimited") {
            return true
        }

        val background = privilegeRepo.getBackground(template.backgroundId)
        if (background.usageType != "unlimited") {
            return true
        }

        val resources = mutableListOf<DownloadableResource>()
        // Each element's resourceId is looked up in fonts, stickers or filters by element type;
        // other types and unmatched ids add nothing.
        template.elements.forEach { element ->
            val list = when (element.type) {
                "text" -> privilegeRepo.getFonts()
                "sticker" -> privilegeRepo.getStickers()
                "photo" -> privilegeRepo.getFilters()
                else -> null
            }?.firstOrNull {
                it.id == element.resourceId
            }

            if (list != null) {
                resources.add(list)
            }
        }

        // An empty resource list gives false.
        return resources.any { it.usageType != "unlimited" }
    }

    override suspend fun isResourceExtracted(resource: DownloadableResource): Boolean {
        // False when there is no cache entry, no path, or the file no longer exists.
        return accountRepository.getCachedFile(resource.cacheKey())?.localPath?.let { File(it) }?.exists()
            ?: false
    }

    override fun observeDownloadProgress(
        coroutineScope: CoroutineScope,
        resource: DownloadableResource
    ): Channel<Float> {
        // Unbuffered, so each send suspends until the caller receives.
        val result = Channel<Float>()
        coroutineScope.launch {
            result.send(0f)
            Timber.d("downloading resource file: ${resource.type} ${resource.downloadUrl}")
            // Thrown inside the launched coroutine, so the caller of this method does not see it.
            val url = resource.downloadUrl ?: throw IllegalStateException(
                "Download failed, the download url is null"
            )
            // Name is a random UUID plus the url's extension, e.g. a url ending "font.zip" gives
            // "<uuid>.zip".
            val tempPath = File(
                appContext.externalCacheDir,
                "${UUID.randomUUID()}.${url.substringAfterLast(".", "")}"
            )
            val progress = Channel<Float>()
            launch { DownloadTask(progress, this, url, tempPath).download() }
            // Forwards every progress value until DownloadTask closes its channel.
            progress.consumeEach {
                result.send(it)
            }
            // The result channel closes before extraction, so a consumer may see completion while
            // isResourceExtracted still returns false.
            result.close()
            Timber.d("download finished. execute the extract")
            val file = resource.extract(appContext, tempPath).absolutePath
            accountRepository.saveCachedFile(
                resource.cacheKey(),
                CachedRemoteResFile(
                    url = url,
                    localPath = file
                )
            )
        }
        return result
    }


    override suspend fun saveTemplateCover(template: Template, cover: Bitmap) {
        val file = File(appContext.externalCacheDir, "thumb_${UUID.randomUUID()}.png")
        cover.saveAsFile(file)
        Timber.d("uploading cover file....")

        template.coverUrl = uploader.upload(file)
        Timber.d("done. ${template.coverUrl}")

        template.elements.forEach {
            // Element ids are blanked before the create call; the server's returned copy gets
            // fresh local UUIDs below.
            it.id = ""
        }
        val temp = templateApi.createTemplate(template)
        Timber.d("add template for user on server side")

        temp.elements.forEach {
            it.id = UUID.randomUUID().toString()
        }
        // Index 0 puts the newly saved template first.
        userTemplates.add(0, temp)
        Timber.d("added to local user templates")
    }

    override suspend fun setTemplateFavorite(template: Template, isFavorite: Boolean): Boolean {
        // isFavorite is passed as noFetch; true means no resource is missing.
        return getMissingResources(template, isFavorite).isEmpty()
    }

    override fun observeTemplate(
        coroutineScope: CoroutineScope,
        template: Template
    ): ReceiveChannel<NestedProgress> {
        return coroutineScope.run {
            val channel = Channel<NestedProgress>()
            launch {
                // The channel is returned at once while FrameLoader runs in the given scope.
                FrameLoader(channel, this@TemplateRepository2, coroutineScope, template)()
            }
            channel
        }
    }

    suspend fun getMissingResources(
        template: Template,
        noFetch: Boolean
    ): List<DownloadableResource> {
        val text = template.elements.filter { it.type == "text" }.map { it.resourceId }
        val sticker = template.elements.filter { it.type == "sticker" }.map { it.resourceId }
        val photo = template.elements.filter { it.type == "photo" }.map { it.resourceId }
        // The unlimited filter's id (null if none) is added to the photo filter ids.
        val downloads = photo + getTemplateFilter()?.id
        Timber.d("downloads $downloads")
        Timber.d("downloads default ${getTemplateFilter()?.id}")

        // The set drops duplicate resources; single throws unless exactly one background matches
        // backgroundId.
        fun RespPrivileges.collect(): Set<DownloadableResource> {
            return mutableSetOf<DownloadableResource>().apply {
                addAll(fonts.filter { text.contains(it.id) })
                addAll(stickers.filter { sticker.contains(it.id) })
                addAll(filters.filter { downloads.contains(it.id) })
                add(backgrounds.single { it.id == template.backgroundId })
            }
        }

        // On failure the error is rethrown unless noFetch is set, in which case privileges are reloaded.
        val result = try {
            privilegeRepo.getPrivileges()!!
        } catch (e: Throwable) {
            Timber.e(e)
            if (!noFetch) {
                throw e
            } else {
                privilegeRepo.loadPrivileges()!!
            }
        }

        var collect = result.collect()
        val isPro: Boolean = koin.get(named("isPro"))
        // Pro users reload privileges when a resource has no download url yet.
        if (isPro && collect.any { it.downloadUrl == null }) {
            collect = privilegeRepo.loadPrivileges()!!.collect()
        }

        // Only resources whose extracted file is not on disk are returned.
        return collect.filter {
            !isResourceExtracted(it)
        }
    }
}
