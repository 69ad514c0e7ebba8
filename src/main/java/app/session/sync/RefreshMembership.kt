package app.session.sync

import app.device.tryPost

class RefreshMembership(private val lifecycleScope: SessionSyncer) {
    suspend operator fun invoke() {
        // Posts twice: first with the stored membership, then with the first membership from
        // freshly loaded privileges, which may be null.
        lifecycleScope.userRepository.loadUserInfo().let { userInfo ->
            lifecycleScope.privilegeRepository.getMembership().let { membership ->
                lifecycleScope.uiState.tryPost(SessionSyncer.Loaded(userInfo, membership))
            }
            lifecycleScope.privilegeRepository.loadPrivileges().let { privileges ->
                lifecycleScope.uiState.tryPost(SessionSyncer.Loaded(userInfo, privileges?.memberships?.first()))
            }
        }
    }
}
