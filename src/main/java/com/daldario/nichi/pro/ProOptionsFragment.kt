/*
 * Runs the pro purchase screen. onCreate subscribes observers to the view model's payment,
 * redemption, pay-query and option LiveData and logs a page-view event; onViewCreated then wires
 * the click handlers and starts loading goods. Choosing a plan sets currentOption and opens a
 * bottom-sheet payment dialog, whose show listener gets the chosen option. Payment results return
 * through onActivityResult, which queries the pay event on success. A code entered in the
 * redemption dialog is posted to redemptionCode, and its observer calls vm.redemption with the
 * source arguments.
 */
package com.daldario.nichi.pro

import a.b.a.x
import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.Observer
import com.androidadvance.topsnackbar.TSnackbar
import com.daldario.nichi.ViewIds
import com.daldario.nichi.base.BaseFragment
import com.daldario.nichi.mainland.R
import com.crashlytics.android.answers.Answers
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.textfield.TextInputEditText
import com.pingplusplus.android.Pingpp
import io.fabric.sdk.android.Fabric
import kotlin.contracts.ExperimentalContracts
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProOptionsFragment : BaseFragment() {

    override val navigationId = R.id.proOptionsFragment

    private var snackbar: TSnackbar? = null

    private fun setupClickListeners() {
        (getCachedView(ViewIds.vNormalLogin) as AppCompatTextView).paintFlags =
            (getCachedView(ViewIds.vNormalLogin) as AppCompatTextView).paintFlags or Paint.UNDERLINE_TEXT_FLAG
        (getCachedView(ViewIds.vAnnuallyOption) as ConstraintLayout).setOnClickListener {
            vm.currentOption.value = ProOptionsViewModel.Option.ANNUALLY
        }
        (getCachedView(ViewIds.vNormalLogin) as AppCompatTextView).setOnClickListener {
            vm.currentOption.value = ProOptionsViewModel.Option.ANNUALLY
            showPaymentSheet(ProOptionsViewModel.Option.ANNUALLY)
        }
        (getCachedView(ViewIds.vTrialOption) as ConstraintLayout).setOnClickListener {
            vm.currentOption.value = ProOptionsViewModel.Option.PERSONALIZATION
            showPaymentSheet(ProOptionsViewModel.Option.PERSONALIZATION)
        }
        (getCachedView(ViewIds.vRedemption) as AppCompatTextView).setOnClickListener {
            showRedemptionDialog()
        }
        (getCachedView(ViewIds.vPrivacy) as AppCompatTextView).setOnClickListener {
            privacyUrl.launchCustomTabsUrl()
        }
        (getCachedView(ViewIds.vTerms) as AppCompatTextView).setOnClickListener {
            termsUrl.launchCustomTabsUrl()
        }
        (getCachedView(ViewIds.vBack) as AppCompatTextView).setOnClickListener {
            // isShown != true is true both for a null snackbar and for a hidden one, so back is
            // ignored only while a snackbar is showing.
            if (snackbar?.isShown != true)
                nav().popBackStack()
        }
    }

    private fun loadInitialData() {
        (getCachedView(ViewIds.vInitLoading) as ContentLoadingProgressBar).b()
        // The completion handler runs once the returned job finishes, whether it completed
        // normally, failed or was cancelled.
        vm.getGoods().invokeOnCompletion(InitialLoadCompletionHandler(this))
    }

    @ExperimentalContracts
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // These observers use the fragment, not its view, as lifecycle owner, so they are
        // registered once per fragment and survive view recreation.
        vm.paymentPrepareStatus.observe(this, PaymentPrepareObserver(this))

        vm.redemptionStatus.observe(this, Observer {
            // Only SUCCESSFUL and FAILED produce a message; any other status value is ignored.
            when (it) {
                Status.SUCCESSFUL -> {
                    x.a(this, getString(R.string.tips_redemption_success))
                }
                Status.FAILED -> {
                    x.a(this, getString(R.string.error_something_went_wrong))
                }
            }
        })

        vm.queryPayEventStatus.observe(this, QueryPayEventObserver(this))

        // Each posted code starts a redemption request, whatever its content, tagged with the
        // source type and id from the arguments.
        vm.redemptionCode.observe(this, Observer { code ->
            vm.redemption(args?.sourceType, args?.sourceId, code)
        })

        vm.currentOption.observe(this, CurrentOptionObserver(this))

        // args is null when the fragment has no arguments bundle, so a null source type and id are
        // passed on in that case.
        val (source, detail) = ProTracker.buildSourceArgs(args?.sourceType, args?.sourceId)
        ProTracker.buildEvent("pro解锁页pv", "source" to source, "source详情" to detail)
        // Report the page view to Answers as well, but only once Fabric is running
        if (Fabric.isInitialized()) {
            Answers.getInstance()?.logCustom(x.a("pro解锁页pv", "source" to source, "source详情" to detail))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_pro_options, container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupClickListeners()
        loadInitialData()
    }

    override fun onPause() {
        super.onPause()
        snackbar?.animateViewOut(3)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results for the payment request code that came back with RESULT_OK are handled;
        // anything else returns early.
        if (requestCode != Pingpp.REQUEST_CODE_PAYMENT || resultCode != Activity.RESULT_OK) return
        val extras = data!!.extras!!
        // The "pay_result" extra chooses the message, and a missing or unrecognised value falls
        // through to the generic error.
        when (extras.getString("pay_result")) {
            "success" -> {
                x.a(this, getString(R.string.tips_pay_success))
                // The LiveData returned by queryPayEvent is observed with the fragment as owner,
                // and the outcome is handled by PayEventResultObserver.
                vm.queryPayEvent(args?.sourceType, args?.sourceId)
                    .observe(this, PayEventResultObserver(this))
            }
            "fail" -> {
                x.a(this, getString(R.string.tips_pay_error))
                // Only the fail case passes the full extras bundle on, wrapped in a PayErrorLog.
                x.a(PayErrorLog(extras))
            }
            "invalid" -> {
                x.a(this, getString(R.string.tips_install_wechat_first))
            }
            "cancel" -> {
                x.a(this, getString(R.string.tips_user_cancel_payment))
            }
            "unknown" -> {
                x.a(this, getString(R.string.tips_pay_error))
            }
            else -> {
                x.a(this, getString(R.string.error_something_went_wrong))
            }
        }
    }

    private val vm by viewModel<ProOptionsViewModel>()
    /**
     * The arguments are parsed on first access and then reused; the result is null when the
     * fragment has no arguments bundle.
     */
    private val args: ProOptionsFragmentArgs? by lazy {
        arguments?.let { ProOptionsFragmentArgs.fromBundle(it) }
    }

    private fun showPaymentSheet(option: ProOptionsViewModel.Option) {
        // A new sheet is built on each tap, and the show listener gets the dialog, the fragment
        // and the chosen option.
        val dialog = BottomSheetDialog(context!!)
        dialog.setContentView(R.layout.bottom_sheet_dialog_payments)
        dialog.setOnShowListener(PaymentSheetShowListener(dialog, this, option))
        dialog.show()
    }

    private fun showRedemptionDialog() {
        val dialogView =
            View.inflate(context!!, R.layout.bottom_sheet_dialog_redemption, null)
        val dialog = AlertDialog.Builder(context!!)
            .setView(dialogView)
            .create()
        dialogView.findViewById<AppCompatTextView>(ViewIds.vOkForRedemptionCode)
            .setOnClickListener {
                // The code is read when OK is tapped, not when the dialog opens.
                val redemptionCode = dialogView.findViewById<TextInputEditText>(ViewIds.vRedemptionCode)
                    .text.toString()
                // postValue delivers the value on the main thread later, so the redemption
                // observer runs after this click handler has returned.
                vm.redemptionCode.postValue(redemptionCode)
                dialog.dismiss()
            }
        dialogView.findViewById<AppCompatImageView>(ViewIds.vDismissRedemption)
            .setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    private var views: HashMap<Int, View>? = null

    /**
     * A hit returns the cached view directly; a miss searches the current view and caches only
     * views that were found.
     */
    fun getCachedView(id: Int): View? {
        val editViews = views ?: HashMap<Int, View>().also { views = it }
        editViews[id]?.let { return it }
        return view?.findViewById<View>(id)?.also { editViews[id] = it }
    }

    override fun clearViewCache() {
        views?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.clearViewCache()
    }

    companion object {
        /**
         * The default arguments use the "setting" source type with no source id.
         */
        fun getDefaultArgs(): Bundle {
            return buildArgs("setting", null)
        }

        fun buildArgs(sourceType: String, sourceId: String?): Bundle {
            // The arguments are built with ProOptionsFragmentArgs.Builder so that
            // ProOptionsFragmentArgs.fromBundle can read them back in args.
            return ProOptionsFragmentArgs.Builder(sourceType, sourceId).build().toBundle()
        }
    }
}
