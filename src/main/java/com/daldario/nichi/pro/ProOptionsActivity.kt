/*
 * Pro-membership purchase screen that builds on the shared ProOptionsActivity2 flow with login,
 * membership display and Ping++ payment. The membership observer switches between an expiry label
 * and a login button. showPrice opens a bottom sheet where the user picks WeChat or Alipay;
 * confirming sets the product's channel and calls purchase, which runs PaymentLaunchTask under a
 * progress dialog. Ping++ reports back through onActivityResult, where pay_result picks a toast
 * and success posts an empty order id.
 */
package com.daldario.nichi.pro

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import app.device.tryPost
import app.device.expireAtString
import app.device.isPro
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.ProgressDialog
import app.core.StatefulJob
import app.core.UiState
import app.redeem.PaymentLaunchTask
import app.redeem.PaymentLoadingHider
import app.redeem.ProOptionsActivity2
import kotlinx.coroutines.launch
import app.redeem.PurchaseViewModel
import app.redeem.PurchaseViewModel.Product
import app.http.ToastUtil
import app.analytics.logging.AnalyticsLogger
import app.analytics.logging.LogException
import app.ui.view.setGone
import app.ui.view.setVisible
import app.interceptor.Router.routeIntentFromContext
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.daldario.nichi.mainland.R
import com.daldario.nichi.privilege.model.Membership
import com.daldario.nichi.settings.login.bind_email.BindEmailActivity
import com.daldario.nichi.settings.login.login.LoginActivity
import com.pingplusplus.android.Pingpp
import androidx.lifecycle.Observer
import kotlinx.android.synthetic.main.activity_pro_options.*
import kotlinx.android.synthetic.main.bottom_sheet_dialog_payments.*

class ProOptionsActivity : ProOptionsActivity2() {

    override fun getMembershipObserver() = membershipObserver

    // A pro member with no expireAt sees neither the login button nor an expiry label; a null or
    // non-pro membership sees only the login button.
    private val membershipObserver = Observer<Membership?> { membership ->
        if (membership != null && membership.isPro()) {
            setGone(vNormalLogin)
            if (membership.expireAt == null) {
                setGone(vProExpiredAt)
            } else {
                setVisible(vProExpiredAt)
                vProExpiredAt.text = getString(R.string.format_expired_at, membership.expireAtString())
            }
        } else {
            setGone(vProExpiredAt)
            setVisible(vNormalLogin)
        }
    }

    override fun initViews() {
        super.initViews()
        vNormalLogin.setOnClickListener { view -> routeIntentFromContext(this, Intent(this, LoginActivity::class.java)) }
    }

