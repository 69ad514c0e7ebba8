/*
 * Lets the user bind an email and password to the account inside a navigation graph. Clicking the
 * bind button hides the keyboard and passes both fields to BindEmailViewModel. When bindSuccess
 * fires, the fragment leaves the screen and shows a success toast.
 */
package com.daldario.nichi.settings.login.bind_email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.Observer
import app.editor.NavFragment
import app.http.ToastUtil
import app.ui.view.hideSoftKeyboard
import com.daldario.nichi.mainland.R
import kotlinx.android.synthetic.main.fragment_bind_email.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class BindEmailFragment : NavFragment() {
    private val vm : BindEmailViewModel by viewModel()
    override fun getDestinationId() = R.id.bindEmailFragment

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bind_email, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        // Closes the keyboard whenever the fragment leaves the foreground.
        view?.hideSoftKeyboard()
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vBack.setOnClickListener {
            navigateUp()
        }

        vBindingEmail.setOnClickListener {
            vLoginPass.hideSoftKeyboard()
            // Both fields are passed as raw text, with no trimming or checks here.
            vm.bindEmail(vEmail.text.toString() ,vLoginPass.text.toString())
        }

        vm.bindSuccess.observe(this, Observer {
            // navigateUp reports whether it left this destination. If it did not, the toast goes
            // through the platform Toast with the fragment's context, and it is skipped when the
            // fragment is detached.
            if(navigateUp()) {
                ToastUtil.showToast(getString(R.string.tips_bind_success))
            }else{
                context?.run {
                    Toast.makeText(this ,R.string.tips_bind_success ,Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
