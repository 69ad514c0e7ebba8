/*
 * Registers the app's Koin bindings by hand. Each entry builds a BeanDefinition for a class,
 * attaches a factory object cast to Koin's Definition type, sets its kind and declares it on the
 * module. The five view-model types are factory bindings, which give a new instance per request.
 * The Callback binding is one shared instance. App passes this object to module(), which calls
 * invoke with the new module.
 */
package com.daldario.nichi

import app.core.ConfigFactory
import app.core.ModelFactory
import app.core.SingleFactory
import app.core.SingleFactoryTwo
import app.core.StoreAggregateFactory
import app.core.ClientFactory
import app.login.resetpass.ResetPassViewModel
import app.session.sync.fetch.RepositoryHolder as SessionFetcher
import app.session.sync.remove.UserViewModel as SessionRemover
import app.session.sync.write.UserActionViewModel as SessionWriter
import app.campaign.splash.CampaignQueue
import app.analytics.callback.Callback
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

/**
 * Implementing Function1<Module, Unit> lets this object stand in for a module { } lambda.
 */
object DependencyModule : Function1<Module, Unit> {
  override fun invoke(module: Module): Unit {
    val factory = Kind.Factory
    // Both leading arguments are null, so the binding is identified by its class alone.
    val sessionWriter = BeanDefinition<SessionWriter>(null, null, SessionWriter::class)
    sessionWriter.definition = SingleFactory.INSTANCE as Definition<SessionWriter>
    sessionWriter.kind = factory
    // Options(false, false) is the same for every entry. setIsViewModel runs after the declaration
    // so the view-model DSL can resolve this binding.
    module.declareDefinition(sessionWriter, Options(false, false))
    sessionWriter.setIsViewModel()
    val sessionFetcher = BeanDefinition<SessionFetcher>(null, null, SessionFetcher::class)
    sessionFetcher.definition = StoreAggregateFactory.INSTANCE as Definition<SessionFetcher>
    sessionFetcher.kind = factory
    module.declareDefinition(sessionFetcher, Options(false, false))
    sessionFetcher.setIsViewModel()
    val sessionRemover = BeanDefinition<SessionRemover>(null, null, SessionRemover::class)
    sessionRemover.definition = SingleFactoryTwo.INSTANCE as Definition<SessionRemover>
    sessionRemover.kind = factory
    module.declareDefinition(sessionRemover, Options(false, false))
    sessionRemover.setIsViewModel()
    val resetPassViewModel = BeanDefinition<ResetPassViewModel>(null, null, ResetPassViewModel::class)
    resetPassViewModel.definition = ModelFactory.INSTANCE as Definition<ResetPassViewModel>
    resetPassViewModel.kind = factory
    module.declareDefinition(resetPassViewModel, Options(false, false))
    resetPassViewModel.setIsViewModel()
    val campaignQueue = BeanDefinition<CampaignQueue>(null, null, CampaignQueue::class)
    campaignQueue.definition = ClientFactory.INSTANCE as Definition<CampaignQueue>
    campaignQueue.kind = factory
    module.declareDefinition(campaignQueue, Options(false, false))
    campaignQueue.setIsViewModel()
    val callback = BeanDefinition<Callback>(null, null, Callback::class)
    callback.definition = ConfigFactory.INSTANCE as Definition<Callback>
    // Unlike the entries above, this one is registered with Kind.Single rather than the shared
    // factory kind.
    callback.kind = Kind.Single
    // Declared without setIsViewModel, unlike the five entries above.
    module.declareDefinition(callback, Options(false, false))
  }
}
