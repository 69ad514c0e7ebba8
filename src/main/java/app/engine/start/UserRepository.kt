/*
 * Declares the account and purchase operations the app uses: login by email or anonymously, token
 * refresh, email binding and password change, membership and resource checks, and ordering,
 * payment verification and redemption. AppCallback calls refreshToken after an HTTP 401, and
 * UserProvider reads getUserInfo's uid and token for tracking.
 */
package app.engine.start

import com.daldario.nichi.privilege.model.resource.Resource
import com.daldario.nichi.user.model.ProOption
import com.daldario.nichi.user.model.ProPrice
import com.daldario.nichi.user.model.RespOrder
import com.daldario.nichi.user.model.UserInfo

/**
 * Every member but isLoggedIn is a suspending call (Java sees the Continuation form).
 */
interface UserRepository {

    suspend fun hasEmail(): Boolean

    suspend fun bindEmail(email: String, code: String)

    suspend fun sendVerifyCode(email: String)

    suspend fun getUserInfo(): UserInfo?

    suspend fun clearUserData()

    suspend fun changePassword(oldPassword: String, newPassword: String)

    suspend fun logoff()

    suspend fun refreshToken()

    suspend fun loginWithEmail(email: String, password: String)

    suspend fun anonymousLogin()

    /**
     * This is the only synchronous member and can be called without a coroutine.
     */
    fun isLoggedIn(): Boolean

    suspend fun checkUnlimitedMembership(): Boolean

    suspend fun getProOptions(): List<ProOption>

    suspend fun createOrder(email: String, discountCode: String): RespOrder

    /**
     * These exceptions let callers tell apart which stage of login, verification, ordering or
     * payment failed.
     */
    class OrderException : Exception()

    class PayException : Exception()

    class VerifyException : Exception()

    /**
     * tipMessage maps LoginException, PayException and VerifyException to fixed error strings;
     * OrderException has no branch there and shows the generic message.
     */
    class LoginException : Exception()

    /**
     * Throws OrderException, VerifyException and PayException, so callers can react to each case
     * separately.
     */
    @Throws(OrderException::class, VerifyException::class, PayException::class)
    suspend fun verifyPayment(orderId: String, productId: String, receipt: String)

    suspend fun reportLaunch()

    suspend fun hasResourcePrivilege(resource: Resource): Boolean

    suspend fun findActivePrice(option: ProOption): ProPrice

    suspend fun formatRemarkText(proPrice: ProPrice): String

    suspend fun redemption(code: String)
}
