/*
 * Manages the app user's account by turning each operation into a UserApi request, then keeping a
 * local UserSession cache and the privilege data in step with the result. Anonymous login gets a
 * server identification and stores it in accountRepository, and refreshToken later trades it for a
 * new token. Email login, binding and password calls send the md5() of the password, upper-cased,
 * never the plain text. Membership checks read PrivilegeRepository and load it once if it is
 * empty, while product options are cached for two minutes.
 */
package app.engine.start

import android.util.Patterns
import androidx.annotation.VisibleForTesting
import app.analytics.logging.AnalyticsLogger
import app.device.accountRepository
import app.device.pageCache
import app.device.md5
import app.engine.start.UserRepository.LoginException
import app.engine.start.UserRepository.OrderException
import app.engine.start.UserRepository.PayException
import app.engine.start.UserRepository.VerifyException
import app.network.BaseUrlInterceptor
import app.privilege.PrivilegeRepository
import com.daldario.nichi.privilege.model.RespPrivileges
import com.daldario.nichi.privilege.model.resource.Resource
import com.daldario.nichi.user.UserApi
import com.daldario.nichi.user.model.ChangePassAuth
import com.daldario.nichi.user.model.EmailVerifyCodeTarget
import com.daldario.nichi.user.model.OrderItem
import com.daldario.nichi.user.model.ProOption
import com.daldario.nichi.user.model.ProPrice
import com.daldario.nichi.user.model.ReqBindEmail
import com.daldario.nichi.user.model.ReqChangePass
import com.daldario.nichi.user.model.ReqCreateAnonymousUserIdentification
import com.daldario.nichi.user.model.ReqCreateOrder
import com.daldario.nichi.user.model.ReqEmailLogin
import com.daldario.nichi.user.model.ReqRefreshToken
import com.daldario.nichi.user.model.ReqResetPass
import com.daldario.nichi.user.model.ReqSendVerifyCode
import com.daldario.nichi.user.model.ResetPassAuth
import com.daldario.nichi.user.model.RespOrder
import com.daldario.nichi.user.model.UserInfo
import com.flurry.android.FlurryAgent
import timber.log.Timber

/**
 * Every account call ends up here, and the cached user is shared across calls through userCache.
 */