    override fun startPayment(orderId: String) {
        // Status 0 keeps the loading dialog up with the waiting-payment text; any other status
        // dismisses it, and an unsuccessful event then sends the user to bind an email.
        vm2.startPayment(sourceType2, sourceId2, orderId)
                .observe(this, { loading, state ->
                    state as PurchaseViewModel.PaymentEvent
                    if (state.status.equals(0)) {
                        loading.show()
                        loading.setProgress(R.string.waiting_payment)
                    } else {
                        loading.dismiss()
                        if (!state.success) {
                            routeIntentFromContext(this, Intent(this, BindEmailActivity::class.java))
                        }
                    }
                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /** 判断 Ping++ 返回的数据。 */
        //支付页面返回处理
        if (Pingpp.REQUEST_CODE_PAYMENT == requestCode) {
            // Only RESULT_OK results are read; a cancelled or failed activity result shows no
            // toast at all.
            if (Activity.RESULT_OK == resultCode) {
                val result = data!!.extras!!
                when (result.getString("pay_result")) {
                    "success" -> {
                        ToastUtil.showToast(getString(R.string.tips_pay_success))
                        // After success the order-id live data is given an empty string in place
                        // of the paid order's id.
                        vm2.orderIdLiveData.tryPost("")
                    }
                    "fail" -> {
                        ToastUtil.showToast(getString(R.string.tips_pay_error))
                        // Only the fail branch is logged, carrying Ping++'s error_msg, extra_msg
                        // and code; the other outcomes just show a toast.
                        AnalyticsLogger.logError(AnalyticsLogger.INSTANCE, LogException("pay failure: ${result.getString("error_msg")}, ${result.getString("extra_msg")}, ${result.getInt("code")}"), null, null, 6)
                    }
                    "cancel" -> {
                        ToastUtil.showToast(getString(R.string.tips_user_cancel_payment))
                    }
                    "invalid" -> {
                        // An invalid result is answered with the hint to install WeChat first.
                        ToastUtil.showToast(getString(R.string.tips_install_wechat_first))
                    }
                    "unknown" -> {
                        ToastUtil.showToast(getString(R.string.tips_pay_error))
                    }
                    else -> {
                        ToastUtil.showToast(getString(R.string.error_something_went_wrong))
                    }
                }
            }
        }
    }

    /** Submits the product's order and hands its charge to Ping++, the loading dialog up meanwhile. */
    @Suppress("UNCHECKED_CAST")
    fun purchase(product: Product) {
        val state = MutableLiveData<PurchaseViewModel.PaymentEvent>()
        // The same state object is written by PaymentLaunchTask and read by StatefulJob as
        // UiState, which PaymentLoadingHider turns into progress-dialog changes; the unchecked
        // casts depend on PaymentEvent being a UiState and on the hider's function type.
        StatefulJob(state as LiveData<UiState>, vm2.launch { PaymentLaunchTask(state, vm2, product).run() })
                .observe(this, PaymentLoadingHider.instance as (ProgressDialog, UiState) -> Unit)
    }

    override fun showPrice(product: Product) {
        val sheetDialog = BottomSheetDialog(this).apply {
            setContentView(R.layout.bottom_sheet_dialog_payments)
            // Click handlers are wired in the show listener, after the layout is set and the
            // dialog is on screen, so the synthetic lookups on the dialog find the sheet's views.
            setOnShowListener(PaymentSheetShowListener(this, this@ProOptionsActivity, product))
        }
        sheetDialog.show()
    }

    internal class PaymentSheetShowListener(val sheet: BottomSheetDialog, val activity: ProOptionsActivity, val product: Product)
        : DialogInterface.OnShowListener {
        override fun onShow(di: DialogInterface?) {
            val c = di as Dialog
            // Modes 0 and 1 keep the two channel checkboxes mutually exclusive; mode 2 below
            // receives the dialog itself instead of this listener.
            c.vWechatPayment.setOnClickListener(PaymentOptionClickListener(0, this))
            c.vAlipayPayment.setOnClickListener(PaymentOptionClickListener(1, this))
            c.vOkForPay.setOnClickListener({ _ ->
                c.dismiss()
                // Alipay is chosen only when its box is checked; otherwise, even with neither box
                // checked, the channel falls back to pingxx:wx.
                val chan = if (sheet.vAlipayPayment.isChecked) {
                    "pingxx:alipay"
                } else {
                    "pingxx:wx"
                }
                product.paymentChannel = chan
                activity.purchase(product)
            })

            c.vDismissPayment.setOnClickListener(PaymentOptionClickListener(2, c))
        }

        /**
         * What target must be depends on mode: a PaymentSheetShowListener for 0 and 1 and a Dialog
         * for 2, so a mismatched pair fails its cast only when clicked; any other mode does
         * nothing.
         */
        internal class PaymentOptionClickListener(val mode: Int, val target: Any) : View.OnClickListener {
            override fun onClick(view: View?) {
                when (mode) {
                    0 -> {
                        (target as PaymentSheetShowListener).sheet.vWechatPayment.isChecked = true
                        (target as PaymentSheetShowListener).sheet.vAlipayPayment.isChecked = false
                    }
                    1 -> {
                        (target as PaymentSheetShowListener).sheet.vWechatPayment.isChecked = false
                        (target as PaymentSheetShowListener).sheet.vAlipayPayment.isChecked = true
                    }
                    2 -> (target as Dialog).dismiss()
                }
            }
        }
    }
}
