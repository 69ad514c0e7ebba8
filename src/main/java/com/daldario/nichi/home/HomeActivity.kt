/*
 * Starts anonymous login on the home screen, but only once the user has accepted the privacy
 * agreement. On creation and on each new intent it checks the stored agreement. If the user has
 * not agreed, it shows a dialog that either runs the login or closes the activity. Login runs as
 * unique background work that waits for a network connection, and its state is observed for the
 * lifetime of this activity.
 */
package com.daldario.nichi.home

import android.content.Intent
import android.os.Bundle
import app.privacy.PrivacyAgreement
import app.privacy.PrivacyDialog
import app.home.HomeBaseActivity
import app.home.WorkStateObserver
import com.daldario.nichi.work.AnonymousLoginWork
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

class HomeActivity : HomeBaseActivity() {

    fun checkAgreementAndLogin() {
        // The KEEP policy under the name "anonymous login" drops a new request while one with that
        // name is still pending or running. Repeated calls from onCreate and onNewIntent therefore
        // do not queue duplicate logins.
        val agreeAction = {
            val workRequest = OneTimeWorkRequest.Builder(AnonymousLoginWork::class.java)
            // Only run once a network connection is available
            val constraints = Constraints.Builder()
            constraints.setRequiredNetworkType(NetworkType.CONNECTED)
            workRequest.setConstraints(constraints.build())
            WorkManager
                .getInstance()
                .enqueueUniqueWork(
                    "anonymous login",
                    ExistingWorkPolicy.KEEP,
                    workRequest.build()
                )

            WorkManager
                .getInstance()
                .getWorkInfosForUniqueWorkLiveData("anonymous login")
                .observe(this, WorkStateObserver<Any>(this))
        }
        // Declining the agreement closes the home screen.
        val disagreeAction = {
            finish()
        }
        // Once agreed, the dialog is skipped and login starts right away.
        if (PrivacyAgreement.instance.agreed) {
            agreeAction()
        } else {
            PrivacyDialog(this, agreeAction, disagreeAction).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkAgreementAndLogin()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The loading views are shown again before the agreement check and login are repeated for
        // the new intent.
        showLoadingViews()
        checkAgreementAndLogin()
    }
}
