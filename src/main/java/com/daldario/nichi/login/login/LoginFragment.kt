/*
 * Login screen that sends the typed email and password to LoginViewModel and shows each result as
 * a toast. A login click goes through the companion's onLoginClick. A completed login then starts
 * observing the view model's password-check state, and only a failure from that check is shown.
 * The reset-password link forwards the current email text as a navigation argument. c reports
 * launch errors, and W hands any existing view to x.d before super.W.
 */
package com.daldario.nichi.login.login

import a.b.a.x
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.daldario.nichi.base.LaunchState
import b.a.a.p0.provider.ButterKeyVerifier
import com.daldario.nichi.login.reset_pass.ResetPassFragmentArgs
import com.daldario.nichi.mainland.R
import com.daldario.nichi.ui.BaseFragment
import kotlinx.android.synthetic.main.fragment_login.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginFragment : BaseFragment() {
    private val fragmentId = R.id.loginFragment
    override fun destinationId(): Int = fragmentId

    /**
     * Not private because the companion's onLoginClick reaches the view model through the fragment
     * instance.
     */
    val vm: LoginViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Back closes the whole host activity instead of popping the back stack. If the context is
        // not an Activity, the safe cast yields null and nothing happens.
        vBack.setOnClickListener { (context as? Activity)?.finish() }
        vLogin.setOnClickListener { onLoginClick(this@LoginFragment) }
        vResetPass.setOnClickListener {
            // Whatever is in vEmail, even an empty string, becomes ResetPassFragment's email
            // argument, and that screen immediately asks for a reset code for it.
            findNavController().navigate(R.id.resetPassFragment,
                    ResetPassFragmentArgs.Builder(vEmail.text.toString()).build().toBundle())
        }
        // The title opens LegacyLoginActivity only when isDebug() returned true at view creation;
        // otherwise the title gets no click listener.
        if (ButterKeyVerifier.instance.isDebug()) {
            vTitle.setOnClickListener {
                Intent(this@LoginFragment.requireContext(), LegacyLoginActivity::class.java)
                        .let(::startActivity)
            }
        }
    }

    override fun c(savedInstanceState: Bundle?) {
        super.c(savedInstanceState)
        vm.launchState().observe(this, Observer {
            when (it) {
                is LaunchState.Error -> {
                    Toast.makeText(requireContext(), it.error.msg, Toast.LENGTH_SHORT).show()
                }
                is LaunchState.InvalidApp -> {
                    Toast.makeText(requireContext(), "应用不可用（${it.reason.reason}）", Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    companion object {
        /**
         * Gets every view and the view model through the given fragment. The login result is
         * observed with the fragment, not its view, as lifecycle owner, and each call starts a new
         * observation.
         */
        fun onLoginClick(fragment: LoginFragment) {
            val vm = fragment.vm
            vm.login(fragment.vEmail.text.toString(),
                    fragment.vLoginPass.text.toString()).observe(fragment, Observer {
                when (it) {
                    is LoginViewModel.LoginResult.Idle -> Toast.makeText(fragment.requireContext(), "待登录", Toast.LENGTH_SHORT).show()
                    is LoginViewModel.LoginResult.Invalid -> Toast.makeText(fragment.requireContext(), it.error.msg, Toast.LENGTH_SHORT).show()
                    is LoginViewModel.LoginResult.ApiError -> Toast.makeText(fragment.requireContext(), it.error.msg, Toast.LENGTH_SHORT).show()
                    is LoginViewModel.LoginResult.Complete -> {
                        vm.getCheckPassState().observe(fragment, Observer {
                            when (it) {
                                is LoginViewModel.CheckPassResult.Failure -> Toast.makeText(fragment.requireContext(), it.error.msg, Toast.LENGTH_SHORT).show()
                            }
                        })
                    }
                }
            })
        }
    }

    override fun W() {
        // x.d is skipped when view is null; super.W runs either way.
        view?.let { x.d(it) }
        super.W()
    }
}
