/*
 * A password-reset screen. On creation it asks the view model to send a verification code to the
 * email from the navigation arguments, and it shows view-model errors as toasts. The submit button
 * sends the code and both new passwords to the view model, and the back button navigates up. Both
 * buttons share one listener class that is switched by an index. Each request returns a LiveData
 * that is observed against the hosting activity, with a state handler built from this fragment.
 */
package com.daldario.nichi.settings.login.reset_pass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.core.ProgressDialog
import app.core.UiState
import app.editor.NavFragment
import app.login.resetpass.ResetPassFragmentArgs
import app.login.resetpass.ResetPassStateHandler
import app.login.resetpass.ResetPassViewModel
import app.login.resetpass.SendLinkStateHandler
import app.http.ToastUtil
import app.ui.view.setGone
import app.ui.view.setVisible
import com.daldario.nichi.mainland.R
import kotlinx.android.synthetic.main.fragment_reset_pass.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ResetPassFragment : NavFragment() {
    private val vm: ResetPassViewModel by viewModel()

    /**
     * Lazy, so the arguments bundle is read on first use. The !! throws if the fragment was
     * created without arguments.
     */
    private val args: ResetPassFragmentArgs by lazy { ResetPassFragmentArgs.fromBundle(arguments!!) }

    override fun getDestinationId() = R.id.resetPassFragment

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Listeners are attached here because the synthetic view references need the view inflated
        // in onCreateView, which runs before onActivityCreated.
        vResetPass.setOnClickListener(ResetPassClickListener(0, this))
        vBack.setOnClickListener(ResetPassClickListener(1, this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vm.errorLiveData.observe(this, Observer {
            // The pair's second element picks the message: a ResetPassError shows the fixed "new
            // passwords differ" text, and anything else shows the pair's first element.
            if (it.second is ResetPassViewModel.ResetPassError) {
                ToastUtil.showToast(getString(R.string.error_new_pass_are_different))
            } else {
                ToastUtil.showToast(it.first)
            }
        })

        // The request is sent from onCreate, so each new instance of the fragment requests a code
        // again. The activity is the lifecycle owner, so observation lasts until the activity is
        // destroyed.
        vm.sendVerifyCode(args.email).observe(requireActivity() as AppCompatActivity, SendLinkStateHandler(this) as (ProgressDialog, UiState) -> Unit)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_reset_pass, container, false)
    }

    override fun onPause() {
        // Hides the whole view before pausing; onResume makes it visible again.
        view?.let { setGone(it) }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.let { setVisible(it) }
    }

    // index 0 submits the new password, index 1 navigates back
    private class ResetPassClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(view: View) {
            when (index) {
                0 -> {
                    val fragment = target as ResetPassFragment
                    // The field texts are read at click time, so an empty field is passed as an
                    // empty string.
                    fragment.vm.resetPassword(
                        fragment.args.email,
                        fragment.vVerifyCode.text.toString(),
                        fragment.vNewPass1.text.toString(),
                        fragment.vNewPass2.text.toString()
                    ).observe(fragment.requireActivity() as AppCompatActivity, ResetPassStateHandler(fragment) as (ProgressDialog, UiState) -> Unit)
                }
                1 -> (target as ResetPassFragment).navigateUp()
                else -> throw NullPointerException()
            }
        }
    }
}
