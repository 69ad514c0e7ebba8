/*
 * Base for bottom-anchored two-button dialogs: subclasses supply the message through getContent
 * and may override the button texts, the actions and whether the second button shows. onCreate
 * inflates the layout and resizes the window. It then reads each getter once to fill the three
 * text views and attaches ButtonClickListener to both buttons. Views are looked up lazily through
 * ViewLookup, and the constructor defaults are resource strings and no-op actions.
 */
package app.account.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldario.nichi.mainland.R;

import app.ui.view.ViewExtensionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ConsentDialog extends Dialog {
    /**
     * Each lazy view must first be read after setContentView, since a lookup before it finds no
     * view and the lazy value keeps whatever its first read returned.
     */
    public final Lazy contentView = LazyKt.lazy(new ViewLookup(1, this));
    public final Lazy disagreeView = LazyKt.lazy(new ViewLookup(2, this));
    public final Lazy agreeView = LazyKt.lazy(new ViewLookup(0, this));
    public final boolean defaultDisagreeShown;
    @NotNull
    public final String defaultDisagreeText;
    @NotNull
    public final String defaultAgreeText;
    @NotNull
    public final Function0<Unit> defaultAgreeAction;
    @NotNull
    public final Function0<Unit> defaultDisagreeAction;

    public ConsentDialog(@NotNull Activity activity) {
        super(activity, R.style.DialogSlideAnim);
        defaultDisagreeShown = true;
        defaultDisagreeText = ViewExtensionsKt.getStringById(R.string.button_disagree);
        defaultAgreeText = ViewExtensionsKt.getStringById(R.string.button_agree);
        defaultAgreeAction = EmptyAction.AGREE;
        defaultDisagreeAction = EmptyAction.DISAGREE;
    }

    @NotNull
    public String getAgreeText() {
        return defaultAgreeText;
    }

    @NotNull
    public String getDisagreeText() {
        return defaultDisagreeText;
    }

    public boolean isDisagreeShown() {
        return defaultDisagreeShown;
    }

    @NotNull
    public Function0<Unit> getAgreeAction() {
        return defaultAgreeAction;
    }

    @NotNull
    public Function0<Unit> getDisagreeAction() {
        return defaultDisagreeAction;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_nichi_alert);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager windowManager = window.getWindowManager();
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point size = new Point();
            defaultDisplay.getSize(size);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Makes the dialog span the full display width while its height wraps the content.
            attributes.width = size.x;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(attributes);
        }
        // Back presses and outside touches do not dismiss it, so the user must pick a button to
        // close it.
        setCancelable(false);
        // GONE removes the hidden button from layout.
        getDisagreeView().setVisibility(isDisagreeShown() ? View.VISIBLE : View.GONE);
        ((TextView) contentView.getValue()).setText(getContent());
        ((TextView) agreeView.getValue()).setText(getAgreeText());
        ((TextView) agreeView.getValue()).setOnClickListener(new ButtonClickListener(0, this));
        getDisagreeView().setText(getDisagreeText());
        getDisagreeView().setOnClickListener(new ButtonClickListener(1, this));
    }

    @NotNull
    public abstract CharSequence getContent();

    public final TextView getDisagreeView() {
        return (TextView) disagreeView.getValue();
    }
}
