/*
 * Starts the application. After the base setup, and only when initEnabled, it builds one action
 * that configures analytics SDKs, background work, the network host, splash settings and event
 * logging. That action runs at once if privacy consent is already given; otherwise it is queued in
 * PrivacyAgreement.pendingActions. Payment debug mode and the Koin modules are set up on every
 * enabled start, whether or not consent has been given.
 */
package com.daldario.nichi

import android.text.TextUtils
import app.network.CallbackHolder
import b.a.a.p0.channel.Channel
import b.a.a.p0.provider.ButterKeyVerifier
import app.core.AppCallback
import app.core.BaseApplication
import app.core.ExtraProvider
import app.core.SkipCallback
import app.core.UserAgentProvider
import app.core.UserProvider
import app.crossborder.CrossBorderModule
import app.device.accountRepository
import app.device.globalContext
import app.engine.start.UserRepository
import app.calvirel.net.CalvirelConfig
import app.privacy.PrivacyAgreement
import app.privilege.PrivilegeRepository
import app.splash.SplashConfig
import app.tracking.CrumbTracker
import com.daldario.nichi.mainland.R
import com.daldario.nichi.work.AppCoolLaunchWork
import com.daldario.nichi.work.CampaignWork
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.pingplusplus.android.Pingpp
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.flurry.android.FlurryAgent
import app.device.koin
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import timber.log.Timber

class App : BaseApplication() {

  override fun onCreate() {
    super.onCreate()

    if (!initEnabled) return

    // This action starts Flurry and two work requests that both need a connected network: cool
    // launch is appended to any existing chain, and campaign load is dropped if one is already
    // pending. It also sets up CalvirelConfig, using a fallback host when no domain name is
    // stored, sets a 20000 ms splash timeout and starts AppLog.
    val action: () -> Unit = {
      // init flurry here
      val app = this
      val debug = ButterKeyVerifier.instance.isDebug()

      val apiKey = app.getString(R.string.flurry_api_key)
      // Check if Flurry is a valid API key
      if (TextUtils.isEmpty(apiKey)) {
        // This is thrown when the action runs, which may be later from the pending queue rather
        // than inside onCreate, and it stops every setup step after Flurry.
        throw IllegalArgumentException("API key not specified")
      }

      // Flurry's public builder does the SDK's own setup: logging (3 = debug level), the
      // session timeout and crash capture.
      FlurryAgent.Builder()
          .withLogEnabled(!debug)
          .withLogLevel(3)
          .withContinueSessionMillis(10000L)
          .withCaptureUncaughtExceptions(true)
          .build(app, apiKey)

      val workManager = WorkManager.getInstance(app)
      // start cool launch task
      val coolLaunch = OneTimeWorkRequest.Builder(AppCoolLaunchWork::class.java)
      coolLaunch.setConstraints(Constraints.Builder()
          .apply { setRequiredNetworkType(NetworkType.CONNECTED) }
          .build())

      workManager.enqueueUniqueWork("cool launch", ExistingWorkPolicy.APPEND, coolLaunch.build())

      // start load campaign
      val campaignWorkManager = WorkManager.getInstance(app)
      val loadCampaign = OneTimeWorkRequest.Builder(CampaignWork::class.java)
      loadCampaign.setConstraints(Constraints.Builder()
          .apply { setRequiredNetworkType(NetworkType.CONNECTED) }
          .build())

      campaignWorkManager.enqueueUniqueWork("campaign load", ExistingWorkPolicy.KEEP, loadCampaign.build())

      val userRepository: UserRepository = koin.get()
      val privilegeRepository: PrivilegeRepository = koin.get()

      val domain = accountRepository.domainName ?: "https://mini-host.example/"
      val extraProvider = ExtraProvider(
          privilegeRepository
      )

      CalvirelConfig.host(
          /* host = */ domain,
          /* debug = */ ButterKeyVerifier.instance.isDebug(),
          /* application = */ app,
          /* session = */ null,
          /* channelConfig = */ UserAgentProvider(
              app
          ),
          /* userProvider = */ UserProvider(
              userRepository
          )
      )
      CrumbTracker.extraProvider = extraProvider

      SplashConfig.timeoutMillis = 20000
      SplashConfig.condition = SkipCallback()
      CallbackHolder.callback = AppCallback(app, null)

      val applicationContext = globalContext
      Timber.d("init")
      val config = InitConfig("YOUR_APPLOG_APP_ID", Channel.instance.actualChannel)
      config.setUriConfig(0);
      config.setEnablePlay(true);
      AppLog.setEnableLog(ButterKeyVerifier.instance.isDebug())
      AppLog.init(applicationContext, config)
    }

    // 如果隐私策略已经同意，则直接调用 action ，否则放入队列中等待用户同意
    if (PrivacyAgreement.instance.agreed) {
      // Consent is already given, so the action runs now, synchronously inside onCreate.
      action.invoke()
    } else {
      // Deferred: none of the SDKs or work requests above are set up until this queued action is
      // invoked.
      PrivacyAgreement.pendingActions.add(action)
    }

    // This is set outside the action, so it does not wait for consent.
    Pingpp.DEBUG = ButterKeyVerifier.instance.isDebug()

    // DependencyModule is itself the module's declaration function. The cross-border module is
    // loaded alongside it in one call.
    val module = module(moduleDeclaration = DependencyModule)
    loadKoinModules(listOf(module, CrossBorderModule.crossBorderModule))
  }
}
