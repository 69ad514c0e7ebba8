/*
 * Runs under Robolectric with a plain Application. Before each test it starts a StubServer and a
 * full Koin graph, and after each test it stops both. Every test first logs in anonymously through
 * UserRepository, then checks one repository flow end to end against the server.
 */
package app.network

import android.app.Application
import org.robolectric.RuntimeEnvironment
import app.analytics.AppLogReporter
import app.analytics.callback.Callback
import app.campaign.CampaignModule
import app.config.AnalyticsParams
import app.config.DomainConfig
import app.core.AppCallback
import app.core.EndpointFactory
import app.core.ThemeFactory
import app.crossborder.CrossBorderModule
import app.engine.start.UserModule
import app.engine.start.UserRepository
import app.privilege.PrivilegeModule
import app.privilege.PrivilegeRepository
import app.template.di.TemplateModule
import app.template.di.TemplateRepository
import b.a.a.p0.cache.CacheModule
import b.a.a.p0.cache.ResourceCache
import com.daldario.nichi.template.TemplateApi
import java.io.File
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import stubs.server.StubServer

/** The repositories as App's Koin modules build them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RepositoriesTest {
    private val server = StubServer(0)
    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // The server starts before Koin, so its baseUrl is ready for ResourceCache below.
        server.start()
        startKoin {
            androidContext(app)
            modules(listOf(
                CacheModule.cacheModule, NetworkModule.module, UserModule.userModule, PrivilegeModule.module,
                TemplateModule.templateModule, CampaignModule.campaignModule, CrossBorderModule.crossBorderModule,
                // the beans that App gets from DependencyModule and unnamed.ModuleLambda (not in the build yet)
                module {
                    single<Callback> { AppLogReporter.INSTANCE }
                    single { EndpointFactory.INSTANCE.invoke(this, it) as DomainConfig }
                    single { ThemeFactory.INSTANCE.invoke(this, it) as AnalyticsParams }
                }))
        }
        // Set after startKoin and before any test body runs, so repository calls find a callback
        // in place.
        CallbackHolder.callback = AppCallback(app, null)
        // Points ResourceCache's domainName at the server's base URL.
        GlobalContext.get().koin.get<ResourceCache>().domainName = server.baseUrl()
    }

    @After
    fun stop() {
        // Koin stops before the server, and a new graph is built for every test, so no singleton
        // outlives a single test.
        stopKoin()
        server.stop()
    }

    /**
     * Resolves from the global Koin graph by the reified type, for example get<UserRepository>().
     */
    private inline fun <reified T> get(): T = GlobalContext.get().koin.get()

    @Test
    fun anonymousLoginThenPrivileges() = runBlocking {
        val user = get<UserRepository>()
        user.anonymousLogin()
        assertTrue(user.isLoggedIn())
        val privileges = get<PrivilegeRepository>().loadPrivileges()!!
        // Expects exactly filters 1 and 2, in that order.
        assertEquals(listOf(1, 2), privileges.filters.map { it.id })
        assertFalse(user.checkUnlimitedMembership())
    }

    @Test
    fun emailLoginWithWrongPasswordIsRefused() = runBlocking {
        val user = get<UserRepository>()
        user.anonymousLogin()
        user.bindEmail("someone@example.com", "secret123")
        // runCatching keeps the refusal as a value; it must be an HttpException with code 403, or
        // the cast fails the test.
        val refused = runCatching { user.loginWithEmail("someone@example.com", "wrong1234") }.exceptionOrNull()
        assertEquals(403, (refused as HttpException).code())
        user.loginWithEmail("someone@example.com", "secret123")
        assertEquals("someone@example.com", user.getUserInfo()!!.email)
    }

    @Test
    fun userTemplatesArePaged() = runBlocking {
        get<UserRepository>().anonymousLogin()
        val templates = get<TemplateRepository>()
        val official = templates.getOfficialTemplates()!!.first()
        // Creates three templates through TemplateApi directly, bypassing TemplateRepository; the
        // user listing below then expects two.
        repeat(3) { get<TemplateApi>().createTemplate(official) }
        assertEquals(2, templates.getUserTemplates().size)
        assertEquals(1, templates.getPresetTemplates().size)
        assertEquals(0, templates.getPresetTemplates().size)
    }

    @Test
    fun downloadedFilterIsUnzipped() {
        val templates = get<TemplateRepository>()
        // Separate runBlocking calls let the download below run in its own blocking scope.
        val filter = runBlocking {
            get<UserRepository>().anonymousLogin()
            get<PrivilegeRepository>().loadPrivileges()!!.filters.first { it.downloadUrl != null }
        }
        val progress = mutableListOf<Float>()
        // consumeEach returns only once the channel closes, so progress holds every value;
        // runBlocking also waits for any coroutines started in this.
        runBlocking { templates.observeDownloadProgress(this, filter).consumeEach { progress += it } }
        assertEquals(1f, progress.last())
        assertTrue(runBlocking { templates.isResourceExtracted(filter) })
        // The unpacked files must sit under externalCacheDir/res/filter/<id>; list() returns null
        // when the directory is missing, which fails the test through !!.
        assertTrue(File(app.externalCacheDir, "res/filter/${filter.id}").list()!!.isNotEmpty())
    }

    @Test
    fun expiredTokenIsRefreshedAndTheCallRetried() = runBlocking {
        val user = get<UserRepository>()
        user.anonymousLogin()
        // Saved before the server expires tokens, so a different token after redemption shows that
        // a refresh happened.
        val token = user.getUserInfo()!!.token
        server.expireTokens()
        // Must succeed despite the expired token; after the redemption, the user is expected to
        // have unlimited membership.
        user.redemption("NICHI-WEEK")
        assertFalse(token == user.getUserInfo()!!.token)
        assertTrue(user.checkUnlimitedMembership())
    }
}
