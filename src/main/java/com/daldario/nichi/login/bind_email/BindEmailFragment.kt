/*
 * Lets the user submit an email address to bind to the account and reports the outcome with
 * toasts. A click on vBindingEmail reads the field, calls vm.bindEmail and reacts to the result it
 * returns; on success it also calls vm.updateUser and leaves the screen by popping the back stack.
 * The override c separately observes vm.launchState to show launch errors. W hands the view, when
 * there is one, to x.d before calling super.W.
 */
package com.daldario.nichi.login.bind_email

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
import kotlinx.android.synthetic.main.fragment_bind_email.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class BindEmailFragment : BaseFragment() {
    private val fragmentId = R.id.bindEmailFragment
    override fun destinationId(): Int = fragmentId

    /**
     * Created through Koin's viewModel delegate on first access, so the same instance serves both
     * the click handler and the launchState observer in c.
     */
    private val vm: BindEmailViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bind_email, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vBack.setOnClickListener {
            findNavController().popBackStack()
        }
        vBindingEmail.setOnClickListener {
            val email = vBindEmail.text.toString()
            // Observed with viewLifecycleOwner, so the observer goes away with the view. Each
            // click calls bindEmail again and observes the new result it returns, even if an
            // earlier one is still pending.
            vm.bindEmail(email).observe(viewLifecycleOwner, Observer {
                when(it) {
                    is BindEmailViewModel.BindResult.Success -> {
                        // Only Success refreshes the user and closes the screen. UserAlreadyLogin
                        // and Error show a message and leave the typed email in place for another
                        // try.
                        vm.updateUser()
                        Toast.makeText(view.context, getString(R.string.send_bind_email_success), Toast.LENGTH_SHORT).show()
                        findNavController().popBackStack()
                    }
                    is BindEmailViewModel.BindResult.UserAlreadyLogin -> Toast.makeText(view.context, getString(R.string.user_already_login_error), Toast.LENGTH_SHORT).show()
                    is BindEmailViewModel.BindResult.Error -> {
                        Toast.makeText(view.context, it.error.msg, Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    override fun c(savedInstanceState: Bundle?) {
        super.c(savedInstanceState)
        // Registered with the fragment itself as owner rather than the view. LaunchState values
        // other than Error and InvalidApp show nothing.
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

    override fun W() {
        // view is null when no view exists, and then x.d is skipped; super.W is called either way.
        view?.let { x.d(it) }
        super.W()
    }
}
