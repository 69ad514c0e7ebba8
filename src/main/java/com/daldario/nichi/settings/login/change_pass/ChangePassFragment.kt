/*
 * Runs a password-change screen. When submit is tapped, it reads the old password and both copies
 * of the new one. If the copies differ it stops on the spot, and otherwise it passes the old
 * password and the first copy to the view model's changePass. It then reacts to the returned job:
 * success shows a toast and leaves the screen, a PayException shows an invalid-password toast, and
 * any other failure shows nothing. The soft keyboard is hidden both on submit and when the
 * fragment pauses.
 */
package com.daldario.nichi.settings.login.change_pass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import app.engine.start.UserRepository.PayException
import app.editor.NavFragment
import app.ui.view.hideSoftKeyboard
import app.http.ToastUtil
import com.daldario.nichi.mainland.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePassFragment : NavFragment() {

    override fun getDestinationId(): Int = R.id.changePassFragment

    /**
     * Resolved lazily through Koin on first access, scoped to this fragment.
     */
    val vm: ChangePassViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_change_pass, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // The view is null once it has been destroyed, so the keyboard is only hidden while a view
        // exists.
        view?.let {
            it.hideSoftKeyboard()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<AppCompatTextView>(R.id.vBack).setOnClickListener {
            navigateUp()
        }
        requireView().findViewById<TextView>(R.id.vChangePass).setOnClickListener {
            val oldPass = requireView().findViewById<AppCompatEditText>(R.id.vOldPass).text.toString()
            val newPass1 = requireView().findViewById<EditText>(R.id.vNewPass1).text.toString()
            val newPass2 = requireView().findViewById<EditText>(R.id.vNewPass2).text.toString()
            requireView().findViewById<EditText>(R.id.vNewPass2).hideSoftKeyboard()

            // Plain string equality, so "abc" and "abc " count as different and no request is
            // sent; two empty fields pass this check.
            if (newPass1 != newPass2) {
                ToastUtil.showToast(getString(R.string.error_new_pass_are_different))
                return@setOnClickListener
            }

            // The completion cause is null only on normal completion; a cancellation or any
            // exception other than PayException produces no message.
            vm.changePass(oldPass, newPass1).invokeOnCompletion {
                if (it == null) {
                    ToastUtil.showToast(getString(R.string.tips_change_pass_success))
                    navigateUp()
                } else if (it is PayException) {
                    ToastUtil.showToast(getString(R.string.error_invalid_password))
                }
            }
        }
    }

}
