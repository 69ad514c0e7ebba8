/*
 * Serves privilege resources (fonts, stickers, filters, brushes, backgrounds, memberships) from a
 * PrivilegeCache, and loadPrivileges refreshes that cache from the API. Fonts, stickers and
 * filters also get an in-memory list held in fields. The load methods fill these lists on first
 * use, and loadPrivileges clears them when a refresh starts. Several getters force-unwrap the
 * cached response, so they throw when nothing is cached.
 */
package app.privilege

import app.logging.Logger
import com.daldario.nichi.privilege.PrivilegeApi
import com.daldario.nichi.privilege.model.Membership
import com.daldario.nichi.privilege.model.RespPrivileges
import com.daldario.nichi.privilege.model.resource.Background
import com.daldario.nichi.privilege.model.resource.Brush
import com.daldario.nichi.privilege.model.resource.Filter
import com.daldario.nichi.privilege.model.resource.Font
import com.daldario.nichi.privilege.model.resource.Sticker

class PrivilegeRepositoryImpl(private val api: PrivilegeApi) : PrivilegeRepository {
  /**
   * Null means the list has not been loaded since the last refresh began.
   */
  private var fontCache: List<Font>? = null

  private var stickerCache: List<Sticker>? = null

  private var filterCache: List<Filter>? = null

  private val cache = PrivilegeCache()

  override suspend fun getPrivileges(): RespPrivileges? {
    return cache.getCachedPrivileges()
  }

  override suspend fun getFilter(id: Int?): Filter? {
    // Gives null when no filter matches the id, and also when more than one does.
    return loadFilters().singleOrNull { filter -> filter.id == id }
  }

  override suspend fun getFilters(): List<Filter> {
    return cache.getCachedPrivileges()!!.filters
  }

  override suspend fun getBrushes(): List<Brush> {
    return cache.getCachedPrivileges()!!.brushes
  }

  override suspend fun getMembership(): Membership? {
    val privileges = cache.getCachedPrivileges()

    // Takes the first membership. The result is null both when the list is empty and when no
    // privileges are cached.
    return if (privileges?.memberships?.isEmpty() == true) null else privileges?.memberships?.get(0)
  }

  override suspend fun getBackground(id: Int): Background {
    // single throws unless exactly one background carries this id.
    return cache.getCachedPrivileges()!!.backgrounds.single { background -> background.id == id }
  }

  override suspend fun getStickers(): List<Sticker> {
    return cache.getCachedPrivileges()!!.stickers
  }

  override suspend fun getFonts(): List<Font> {
    return cache.getCachedPrivileges()!!.fonts
  }

  override suspend fun loadPrivileges(): RespPrivileges? {
    val privileges: RespPrivileges

    try {
      // The lists are cleared before the request, so they are emptied even when the call fails.
      fontCache = null
      stickerCache = null
      filterCache = null

      privileges = api.getPrivileges()
    } catch (exception: Exception) {
      Logger.warn(exception)
      // When the API fails, this falls back to whatever the cache already holds, which may be
      // null.
      return cache.getCachedPrivileges()
    }

    try {
      cache.storage.write("resources 20191025", privileges)
    } catch (exception: Exception) {
      Logger.warn(exception)
      // If writing the response fails, the earlier cached value is returned instead of the freshly
      // fetched one.
      return cache.getCachedPrivileges()
    }

    return privileges
  }

  override suspend fun getSticker(id: Int?): Sticker? {
    return loadStickers().singleOrNull { sticker -> sticker.id == id }
  }

  override suspend fun getMemberships(): List<Membership> {
    // Unlike the other list getters, this one tolerates an empty cache.
    return cache.getCachedPrivileges()?.memberships ?: emptyList()
  }

  suspend fun loadFilters(): List<Filter> {
    filterCache?.let {
      return it
    }
    // The list is filled through getFilters, so it throws if nothing is cached.
    return getFilters().also { filterCache = it }
  }

  suspend fun loadFonts(): List<Font> {
    fontCache?.let {
      return it
    }
    return getFonts().also { fontCache = it }
  }

  suspend fun loadStickers(): List<Sticker> {
    stickerCache?.let {
      return it
    }
    // Reads the cached response directly rather than going through getStickers.
    return cache.getCachedPrivileges()!!.stickers.also { stickerCache = it }
  }

  override suspend fun getFont(id: Int?): Font? {
    return loadFonts().singleOrNull { font -> font.id == id }
  }

  override suspend fun sync() {
    // Only the storage is cleared; the in-memory lists keep their contents until loadPrivileges
    // runs.
    cache.storage.clear()
  }
}
