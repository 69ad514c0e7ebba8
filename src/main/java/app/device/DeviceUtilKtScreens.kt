// Part of the DeviceUtilKt facade (see DeviceUtilKt.kt): the helpers that need the router, the
// editor's view model and the error strings.
@file:JvmName("DeviceUtilKt")
@file:JvmMultifileClass

package app.device

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.editor.actions.ResourcePickerViewModel
import app.engine.start.UserRepository
import app.http.ErrorMessagesKt
import app.interceptor.FragmentLauncher
import app.interceptor.Router
import com.daldario.nichi.mainland.R
import java.net.ConnectException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Turns any failure into a string from the app's resources. HTTP errors take their text from
 * getErrorMessage, the picker and repository exceptions each get a fixed string, and host-lookup
 * or connection failures get the no-network tip. OrderException has no branch and gets the generic
 * message.
 */
fun Throwable.tipMessage(): String {
    // Order matters only for the specific exceptions; anything unmatched gets the generic message.
    return when (this) {
        is HttpException -> {
            ErrorMessagesKt.getErrorMessage(this)
        }
        is ResourcePickerViewModel.ResourceNotFoundException -> {
            globalContext.getString(R.string.tips_max_photos)
        }
        is UserRepository.LoginException -> {
            globalContext.getString(R.string.error_invalid_email)
        }
        is UserRepository.PayException -> {
            globalContext.getString(R.string.error_invalid_password)
        }
        is UserRepository.VerifyException -> {
            globalContext.getString(R.string.error_invalid_verify_code)
        }
        is UnknownHostException, is ConnectException -> {
            globalContext.getString(R.string.tips_show_no_network)
        }
        else -> {
            globalContext.getString(R.string.error_something_went_wrong)
        }
    }
}

/**
 * Routes the intent with this fragment as the launcher and returns the router's result.
 */
fun Fragment.route(intent: Intent): Boolean {
    return Router.route(FragmentLauncher(this), intent, false, null)
}

val Uri.routerHost: String
    get() = host ?: Router.getBaseUri().host ?: ""

/**
 * Unlike the host, a missing scheme with no fallback throws instead of returning empty.
 */
val Uri.routerScheme: String
    get() = scheme ?: Router.getBaseUri().scheme ?: error("The uri has no scheme been set.")
