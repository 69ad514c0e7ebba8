/*
 * Hosts the login screen. It inflates the layout and exposes its view model as vm, which
 * LoginClickListener calls. The back, login and reset-password taps go to listeners with steps 0,
 * 1 and 2. Step 3 is attached to the title only when ButterKeyVerifier.instance.isDebug() is true.
 */
package com.daldario.nichi.settings.login.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.editor.NavFragment
import b.a.a.p0.provider.ButterKeyVerifier
import app.ui.view.hideSoftKeyboard
import com.daldario.nichi.mainland.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : NavFragment() {

    override fun getDestinationId(): Int = R.id.loginFragment

    /**
     * Left public because LoginClickListener starts the login through it.
     */
    val vm: LoginViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // Hides the keyboard before pausing; nothing happens if the view is already gone.
        view?.let {
            it.hideSoftKeyboard()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each number selects a branch of the when in LoginClickListener.onClick.
        requireView().findViewById<AppCompatTextView>(R.id.vBack).setOnClickListener(LoginClickListener(0, this))
        requireView().findViewById<AppCompatTextView>(R.id.vLogin).setOnClickListener(LoginClickListener(1, this))
        requireView().findViewById<AppCompatTextView>(R.id.vResetPass).setOnClickListener(LoginClickListener(2, this))
        // In debug mode, tapping the title clears the input fields
        if (ButterKeyVerifier.instance.isDebug()) {
            requireView().findViewById<AppCompatTextView>(R.id.vTitle).setOnClickListener(LoginClickListener(3, this))
        }
    }

}
