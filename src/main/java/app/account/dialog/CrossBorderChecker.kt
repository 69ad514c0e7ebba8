/*
 * Decides whether the cross-border agreement dialog must be shown before continuing. It logs the
 * current state and drops any call within one second of the last one. If agreement is already
 * stored, it calls onComplete at once. Otherwise it loads on IO whether agreement is required,
 * then either shows CrossBorderDialog with onComplete or calls onComplete directly.
 */
package app.account.dialog

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import app.crossborder.storage.AgreementStore
import app.device.accountRepository
import app.device.koin
import app.logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shared by all calls; starting at zero lets the first call pass.
 */
private var lastCheckMillis: Long = 0

fun checkCrossBorder(componentActivity: ComponentActivity, onComplete: () -> Unit) {
    val message = """
        CurrentUserHost:　${accountRepository.domainName}
        Cross border agreed: ${koin.get<AgreementStore>().isAgreed()}
    """.trimIndent()
    Logger.debug(message)

    // Ignore repeated checks within one second
    val current = System.currentTimeMillis()
    // Example: a call at 1500 ms after one at 1000 ms gives 500 < 1000, so it returns without
    // calling onComplete.
    if (current - lastCheckMillis < 1000) {
        return
    } else {
        lastCheckMillis = current
    }

    val store = koin.get<AgreementStore>()
    if (store.isAgreed()) {
        Logger.debug("cross border is agreed, so skip")
        onComplete()
        return
    }

    // lifecycleScope cancels this coroutine if the activity is destroyed before the load finishes.
    componentActivity.lifecycleScope.launch {
        val required = withContext(Dispatchers.IO) { store.loadAgreementRequired() }
        Logger.debug("cross border: $required")
        if (required) {
            CrossBorderDialog(
                componentActivity,
                onComplete
            ).show()
        } else {
            onComplete()
        }
    }
}
