/*
 * Shows queued splash campaigns before handing off to the home screen. onStart asks the queue to
 * load. Each emitted campaign is drawn by the provider SDK registered for its vendor, or skipped
 * through proceed when the vendor, payload or provider is missing. The activity is the SDK's
 * callback: onClosed marks it ready and advances the queue, onContentLoaded finishes while not yet
 * ready, and finishedSignal finishes. finish registers SplashLifecycle only when no application is
 * stored yet, then opens HomeActivity unless the intent says it is interrupting.
 */
package com.daldario.nichi.splash

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.splash.SplashLifecycle
import app.campaign.CampaignCallback
import app.campaign.CampaignProviders
import app.campaign.Dismissible
import app.campaign.CampaignView
import app.campaign.splash.CampaignQueue
import com.daldario.nichi.home.HomeActivity
import com.daldario.nichi.mainland.R
import kotlinx.android.synthetic.main.splash_screen.*
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashActivity : AppCompatActivity(), CampaignCallback {
    private var controller: CampaignView? = null
    private var ready = false

    private val vm: CampaignQueue by viewModel()

    override fun proceed() {
        controller?.dismiss()
        // The queue only advances while the activity is still alive.
        if (!isFinishing && !isDestroyed) {
            vm.showNextCampaign()
        }
    }

    override fun finish() {
        // This guard lets finish run its body only once, since onStart, onContentLoaded and
        // finishedSignal can all call it.
        if (isFinishing) return
        val intent = Intent(this, HomeActivity::class.java)
        if (SplashLifecycle.application == null) {
            SplashLifecycle.lastActiveTime = System.currentTimeMillis()
            SplashLifecycle.splashClass = this::class.java
            application.also { application ->
                SplashLifecycle.application = application
                application.registerActivityLifecycleCallbacks(SplashLifecycle.INSTANCE)
                SplashLifecycle.startedCount += 1
            }
        }
        // When the extra is absent it reads as false, so home is started unless the launcher set
        // "interrupting" to true.
        if (this.intent?.getBooleanExtra("interrupting", false) == false) {
            startActivity(intent)
        }
        super.finish()
    }

    override fun onContentLoaded() {
        if (!ready) {
            finish()
        }
    }

    override fun onClosed() {
        ready = true
        proceed()
    }

    override fun onShown() {
    }

    override fun onBackPressed() {
        // Back is ignored until a campaign has been closed.
        if (ready) super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)

        vm.splashCampaigns.observe(this, Observer {
            if (it == null) return@Observer
            val root: FrameLayout = layout_root
            // Each missing piece skips straight to the next campaign instead of drawing anything.
            val vendor = it.data.vendor ?: return@Observer proceed()
            val payload = it.data.payload ?: return@Observer proceed()
            val sdk = CampaignProviders.providers[vendor] ?: return@Observer proceed()

            sdk.makeSplashView(payload, this, root, this)
        })
        vm.finishedSignal.observe(this, Observer {
            finish()
        })
    }

    override fun onDestroy() {
        controller?.dismiss()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Once a campaign has closed, returning to this activity finishes it rather than loading
        // campaigns again.
        if (ready) {
            finish()
            return
        }

        vm.loadCampaign(this)
    }

    override fun attachController(controller: Dismissible) {
        // Throws if the controller is any Dismissible other than a CampaignView.
        this.controller = controller as CampaignView
    }
}
