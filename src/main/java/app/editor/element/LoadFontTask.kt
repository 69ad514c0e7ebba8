/*
 * Builds a TextElementView for the controller's font element by looking up the font resource,
 * downloading its file and wrapping it; every failure path yields null.
 */
package app.editor.element

import android.content.Context
import app.device.koin
import app.privilege.PrivilegeRepository
import app.template.di.TemplateRepository

suspend fun loadFont(controller: ElementController, context: Context): TextElementView? {
    return try {
        val templateRepository: TemplateRepository = koin.rootScope.get()
        val privilegeRepository: PrivilegeRepository = koin.rootScope.get()
        val resourceId = controller.element.resourceId
        // An unknown resource id returns null right away, without a download.
        val resource = privilegeRepository.getFont(resourceId) ?: return null
        val file = templateRepository.downloadResource(resource)
        return if (file.exists()) {
            TextElementView(file, context, controller)
        } else null
    } catch (e: Exception) {
        null
    }
}
