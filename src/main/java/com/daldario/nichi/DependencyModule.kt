package com.daldario.nichi

import app.core.ConfigFactory
import app.core.ModelFactory
import app.core.SingleFactory
import app.core.SingleFactoryTwo
import app.core.StoreAggregateFactory
import app.core.ClientFactory
import app.login.resetpass.ResetPassViewModel
import app.session.sync.fetch.SessionFetcher
import app.session.sync.remove.SessionRemover
import app.session.sync.write.SessionWriter
import app.campaign.splash.CampaignQueue
import app.analytics.callback.Callback
import p.a.c.f.b_2
import p.a.c.f.c

/**
 * Each definition below follows one pattern: create it for the class, set its creator, set its
 * kind, then add it to the module.
 */
object DependencyModule : Function1<p.a.c.j.a, Unit> {
  override fun invoke(module: p.a.c.j.a): Unit {
    val factory = b_2.Factory
    // The two nulls leave the definition without qualifier or scope.
    val sessionWriter = p.a.c.f.a<SessionWriter>(null, null, SessionWriter::class)
    sessionWriter.b(SingleFactory)
    sessionWriter.c(factory)
    // Registration must come after both setters so the module stores the finished definition.
    b.c.a.a.a.k(false, false, 1, module, sessionWriter)
    k.a.f0.a.o0(sessionWriter)
    val sessionFetcher = p.a.c.f.a<SessionFetcher>(null, null, SessionFetcher::class)
    sessionFetcher.b(StoreAggregateFactory)
    sessionFetcher.c(factory)
    b.c.a.a.a.k(false, false, 1, module, sessionFetcher)
    k.a.f0.a.o0(sessionFetcher)
    val sessionRemover = p.a.c.f.a<SessionRemover>(null, null, SessionRemover::class)
    sessionRemover.b(SingleFactoryTwo)
    sessionRemover.c(factory)
    b.c.a.a.a.k(false, false, 1, module, sessionRemover)
    k.a.f0.a.o0(sessionRemover)
    val resetPassViewModel = p.a.c.f.a<ResetPassViewModel>(null, null, ResetPassViewModel::class)
    resetPassViewModel.b(ModelFactory)
    resetPassViewModel.c(factory)
    b.c.a.a.a.k(false, false, 1, module, resetPassViewModel)
    k.a.f0.a.o0(resetPassViewModel)
    val campaignQueue = p.a.c.f.a<CampaignQueue>(null, null, CampaignQueue::class)
    campaignQueue.b(ClientFactory)
    campaignQueue.c(factory)
    b.c.a.a.a.k(false, false, 1, module, campaignQueue)
    k.a.f0.a.o0(campaignQueue)
    val callback = p.a.c.f.a<Callback>(null, null, Callback::class)
    callback.b(ConfigFactory)
    // Unlike the entries above, this one is registered with b_2.Single rather than the shared
    // factory kind.
    callback.c(b_2.Single)
    // Added directly with both flags false instead of through the shared helper, so the follow-up
    // call is skipped.
    module.a(callback, c(false, false))
  }
}
