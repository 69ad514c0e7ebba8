package app.template.jobs

import app.device.setLiveValue

// Loads privileges, clears the template cache, then loads the user into userLiveData
class RefreshAllJob(private val owner: TemplateViewModel) {
    suspend operator fun invoke() {
        // Privileges load first, then the cache is cleared before the user is fetched.
        owner.privilegeRepository.loadPrivileges()
        owner.templateRepository.clearCache()
        owner.userLiveData.setLiveValue(owner.userRepository.fetchUser())
    }
}
