package app.session.sync

import app.device.tryPost

class RefreshMembership(private val lifecycleScope: SettingsViewModel) {
    suspend operator fun invoke() {
        // Posts twice: first with the stored membership, then with the first membership from
        // freshly loaded privileges, which is null for a user with none.
        lifecycleScope.userRepository.getUserInfo().let { userInfo ->
            lifecycleScope.privilegeRepository.getMembership().let { membership ->
                lifecycleScope.userState.tryPost(SettingsViewModel.UserState(userInfo, membership))
            }
            lifecycleScope.privilegeRepository.loadPrivileges().let { privileges ->
                lifecycleScope.userState.tryPost(SettingsViewModel.UserState(userInfo, privileges?.memberships?.firstOrNull()))
            }
        }
    }
}
