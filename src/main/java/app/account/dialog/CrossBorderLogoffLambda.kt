/*
 * Logs the user off on the IO dispatcher, then shows LogoutSuccessDialog over the host's activity.
 */
package app.account.dialog

import app.engine.start.UserRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CrossBorderLogoffLambda(
    private val host: CancelAccountDialog,
    private val agreement: UserRepository
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { agreement.logoff() }
        LogoutSuccessDialog(host.activity).show()
    }
}
