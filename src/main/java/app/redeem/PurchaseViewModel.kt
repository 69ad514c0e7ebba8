/*
 * Builds a display Product from a membership option's active price and runs the post-payment job
 * that logs a success event, reloads privileges, closes the page cache and rechecks membership.
 * startPayment reports progress through a fresh UiState LiveData inside a StatefulJob, and it
 * reads the stored product field for logging.
 */
package app.redeem

import android.app.Activity
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.DefaultTemplateTracker
import app.core.StatefulJob
import app.core.UiState
import app.device.pageCache
import app.engine.start.UserRepository
import app.privilege.PrivilegeRepository
import app.viewmodel.BaseViewModel
import com.daldario.nichi.privilege.model.Membership
import com.daldario.nichi.user.model.ProOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PurchaseViewModel(
    context: Context,
    val userRepo: UserRepository,
    val privilegeRepo: PrivilegeRepository
) : BaseViewModel() {

    lateinit var activity: Activity

    var product: Product? = null

    val productLiveData: LiveData<Product> = MutableLiveData()

    val priceLiveData: LiveData<Product> = MutableLiveData()

    val orderIdLiveData: LiveData<String> = MutableLiveData()

    val membershipLiveData: LiveData<Membership?> = MutableLiveData()

    suspend fun getProduct(option: ProOption): Product {
        val price = withContext(Dispatchers.IO) {
            userRepo.findActivePrice(option)
        }

        val remark =
            withContext(Dispatchers.IO) {
                userRepo.formatRemarkText(price)
            }

        // The original price is kept only when the price reports a discount, and the price text
        // joins unit and localized price, so a unit "$" and price "9.99" give "$9.99".
        return Product(
            if (price.getDiscount()) price.localizedOriginalPrice else null,
            remark,
            price.localizedUnit,
            price.priceRemark?.content,
            price.payment,
            price.localizedUnit + price.localizedPrice,
            option.name,
            null
        )
    }

    fun startPayment(
        product: String?,
        paymentChannel: String?,
        orderId: String
    ): StatefulJob {
        val uiState = MutableLiveData<UiState>()
        return StatefulJob(
            uiState,
            launch {
                val item = this@PurchaseViewModel.product
                // The arguments feed only the tracker's source pair; the logged name, price and
                // payment method come from the stored product and become empty strings when it is
                // null.
                val sourceInfo = DefaultTemplateTracker.INSTANCE.makeTitlePair(product, paymentChannel)
                DefaultTemplateTracker.INSTANCE.logEvent(
                    "支付成功",
                    "名称" to (item?.name ?: ""),
                    "source" to sourceInfo.first,
                    "source详情" to sourceInfo.second,
                    "价格" to (item?.priceText ?: ""),
                    "支付方式" to (item?.paymentChannel ?: "")
                )
                // Status 0 is posted before privileges reload, and its success flag is always
                // false.
                uiState.postValue(PaymentEvent(0, false))
                withContext(Dispatchers.IO) {
                    privilegeRepo.loadPrivileges()
                }
                pageCache.onClose()
                val refreshed =
                    userRepo.checkUnlimitedMembership()
                // Status 1 carries the result of the unlimited-membership check made after the
                // page cache closes.
                uiState.postValue(PaymentEvent(1, refreshed))
            }
        )
    }

    data class Product(
        val originalPrice: String?,
        val remark: String,
        val unit: String,
        val priceRemark: String?,
        val payment: String?,
        val priceText: String?,
        val name: String?,
        var paymentChannel: String?
    )

    class PaymentEvent(
        val status: Int,
        val success: Boolean
    ) : UiState
}
