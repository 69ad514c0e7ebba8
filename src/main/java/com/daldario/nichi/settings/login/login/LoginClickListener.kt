/*
 * One listener class serves several LoginFragment controls, and the step number fixed at
 * construction picks what a tap does. Step 0 navigates up, and step 1 sends the email and password
 * to the fragment's vm. Step 2 checks the email before opening the reset-password screen with it,
 * and step 3 empties both fields. Every branch reads the fragment's view through requireView, so a
 * tap must arrive while that view exists.
 */
package com.daldario.nichi.settings.login.login

import android.util.Patterns
import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import app.core.DialogStateObserver
import app.session.sync.fetch.LoginLoadingHandler as LoginStateCallback
import app.ui.view.hideSoftKeyboard
import app.http.ToastUtil
import com.daldario.nichi.CancelableJobDialog
import com.daldario.nichi.mainland.R

/**
 * The step values must match those passed in LoginFragment.onViewCreated; any other value throws
 * on click.
 */
class LoginClickListener(private val step: Int, private val fragment: LoginFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (step) {
            0 -> fragment.navigateUp()
            1 -> {
                fragment.requireView().findViewById<AppCompatEditText>(R.id.vLoginPass).hideSoftKeyboard()
                // Both fields are read at tap time, and the returned request supplies the job and
                // the state observed below.
                val request = fragment.vm.login(fragment.requireView().findViewById<AppCompatEditText>(R.id.vEmail).text.toString(), fragment.requireView().findViewById<AppCompatEditText>(R.id.vLoginPass).text.toString())
                val onState = LoginStateCallback(fragment)
                // Without a context no dialog is shown and the state is not observed
                val context = fragment.context ?: return
                // The dialog is handed the request's job.
                val dialog = CancelableJobDialog(context, request.job)
                // The fragment is the owner of this observation, and the observer receives both
                // the callback and the dialog.
                request.state.observe(fragment, DialogStateObserver<Any>(onState, dialog))
            }
            2 -> {
                // The whole text must match, so an empty field or "a@b" (no dot in the domain)
                // fails and only the toast is shown.
                if (!Patterns.EMAIL_ADDRESS.matcher(fragment.requireView().findViewById<AppCompatEditText>(R.id.vEmail).text).matches()) {
                    ToastUtil.showToast(fragment.getString(R.string.tips_please_input_email_to_send_verify_code))
                } else {
                    // The reset screen gets the email under the key "email".
                    fragment.navigate(R.id.action_loginFragment_to_resetPassFragment, bundleOf(
                        "email" to fragment.requireView().findViewById<AppCompatEditText>(R.id.vEmail).text.toString()
                    ))
                }
            }
            3 -> {
                fragment.requireView().findViewById<AppCompatEditText>(R.id.vEmail).setText("")
                fragment.requireView().findViewById<AppCompatEditText>(R.id.vLoginPass).setText("")
            }
            else -> throw NullPointerException()
        }
    }

}
