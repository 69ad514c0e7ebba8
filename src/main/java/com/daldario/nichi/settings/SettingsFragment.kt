/*
 * Shows account settings on top of the session settings screen and switches which rows are visible
 * as the user state changes. onUserStateChanged picks one of three layouts: signed out, signed in
 * with a pro membership, or signed in without one. onViewCreated wires each row's click to a
 * navigation action or a web page.
 */
package com.daldario.nichi.settings

import android.os.Bundle
import android.view.View
import app.device.expireAtString as formatExpireAt
import app.device.isPro
import app.session.sync.SettingsFragment as SessionFragment
import app.session.sync.SettingsViewModel.UserState as SessionState
import app.ui.view.setGone
import app.ui.view.setVisible
import com.daldario.nichi.mainland.R
import com.daldario.nichi.web.WebActivity
import kotlinx.android.synthetic.main.fragment_settings.*

class SettingsFragment : SessionFragment() {

    override fun onUserStateChanged(user: SessionState) {
        // A missing email, including a missing userInfo, counts as signed out, so only the
        // bind-email and login rows stay visible.
        if(user.userInfo?.email == null){
            //非登陆状态
            setVisible(vBindEmail, vLogin)
            setGone(vProExpiredAt, vBePro, vChangeAccount, vChangePassword, vUserEmail)
        }else{
            val membership = user.membership
            // A null membership falls into the non-pro branch, which shows the upgrade row instead
            // of the expiry date.
            if (membership != null && membership.isPro()) {
                setVisible(vUserEmail, vChangePassword, vChangeAccount, vProExpiredAt)
//        隐藏
                setGone(vBindEmail, vLogin, vBePro)
//        初始化
                val email = user.userInfo?.email
                vUserEmail.text = email ?: ""
                // Fills the format_expired_at string with the membership's formatted expiry.
                vProExpiredAt.text = getString(R.string.format_expired_at , membership.formatExpireAt())
            } else {
//        顯示
                setVisible(vUserEmail, vChangePassword, vChangeAccount, vBePro)
//        隐藏
                setGone(vProExpiredAt, vLogin, vBindEmail)

//        初始化
                val email = user.userInfo?.email
                vUserEmail.text = email ?: ""
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vBindEmail.setOnClickListener {
            navigate(R.id.action_global_bindEmailFragment, null)
        }
        vLogin.setOnClickListener {
            navigate(R.id.action_settingsFragment_to_loginFragment, null)
        }
        // Switching account reuses the same login destination as the login row.
        vChangeAccount.setOnClickListener {
            navigate(R.id.action_settingsFragment_to_loginFragment, null)
        }
        vChangePassword.setOnClickListener {
            navigate(R.id.action_settingsFragment_to_changePassFragment, null)
        }

        // The third-party sharing row is shown in every user state, because onUserStateChanged
        // never hides it.
        setVisible(vThirdPartyInfoShare)
        vThirdPartyInfoShare.setOnClickListener {
            WebActivity.openWeb(context!!, getString(R.string.third_party_info_share_url))
        }

    }



    override fun onDestroyView() {
        super.onDestroyView()
    }
}
