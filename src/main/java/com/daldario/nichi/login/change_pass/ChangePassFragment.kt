/*
 * Lets the user set a new password by typing it twice, then reports the result. A click on
 * vChangePass passes both fields to vm.changePassword and handles each ChangeResult it emits. Idle
 * and Loading leave the screen unchanged, Invalid and ApiError show the carried error message, and
 * Complete shows a fixed toast and pops the back stack. c observes vm.launchState for launch
 * errors, and W hands any existing view to x.d before super.W.
 */
package com.daldario.nichi.login.change_pass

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
import kotlinx.android.synthetic.main.fragment_change_pass.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePassFragment : BaseFragment() {
    private val fragmentId = R.id.changePassFragment
    override fun destinationId(): Int = fragmentId

    private val vm: ChangePassViewModel by viewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_change_pass, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vBack.setOnClickListener {
            findNavController().popBackStack()
        }
        vChangePass.setOnClickListener {
            val pass = vNewPass1.text.toString()
            val repeatPass = vNewPass2.text.toString()
            // oldPass is always an empty string here, so only the two new-password fields come
            // from the screen. Any check on the two values, such as whether they match, is left to
            // changePassword, which reports a rejection as Invalid with its own message.
            vm.changePassword(oldPass = "", newPass = pass, repeatNewPass = repeatPass).observe(viewLifecycleOwner, Observer {
                // Observed with viewLifecycleOwner, so the observer is dropped with the view. A
                // new observation starts on every click.
                when (it) {
                    is ChangePassViewModel.ChangeResult.Idle -> Unit
                    is ChangePassViewModel.ChangeResult.Loading -> Unit
                    is ChangePassViewModel.ChangeResult.Invalid -> Toast.makeText(view.context, it.error.msg, Toast.LENGTH_SHORT).show()
                    is ChangePassViewModel.ChangeResult.ApiError -> {
                        Toast.makeText(view.context, it.error.msg, Toast.LENGTH_SHORT).show()
                    }
                    is ChangePassViewModel.ChangeResult.Complete -> {
                        Toast.makeText(view.context, "修改成功", Toast.LENGTH_SHORT).show()
                        findNavController().popBackStack()
                    }
                }
            })
        }
    }

    override fun c(savedInstanceState: Bundle?) {
        super.c(savedInstanceState)
        // Observed with the fragment as owner. Only Error and InvalidApp produce a toast;
        // InvalidApp puts it.reason.reason inside a fixed message.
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
        // x.d runs only when a view exists, and always before super.W.
        view?.let { x.d(it) }
        super.W()
    }
}
