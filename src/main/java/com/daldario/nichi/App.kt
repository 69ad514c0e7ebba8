package com.daldario.nichi

import android.text.TextUtils
import app.network.CallbackHolder
import b.a.a.p0.channel.Channel
import app.config.DebugConfig
import app.core.AppCallback
import app.core.BaseApplication
import app.core.ExtraProvider
import app.core.SkipCallback
import app.core.UserAgentProvider
import app.core.UserProvider
import app.crossborder.CrossBorderModule
import app.device.getAccountRepository
import app.device.getGlobalContext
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
import j.x.c
import j.x.i
import j.x.h_2
import j.x.m_2
import b.g.b.a2
import b.g.b.e0
import b.g.b.g1
import b.g.b.g2
import b.g.b.n0
import b.g.b.n4
import b.g.b.u6
import p.a.c.e.a as ModuleRunner

class App : BaseApplication() {

  override fun onCreate() {
    super.onCreate()

    // When init is disabled nothing below runs, including dependency modules and payment debug
    // flags.
    if (!initEnabled) return

    // Everything here touches the network or tracking, so it is held back until privacy consent.
    val action: () -> Unit = {
      // init flurry here
      val app = this
      val privacyModels = ArrayList<Any>()
      val debug = DebugConfig.isDebug()

      val apiKey = app.getString(R.string.flurry_api_key)
      val version = a2.a_4
      // Check if Flurry is a valid API key
      if (TextUtils.isEmpty(apiKey)) {
        // A missing key stops the whole action, so the work, network and logging setup after it
        // never runs.
        throw IllegalArgumentException("API key not specified")
      }

      e0.a = app.applicationContext
      n0.a().c = apiKey
      val flurryAgentImpl: b.g.b.a = b.g.b.a.k()
      if (b.g.b.a.j.get()) {
        // A second init is logged and skipped; the work scheduling below still runs.
        g1.b(2, "FlurryAgentImpl", "Invalid call to Init. Flurry is already initialized")
      } else {
        g1.b(2, "FlurryAgentImpl", "Initializing Flurry SDK")
        if (b.g.b.a.j.get()) {
          g1.b(2, "FlurryAgentImpl", "Invalid call to register. Flurry is already initialized")
        }
        g2.a()
        flurryAgentImpl.d(b.g.b.a.d(flurryAgentImpl, app, privacyModels))
        val subscribers: n4?
        synchronized(n4::class.java) {
          if (n4.a == null) {
            n4.a = n4()
          }
          subscribers = n4.a
        }
        val providers = u6.a()
        if (providers != null) {
          // Subscribers are wired only when providers exist; otherwise they are left unbound.
          providers.b.j(subscribers!!.h)
          providers.c.j(subscribers.i)
          providers.d.j(subscribers.f)
          providers.e.j(subscribers.g)
          providers.f.j(subscribers.l)
          providers.g.j(subscribers.d)
          providers.h.j(subscribers.e)
          providers.i.j(subscribers.k)
          providers.j.j(subscribers.b)
          providers.k.j(subscribers.j)
          providers.l.j(subscribers.c)
          providers.m.j(subscribers.m)
          providers.o.j(subscribers.n)
          providers.p.j(subscribers.o)
          providers.q.j(subscribers.p)
        }
        n0.a().c()
        u6.a().g.l = true
        // Debug builds clear g1.a and release builds set it; g1.b is then fixed at 3 either way.
        if (debug) g1.a = false else g1.a = true
        g1.b = 3
        // The timeout is 10000 milliseconds, that is 10 seconds.
        flurryAgentImpl.d(b.g.b.a.c(flurryAgentImpl, 10000L, null))
        flurryAgentImpl.d(b.g.b.a.e(flurryAgentImpl, true, false))
        // Set last, so a throw earlier in setup leaves the guard false and a later init can retry.
        b.g.b.a.j.set(true)
      }

      val workManager = m_2.b()
      // start cool launch task
      val coolLaunch = i.a(AppCoolLaunchWork::class.java)
      coolLaunch.b.k = c.a()
          .apply { this.a = h_2.CONNECTED }
          .let { c(it) }

      workManager.a("cool launch", 2, coolLaunch.a())

      // start load campaign
      val campaignWorkManager = m_2.b()
      val loadCampaign = i.a(CampaignWork::class.java)
      loadCampaign.b.k = c.a()
          .apply { this.a = h_2.CONNECTED }
          .let { c(it) }

      campaignWorkManager.a("campaign load", 2, loadCampaign.a())

      val userRepository: UserRepository = k.a.f0.a.E(app).b.b(UserRepository::class, null, null)
      val privilegeRepository: PrivilegeRepository = k.a.f0.a.E(app).b.b(PrivilegeRepository::class, null, null)

      val domain = getAccountRepository().domainName() ?: "https://mini-host.example/"
      val extraProvider = ExtraProvider(
          privilegeRepository
      )

      CalvirelConfig.host(
          host = domain,
          debug = DebugConfig.isDebug(),
          application = app,
          session = null,
          channelConfig = UserAgentProvider(
              app
          ),
          userProvider = UserProvider(
              userRepository
          )
      )
      CrumbTracker.extraProvider = extraProvider

      SplashConfig.timeout = 20000
      SplashConfig.condition = SkipCallback()
      CallbackHolder.callback = AppCallback(app, null)

      val applicationContext = getGlobalContext()
      r.a.a.c("init")
      val config = InitConfig("YOUR_APPLOG_APP_ID", Channel.get())
      config.setUriConfig(0);
      config.setEnablePlay(true);
      AppLog.setEnableLog(DebugConfig.isDebug())
      AppLog.init(applicationContext, config)
    }

    // 如果隐私策略已经同意，则直接调用 action ，否则放入队列中等待用户同意
    if (PrivacyAgreement.agreed) {
      // Already agreed: run now, on the main thread, before the module setup below.
      action.invoke()
    } else {
      // Otherwise the action waits for consent, so the dependency modules below are started first.
      PrivacyAgreement.pendingActions.add(action)
    }

    Pingpp.DEBUG = DebugConfig.isDebug()

    // Modules start every time, whether or not consent is given, so their definitions cannot rely
    // on the deferred setup.
    val module = k.a.f0.a.c0(false, false, DependencyModule, 3)
    ModuleRunner.a().b(listOf(module, CrossBorderModule.crossBorderModule))
  }
}
