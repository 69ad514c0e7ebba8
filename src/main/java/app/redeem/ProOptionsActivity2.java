/*
 * Base screen for choosing a paid option; subclasses supply the membership observer and how a
 * chosen product's price is shown. onCreate links the PurchaseViewModel back to this activity,
 * logs a page-view event with the source pair read from the intent, and registers observers for
 * errors, products, prices, memberships and order ids. Each onStart launches the load job, whose
 * completion goes to ErrorHandler, and each posted order id starts a payment whose events drive
 * the loading dialog. View lookups go through an id cache, and the view models and intent extras
 * are read lazily on first use.
 */
package app.redeem;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;

import app.analytics.DefaultTemplateTracker;
import app.http.ToastUtil;

import com.androidadvance.topsnackbar.TSnackbar;
import com.daldario.nichi.mainland.R;
import com.daldario.nichi.privilege.model.Membership;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import timber.log.Timber;

import java.net.UnknownHostException;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ProOptionsActivity2 extends AppCompatActivity {
    /**
     * Looks up a view once and then serves it from the cache; the map itself is created on the
     * first call.
     */
    public View findCachedView(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View v = (View) this._$_findViewCache.get(id);
        // A null lookup is stored too, but a null read cannot tell it from a missing entry, so ids
        // absent from the layout are searched again on every call.
        if (v == null) {
            v = this.findViewById(id);
            this._$_findViewCache.put(id, v);
        }

        return v;
    }

    /**
     * The index given to each ProOptionsClickHandler picks its action: 0 annual option, 1 trial
     * option, 2 redemption dialog, 3 privacy page, 4 terms page, 5 close.
     */
    public void initViews() {
        AppCompatTextView normalLogin = (AppCompatTextView)this.findCachedView(R.id.vNormalLogin);
        Intrinsics.checkExpressionValueIsNotNull(normalLogin, "vNormalLogin");
        AppCompatTextView normalLoginCopy = (AppCompatTextView)this.findCachedView(R.id.vNormalLogin);
        Intrinsics.checkExpressionValueIsNotNull(normalLoginCopy, "vNormalLogin");
        // 8 is Paint.UNDERLINE_TEXT_FLAG; both lookups return the same cached view, so the view's
        // own flags gain the underline.
        normalLogin.setPaintFlags(normalLoginCopy.getPaintFlags() | 8);
        ((ConstraintLayout)this.findCachedView(R.id.vAnnuallyOption)).setOnClickListener((View.OnClickListener)(new ProOptionsClickHandler(0, this)));
        ((ConstraintLayout)this.findCachedView(R.id.vTrialOption)).setOnClickListener((View.OnClickListener)(new ProOptionsClickHandler(1, this)));
        ((AppCompatTextView)this.findCachedView(R.id.vRedemption)).setOnClickListener((View.OnClickListener)(new ProOptionsClickHandler(2, this)));
        ((AppCompatTextView)this.findCachedView(R.id.vPrivacy)).setOnClickListener((View.OnClickListener)(new ProOptionsClickHandler(3, this)));
        ((AppCompatTextView)this.findCachedView(R.id.vTerms)).setOnClickListener((View.OnClickListener)(new ProOptionsClickHandler(4, this)));
        ((AppCompatTextView)this.findCachedView(R.id.vBack)).setOnClickListener((View.OnClickListener)(new ProOptionsClickHandler(5, this)));
    }

    public final void loadData() {
        ((ContentLoadingProgressBar)this.findCachedView(R.id.vInitLoading)).show();
        // The initial progress bar has just been shown; the load job runs in the view model's
        // scope rather than this activity's.
        PurchaseViewModel viewModel = this.getVm2();
        Job loadJob = BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProOptionsLoadTask(viewModel));
        ErrorHandler errorHandler = new ErrorHandler(this);
        // The handler runs once the job ends, whether it completed, failed or was cancelled.
        loadJob.invokeOnCompletion(errorHandler);
    }

    public void startPayment(@NotNull String orderId) {
        Intrinsics.checkParameterIsNotNull(orderId, "orderId");
        PurchaseViewModel viewModel = this.getVm2();
        String currentSourceType = this.getSourceType2();
        String currentSourceId = this.getSourceId2();
        // Each call starts a new payment for the current source and order, observed with this
        // activity as lifecycle owner through the shared PaymentLoadingShower.
        viewModel.startPayment(currentSourceType, currentSourceId, orderId).observe(this, (Function2)PaymentLoadingShower.instance);
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before any view lookup, because findViewById searches this content.
        this.setContentView(R.layout.activity_pro_options);
        PurchaseViewModel viewModel = this.getVm2();
        Intrinsics.checkParameterIsNotNull(this, "<set-?>");
        // Gives the view model a reference back to this activity; it is set on each creation, so a
        // recreated activity replaces the earlier one.
        viewModel.activity = this;
        // The source type and id come from the intent extras "sourceType" and "sourceId" and may
        // be null.
        Pair titlePair = DefaultTemplateTracker.INSTANCE.makeTitlePair(this.getSourceType2(), this.getSourceId2());
        String sourceText = (String)titlePair.getFirst();
        String sourceDetailText = (String)titlePair.getSecond();
        Timber.i("sourceText: " + sourceText + ", sourceDetailText: " + sourceDetailText, new Object[0]);
        DefaultTemplateTracker.INSTANCE.logEvent("pro解锁页pv",  new Pair[]{new Pair("source", sourceText), new Pair("source详情", sourceDetailText)});
        // Errors arrive as a pair of message and Throwable.
        this.getVm2().errorLiveData.observe(this, (Observer)(new ProOptionsRetryHost()));
        // PriceObserver 0 fills the annual card from the product LiveData; the observer at 1 below
        // fills the trial card from the price LiveData.
        this.getVm2().getProductLiveData().observe(this, (Observer)(new PriceObserver(0, this)));
        // Memberships from both the purchase and the redemption view model go to the same subclass
        // observer.
        this.getVm2().getMembershipLiveData().observe(this, (Observer)this.getMembershipObserver());
        ((RedeemViewModel)this.redemptionVm.getValue()).membership.observe(this, (Observer)this.getMembershipObserver());
        this.getVm2().getPriceLiveData().observe(this, (Observer)(new PriceObserver(1, this)));
        // A posted order id starts payment immediately.
        this.getVm2().getOrderIdLiveData().observe(this, (Observer)(new Observer() {
            public final void onChanged(Object it) {
                String orderId = (String)it;
                ProOptionsActivity2.this.startPayment(orderId);
            }
        }));
    }

    public void onDestroy() {
        super.onDestroy();
        // Any retry snackbar left from a load error is dismissed together with the activity.
        TSnackbar currentSnackbar = this.snackbar;
        if (currentSnackbar != null) {
            currentSnackbar.dispatchDismiss(3);
        }

    }

    /**
     * The observers are registered once, in onCreate, and removed when this lifecycle owner is
     * destroyed; loadData reruns on each return to the foreground.
     */
    public void onStart() {
        super.onStart();
        this.loadData();
    }

    /**
     * Supplied by subclasses; it receives memberships from both view models.
     */
    @NotNull
    public abstract Observer<Membership> getMembershipObserver();

    /**
     * Called by the option click handlers with the product currently held in the matching
     * LiveData.
     */
    public abstract void showPrice(@NotNull PurchaseViewModel.Product product);

    @Nullable
    public final String getSourceId2() {
        // Read from the "sourceId" extra on the first call and reused afterwards; null when the
        // extra is absent.
        return (String)this.sourceId.getValue();
    }

    @Nullable
    public final String getSourceType2() {
        return (String)this.sourceType.getValue();
    }

    @NotNull
    public final PurchaseViewModel getVm2() {
        // The first call obtains the PurchaseViewModel through Koin for this activity, and later
        // calls return the same instance.
        Lazy lazyVm = this.vm;
        KProperty property = $$delegatedProperties[0];
        return (PurchaseViewModel)lazyVm.getValue();
    }

    /** Shows load errors; a missing network gets a snackbar whose retry reloads the options. */
    public final class ProOptionsRetryHost implements Observer {
        public final void onChanged(Object it) {
            Pair errorPair = (Pair)it;
            // Only an UnknownHostException in the pair's second slot gets the snackbar; any other
            // error shows the pair's first element as a toast.
            if ((Throwable)errorPair.getSecond() instanceof UnknownHostException) {
                final ProOptionsActivity2 activity = ProOptionsActivity2.this;
                Intrinsics.checkParameterIsNotNull(activity, "$this$content");
                View view = activity.findViewById(android.R.id.content);
                // A missing content view ends in a NullPointerException instead of a snackbar.
                if (view == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                TSnackbar newSnackbar = TSnackbar.make(view, view.getResources().getText(R.string.tips_request_fail_and_retry), -2);
                // The retry action calls loadData again through this host.
                newSnackbar.setAction(R.string.button_retry, new RetryClickListener(this));
                // Stored on the activity so that onDestroy can dismiss it.
                activity.snackbar = newSnackbar;
                TSnackbar shownSnackbar = ProOptionsActivity2.this.snackbar;
                if (shownSnackbar != null) {
                    shownSnackbar.show();
                }

            } else {
                ToastUtil.showToast((String)errorPair.getFirst());
            }
        }

        /**
         * Gives RetryClickListener access to the outer activity.
         */
        public ProOptionsActivity2 getActivity() {
            return ProOptionsActivity2.this;
        }
    }

    /**
     * Property descriptors for the four lazy delegates, in the order vm, redemptionVm, sourceType,
     * sourceId; getVm2 reads index 0.
     */
    public static final KProperty[] $$delegatedProperties;
    /**
     * Assigned only by ProOptionsRetryHost; null until the first unknown-host error.
     */
    public TSnackbar snackbar;
    public final Lazy redemptionVm;
    @Nullable
    public final Lazy sourceType;
    @Nullable
    public final Lazy sourceId;
    /**
     * Created by findCachedView; null before the first lookup.
     */
    public HashMap _$_findViewCache;

    @NotNull
    public final Lazy vm = LazyKt.lazy((Function0)(new ProOptionsVmProvider(this, null, null)));

    public ProOptionsActivity2() {
        this.redemptionVm = LazyKt.lazy((Function0)(new RedemptionVmProvider(this, null, null)));
        // Index 1 reads the "sourceType" extra and index 0 reads "sourceId".
        this.sourceType = LazyKt.lazy((Function0)(new SourceExtraReader(1, this)));
        this.sourceId = LazyKt.lazy((Function0)(new SourceExtraReader(0, this)));
    }

    static {
        $$delegatedProperties = new KProperty[]{new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProOptionsActivity2.class), "vm", "getVm()Lapp/redeem/PurchaseViewModel;"), new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProOptionsActivity2.class), "redemptionVm", "getRedemptionVm()Lapp/redeem/RedeemViewModel;"), new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProOptionsActivity2.class), "sourceType", "getSourceType()Ljava/lang/String;"), new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProOptionsActivity2.class), "sourceId", "getSourceId()Ljava/lang/String;")};
    }
}
