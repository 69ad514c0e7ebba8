package com.daldario.nichi.home

import android.content.Intent
import android.os.Bundle
import app.privacy.PrivacyAgreement
import app.privacy.PrivacyDialog
import app.home.HomeBaseActivity
import app.home.WorkStateObserver
import com.daldario.nichi.work.AnonymousLoginWork
import j.x.c
import j.x.h_2
import j.x.i
import j.x.m_2

class HomeActivity : HomeBaseActivity() {

    /**
     * Runs the anonymous login only after the privacy agreement is accepted; declining closes the
     * screen.
     */
    fun checkAgreementAndLogin() {
        val agreeAction = {
            val workRequest = i.a(AnonymousLoginWork::class.java)
            // Only run once a network connection is available
            val constraints = c.a()
            constraints.a = h_2.CONNECTED
            workRequest.b.k = c(constraints)
            m_2
                .b()
                .a(
                    "anonymous login",
                    2,
                    workRequest.a()
                )

            m_2
                .b()
                .c("anonymous login")
                .f(this, WorkStateObserver(this))
        }
        val disagreeAction = {
            finish()
        }
        if (PrivacyAgreement.agreed) {
            agreeAction()
        } else {
            // The dialog runs agreeAction on consent, disagreeAction otherwise.
            PrivacyDialog(this, agreeAction, disagreeAction).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkAgreementAndLogin()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        showLoadingViews()
        // A new intent, such as from logout, reruns the agreement check and login with loading
        // views shown.
        checkAgreementAndLogin()
    }
}
