/*
 * Provides the shared behaviour of the settings screen, leaving the user-state display to
 * subclasses through onUserStateChanged. onCreate subscribes to the view model's userState.
 * onResume starts a membership refresh on every resume, and each new state reaches the subclass
 * hook. onViewCreated sets the version text and attaches ActionClickListener codes 0 to 5 plus a
 * hidden title tap counter. View lookups go through a per-fragment id cache that onDestroyView
 * empties.
 */
package app.session.sync;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.editor.NavFragment;

import app.http.ToastUtil;

import app.session.sync.SettingsViewModel.UserState;

import com.daldario.nichi.mainland.R;
import com.daldario.nichi.user.model.UserInfo;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SettingsFragment extends NavFragment {
    /**
     * Holds one property reference describing the lazy view model; getViewModel reads index 0 but
     * never uses it.
     */
    public static final KProperty[] $$delegatedProperties;
    public HashMap _$_findViewCache;
    @NotNull
    public final Lazy viewModel$delegate = LazyKt.lazy(new ViewModelInitializer(this, null, null));
    public final int destinationId;

    static {
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SettingsFragment.class), "vm", "getVm()Lcom/daldario/nichi/settings/SettingsViewModel;");
        properties[0] = property;
        $$delegatedProperties = properties;
    }

    public SettingsFragment() {
        destinationId = R.id.settingsFragment;
    }

    /**
     * Memoises findViewById by id. It returns null without caching when the fragment has no view
     * yet or any longer.
     */
    private View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A cached null counts as a miss, so ids absent from the layout are looked up again on
        // each call.
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public int getDestinationId() {
        return destinationId;
    }

    @NotNull
    public final SettingsViewModel getViewModel() {
        Lazy lazy = this.viewModel$delegate;
        // Reading the array entry has no effect; lazy.getValue() alone creates or returns the view
        // model.
        KProperty kProperty = $$delegatedProperties[0];
        return (SettingsViewModel) lazy.getValue();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The fragment itself is the lifecycle owner here, not its view lifecycle, so one observer
        // lasts the fragment's whole life and is kept when the view is recreated.
        getViewModel().userState.observe(this, new Observer<UserState>() {
            @Override
            public void onChanged(UserState userState) {
                SettingsFragment settingsFragment = SettingsFragment.this;
                // A null value posted to userState would fail this check before the hook runs.
                Intrinsics.checkNotNullExpressionValue(userState, "it");
                settingsFragment.onUserStateChanged(userState);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache stops views from the destroyed hierarchy from being returned once a
        // new view is inflated.
        _$_clearFindViewByIdCache();
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view model is passed as the coroutine scope, so the refresh job belongs to it rather
        // than to this fragment.
        SettingsViewModel viewModel = getViewModel();
        // Every call launches a new RefreshMembership on the view model.
        BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new RefreshMembership(viewModel).invoke(continuation));
    }

    /**
     * Receives every non-null UserState the observer delivers, starting with the first value
     * posted after onCreate.
     */
    public abstract void onUserStateChanged(@NotNull UserState userState);

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        // Lookups here work because getView() is already set in onViewCreated; a layout without
        // vVersion fails this null check.
        TextView textView = (TextView) _$_findCachedViewById(R.id.vVersion);
        Intrinsics.checkNotNullExpressionValue(textView, "vVersion");
        textView.setText("1.6.8.10");
        ((ImageView) _$_findCachedViewById(R.id.vClose)).setOnClickListener(new ActionClickListener(0, this));
        ((TextView) _$_findCachedViewById(R.id.vUserEmail)).setOnClickListener(new ActionClickListener(1, this));
        ((TextView) _$_findCachedViewById(R.id.vProExpiredAt)).setOnClickListener(new ActionClickListener(2, this));
        ((TextView) _$_findCachedViewById(R.id.vBePro)).setOnClickListener(new ActionClickListener(3, this));
        ((TextView) _$_findCachedViewById(R.id.vPrivacy)).setOnClickListener(new ActionClickListener(4, this));
        ((TextView) _$_findCachedViewById(R.id.vScore)).setOnClickListener(new ActionClickListener(5, this));
        // Rapid repeated taps on the title show the user id and copy it to the clipboard.
        ((TextView) _$_findCachedViewById(R.id.vFragmentTitle)).setOnClickListener(new View.OnClickListener() {
            // Counts consecutive quick taps; kept per listener instance, so it restarts whenever
            // the view is recreated.
            public int clickCount;
            public long lastClickTime;

            @Override
            public void onClick(@Nullable View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // A tap within 500 ms of the previous one adds one, and a slower tap resets to 0.
                // The first tap always resets, because lastClickTime starts at 0, so count 10 is
                // reached on the eleventh quick tap.
                if (currentTimeMillis - this.lastClickTime < 500) {
                    this.clickCount++;
                } else {
                    this.clickCount = 0;
                }
                this.lastClickTime = currentTimeMillis;
                if (this.clickCount >= 10) {
                    // Resetting here means another run of eleven quick taps is needed to trigger
                    // again.
                    this.clickCount = 0;
                    UserState userState = SettingsFragment.this.getViewModel().userState.getValue();
                    // A missing state, user info or uid ends the handler silently, with no toast
                    // and no copy.
                    if (userState != null) {
                        UserInfo userInfo = userState.userInfo;
                        if (userInfo != null) {
                            String uid = userInfo.getUid();
                            if (uid != null) {
                                ToastUtil.showToast(uid);
                                Context context = SettingsFragment.this.getContext();
                                if (context != null) {
                                    // The Class overload of getSystemService is used, and a null
                                    // manager skips the copy after the toast is already shown.
                                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(ClipboardManager.class);
                                    ClipData newPlainText = ClipData.newPlainText("Label", uid);
                                    if (clipboardManager != null) {
                                        clipboardManager.setPrimaryClip(newPlainText);
                                    }
                                } else {
                                    // A detached fragment reaches this throw only after the toast
                                    // has been shown.
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void _$_clearFindViewByIdCache() {
        // The map is kept and only emptied, so the next lookup refills it.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