class UserAccountRepository(
    private val userApi: UserApi,
    private val privilegeRepo: PrivilegeRepository
) : UserRepository {

    private val userCache = UserSession()

    /**
     * Resources marked "free" return true at once without reading privileges; every other
     * ownership value depends on holding an unlimited membership.
     */
    override suspend fun hasResourcePrivilege(resource: Resource): Boolean {
        if (resource.ownership == "free") {
            return true
        }
        return checkUnlimitedMembership()
    }

    /**
     * Sends a password reset, authorised by the emailed code, that sets a new hashed password for
     * the address; each check throws its own exception type before any request is made.
     */
    override suspend fun verifyPayment(mail: String, verifyCode: String, pass: String) {
        if (!isValidEmail(mail)) throw LoginException()
        if (verifyCode.isBlank() || verifyCode.length != 6) throw VerifyException()
        if (!isValidPassword(pass)) throw PayException()
        val resetPassAuth = ResetPassAuth(mail, verifyCode)
        val md5Pass = pass.md5().toUpperCase()
        val bindEmail = ReqBindEmail(mail, md5Pass)
        userApi.resetPassword(ReqResetPass(resetPassAuth, bindEmail))
    }

    /**
     * The server bind happens first, so OrderException after it means the server accepted the
     * email but there was no cached user to update.
     */
    override suspend fun bindEmail(mail: String, pass: String) {
        if (!isValidEmail(mail)) throw LoginException()
        if (!isValidPassword(pass)) throw PayException()
        val md5Pass = pass.md5().toUpperCase()
        userApi.bindEmail(ReqBindEmail(mail, md5Pass))
        val userInfo = userCache.getUserInfo() ?: throw OrderException()
        userInfo.email = mail
        userCache.setUserInfo(userInfo)
        // After the cached email changes, pageCache is closed and privileges are reloaded.
        pageCache.onClose()
        privilegeRepo.loadPrivileges()
    }

    override suspend fun createOrder(paymentType: String, productId: String): RespOrder {
        val reqOrder = ReqCreateOrder(listOf(OrderItem(productId)), paymentType)
        return userApi.createOrder(reqOrder)
    }

    override suspend fun reportLaunch() {
        userApi.reportCoolLaunch()
    }

    /**
     * expireAt is in seconds, so it is scaled to milliseconds; for example 1,700,000,000 becomes
     * 1,700,000,000,000 ms. A price with no expiry never lapses, and first throws
     * NoSuchElementException when no price qualifies.
     */
    override suspend fun findActivePrice(proOption: ProOption): ProPrice {
        return proOption.price.first { price ->
            price.enable == true &&
                    (price.expireAt == null || price.expireAt!! * 1000 > System.currentTimeMillis())
        }
    }

    /**
     * False both when no user is cached and when the cached user has no email.
     */
    override suspend fun hasEmail(): Boolean {
        val cacheUserInfo = userCache.getUserInfo()
        return cacheUserInfo?.email != null
    }

    override suspend fun getProOptions(): List<ProOption> {
        val products = userCache.productStore.read<List<ProOption>>(USER_PRODUCT)
        // Cached options are reused only while younger than TWO_MINUTES: written 90,000 ms ago
        // they are returned, but at 130,000 ms the server is asked again and the cache rewritten.
        if (products != null && System.currentTimeMillis() - userCache.productStore.getLastModified(USER_PRODUCT) < TWO_MINUTES) {
            return products
        }
        val proOptions = userApi.getProOptions()
        userCache.productStore.write(USER_PRODUCT, proOptions)
        return proOptions
    }

    /**
     * Loads privileges at most once per call; if they are still null, isUnlimited gets null and
     * the result is false.
     */
    override suspend fun checkUnlimitedMembership(): Boolean {
        var respPrivileges = privilegeRepo.getPrivileges()
        if (respPrivileges == null) {
            privilegeRepo.loadPrivileges()
            respPrivileges = privilegeRepo.getPrivileges()
        }
        return UnlimitedMembershipCheck.isUnlimited(respPrivileges)
    }

    override suspend fun anonymousLogin() {
        Timber.d("anonymous login start")
        // Clearing first means no cached user from an earlier session survives this login.
        userCache.userStore.clear()
        val seconds = System.currentTimeMillis() / 1000
        // The request identification is the upper-cased md5() of a fixed prefix plus the current
        // epoch seconds, and the same seconds go along as the timestamp.
        val identification = "Nichi:${seconds}".md5().toUpperCase()
        val timestamp = seconds.toString()
        val reqCreateAnonymousUserIdentification = ReqCreateAnonymousUserIdentification(
            identification,
            timestamp
        )
        val newUserResp =
            userApi.createIdForNewAnonymousUser(reqCreateAnonymousUserIdentification)
        // Storing the server's identification is what lets refreshToken work later without logging
        // in again.
        accountRepository.appIdentification = newUserResp.identification
        userCache.setUserInfo(UserInfo(
            uid = newUserResp.uid,
            token = newUserResp.token,
            email = null
        ))
        AnalyticsLogger.logEvent("user_email", "anonymous_login" to "no_email")
        FlurryAgent.setUserId(newUserResp.uid)
        AnalyticsLogger.logEvent("active")
        Timber.d("anonymous login success")
    }

    override suspend fun refreshToken() {
        // A missing identification triggers an anonymous login first; if it is still missing
        // afterwards, the call fails with IllegalStateException.
        if (accountRepository.appIdentification == null) {
            anonymousLogin()
        }
        val identification = accountRepository.appIdentification
            ?: throw IllegalStateException("User Identification is empty, needs restart.")
        val reqRefreshToken = ReqRefreshToken(identification)
        val resp = userApi.refreshUserToken(reqRefreshToken)
        val userInfo = userCache.getUserInfo()
        // Only an existing cached user gets the new token and uid; with nothing cached the
        // response is dropped.
        userInfo?.let {
            it.token = resp.token
            it.uid = resp.uid
            userCache.setUserInfo(it)
        }
    }

    override suspend fun loginWithEmail(mail: String, pass: String) {
        if (!isValidEmail(mail)) {
            throw LoginException()
        }
        val md5Password = pass.md5().toUpperCase()
        val reqEmailLogin = ReqEmailLogin(mail, md5Password)
        val resp = userApi.emailLogin(reqEmailLogin)
        // The base URL from the response is set before the store is reset and before privileges
        // are reloaded in this method.
        BaseUrlInterceptor.setBaseUrl(resp.domainName)
        userCache.userStore.clear()
        userCache.setUserInfo(UserInfo(
            uid = resp.uid,
            token = resp.token,
            email = mail
        ))
        privilegeRepo.loadPrivileges()
        AnalyticsLogger.logEvent("user_email", "mainland_email" to mail)
        FlurryAgent.setUserId(resp.uid)
        AnalyticsLogger.logEvent("email-login")
    }

    /**
     * True whenever USER_INFO_KEY is present, so after userStore.clear() it stays false until user
     * info is written again.
     */
    override fun isLoggedIn(): Boolean {
        return userCache.userStore.contains(USER_INFO_KEY)
    }

    /**
     * Server errors are logged and swallowed, so logoff never throws and does not touch local
     * data.
     */
    override suspend fun logoff() {
        try {
            userApi.logoff()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override suspend fun changePassword(oldPass: String, newPass: String) {
        if (!isValidPassword(newPass)) {
            throw PayException()
        }
        // Requires a cached user that has an email, otherwise OrderException; the old and new
        // passwords are each hashed the same way.
        val cacheUserInfo = userCache.getUserInfo() ?: throw OrderException()
        val email = cacheUserInfo.email ?: throw OrderException()
        val md5OldPass = oldPass.md5().toUpperCase()
        val changePassAuth = ChangePassAuth(email, md5OldPass)
        val md5NewPass = newPass.md5().toUpperCase()
        val bindEmail = ReqBindEmail(email, md5NewPass, "emailMood")
        userApi.changePassword(ReqChangePass(changePassAuth, bindEmail))
    }

    override suspend fun clearUserData() {
        userCache.userStore.clear()
        privilegeRepo.sync()
    }

    override suspend fun getUserInfo(): UserInfo? {
        return userCache.getUserInfo()
    }

    override suspend fun sendVerifyCode(mail: String) {
        userApi.sendVerifyCode(ReqSendVerifyCode(EmailVerifyCodeTarget(mail)))
    }

    // Replaces each #{fieldName} placeholder in the remark with the value of the matching ProPrice field.
    override suspend fun formatRemarkText(proPrice: ProPrice): String {
        var remark = proPrice.remark?.content ?: return ""
        val pattern = "#[{][^}]+[}]".toPattern()
        val matcher = pattern.matcher(remark)
        val matches = mutableListOf<String>()
        while (matcher.find()) {
            matches.add(matcher.group().removePrefix("#{").removeSuffix("}"))
        }
        // single throws if no declared ProPrice field has the placeholder's name. A null field
        // value becomes the text "null". Example: "Only #{x}" with field x = 9 gives "Only 9".
        val fields = matches.map { name -> ProPrice::class.java.declaredFields.single { it.name == name } }
        val values = fields.map {
            it.isAccessible = true
            it.get(proPrice).toString()
        }
        // values line up with matches by index, so replacing in the same order puts each value in
        // its own placeholder.
        matches.forEachIndexed { index, s ->
            remark = remark.replace("#{${s}}", values[index])
        }
        return remark
    }

    @VisibleForTesting
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    @VisibleForTesting
    fun isValidPassword(pass: String): Boolean {
        return PASSWORD_PATTERN.matcher(pass).matches()
    }

    override suspend fun redemption(code: String) {
        userApi.redemption(code)
    }

    /**
     * Only the first membership is checked; a null response, a null list or an empty list all give
     * false.
     */
    object UnlimitedMembershipCheck {
        fun isUnlimited(respPrivileges: RespPrivileges?): Boolean {
            val unlimited = respPrivileges?.memberships?.firstOrNull()
            return unlimited?.usageType == UNLIMITED
        }
    }

    companion object {
        private const val UNLIMITED = "unlimited"
        private const val USER_PRODUCT = "pro options 20190924"
        private const val USER_INFO_KEY = "user info"
        /**
         * Milliseconds, compared with the age of the cached product file.
         */
        private const val TWO_MINUTES = 120000
        private val PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[a-zA-Z])(?=\\S+$).{8,20}$".toPattern()
    }
}
