/*
 * Completes a password reset for the email passed in the navigation arguments. When c runs, it
 * asks vm.requestResetCode to issue a code for that email and shows a generic error toast if the
 * request reports Error or Failure. A click on vResetPass goes through onResetClick, which sends
 * the email, the typed code and both new-password fields to vm.resetPassword. Success shows a
 * toast and navigates up; failure only shows a toast.
 */
package com.daldario.nichi.login.reset_pass

import a.b.a.x
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.daldario.nichi.base.LaunchState
import com.daldario.nichi.mainland.R
import com.daldario.nichi.ui.BaseFragment
import kotlinx.android.synthetic.main.fragment_reset_pass.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPassFragment : BaseFragment() {
    private val fragmentId = R.id.resetPassFragment
    override fun destinationId(): Int = fragmentId

    /**
     * Parsed lazily on first use. arguments!! throws if the fragment has no arguments bundle, so
     * it must be opened through navigation that supplies ResetPassFragmentArgs.
     */
    val args: ResetPassFragmentArgs by lazy { ResetPassFragmentArgs.fromBundle(arguments!!) }
    val vm: ResetPassViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_reset_pass, container, false)

    /**
     * The listeners read the input fields only when clicked, so whatever is typed at that moment
     * is sent.
     */
    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        vResetPass.setOnClickListener {
            onResetClick(this@ResetPassFragment)
        }
        vBack.setOnClickListener {
            findNavController().popBackStack()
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
        // A code is requested each time c runs, for the same email that the reset later submits. A
        // successful request posts no value, so nothing is shown, and both Error and Failure use
        // the single unknown_error_occured text.
        vm.requestResetCode(args.email).observe(this, Observer {
            when (it) {
                is ResetPassViewModel.ChangeResult.Error -> {
                    Toast.makeText(requireContext(), getString(R.string.unknown_error_occured), Toast.LENGTH_SHORT).show()
                }
                is ResetPassViewModel.ChangeResult.Failure -> {
                    Toast.makeText(requireContext(), getString(R.string.unknown_error_occured), Toast.LENGTH_SHORT).show()
                }
            }
        })
    }

    companion object {
        /**
         * The email comes from args, not from a field on this screen, so it cannot be changed
         * here. Example: code 123456 with new passwords abc and abd is rejected inside the view
         * model and shows only the reset_failure toast.
         */
        fun onResetClick(fragment: ResetPassFragment) {
            fragment.vm.resetPassword(fragment.args.email,
                    fragment.vVerifyCode.text.toString(),
                    fragment.vNewPass1.text.toString(),
                    fragment.vNewPass2.text.toString()
            ).observe(fragment, Observer {
                when (it) {
                    is ResetPassViewModel.ResetResult.Success -> {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.reset_success), Toast.LENGTH_SHORT).show()
                        fragment.findNavController().navigateUp()
                    }
                    is ResetPassViewModel.ResetResult.Failure -> {
                        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.reset_failure), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    override fun W() {
        // x.d runs only when a view exists, before super.W.
        view?.let { x.d(it) }
        super.W()
    }
}
