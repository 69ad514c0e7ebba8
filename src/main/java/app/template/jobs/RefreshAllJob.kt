package app.template.jobs

import app.device.tryPost

// Loads privileges, clears the template cache, then loads the pro flag into proFlag
class RefreshAllJob(private val owner: TemplateViewModel) {
    suspend operator fun invoke() {
        // Privileges load first, then the cache is cleared before the membership is checked.
        owner.privilegeRepo.loadPrivileges()
        owner.templateRepo.clearCache()
        owner.proFlag.tryPost(ReloadTemplatesJob(owner)())
    }
}
