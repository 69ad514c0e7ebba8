/*
 * Shows a consent dialog whose two buttons record the user's choice in PrivacyAgreement and then
 * hand control back to the caller through agreeAction or disagreeAction. onCreate inflates the
 * layout and stretches the window to the display width. It wires both buttons to one
 * ButtonClickListener class, told apart by an action code. It also turns two fixed character
 * ranges of the detail text into links, and each link span opens its URL resource in WebActivity
 * using the TextView's context.
 */
package app.privacy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daldario.nichi.mainland.R;
import com.daldario.nichi.web.WebActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.appcompat.app.AppCompatDialog;

public final class PrivacyDialog extends AppCompatDialog {
    public final Function0<Unit> agreeAction;
    public final Function0<Unit> disagreeAction;

    /**
     * One click handler class serves both buttons: action selects the branch, and dialog is the
     * owning PrivacyDialog, cast back on each click.
     */
    public static final class ButtonClickListener implements View.OnClickListener {
        // 0 = agree button, 1 = disagree button
        public final int action;

        public final Object dialog;

        public ButtonClickListener(int i, Object obj) {
            this.action = i;
            this.dialog = obj;
        }

        @Override
        public final void onClick(View view) {
            int i = this.action;
            // Each branch persists the choice before dismissing and only then runs the caller's
            // action. For agree, setAgreed(true) also runs PrivacyAgreement's pending actions
            // before agreeAction.
            if (i != 0) {
                if (i != 1) {
                    throw null;
                } else {
                    // Storing false runs no pending actions.
                    PrivacyAgreement.instance.setAgreed(false);
                    ((PrivacyDialog) this.dialog).dismiss();
                    ((PrivacyDialog) this.dialog).disagreeAction.invoke();
                    return;
                }
            } else {
                PrivacyAgreement.instance.setAgreed(true);
                ((PrivacyDialog) this.dialog).dismiss();
                ((PrivacyDialog) this.dialog).agreeAction.invoke();
            }
        }
    }

    /**
     * Link span for the privacy range of the detail text. It keeps the TextView so it can get a
     * context and resources when it is clicked or drawn.
     */
    public static final class PrivacySpan extends ClickableSpan {
        public final TextView textView;

        public PrivacySpan(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(@NotNull View view) {
            Intrinsics.checkParameterIsNotNull(view, "widget");
            WebActivity.Companion companion = WebActivity.Companion;
            Context context = this.textView.getContext();
            if (context != null) {
                String string = this.textView.getResources().getString(R.string.privacy_url);
                Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.privacy_url)");
                companion.openWeb(context, string);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }

        @Override
        public void updateDrawState(@NotNull TextPaint textPaint) {
            Intrinsics.checkParameterIsNotNull(textPaint, "ds");
            // super applies the default link styling, so setting the colour afterwards keeps the
            // underline but draws the link in the normal text colour instead of the link colour.
            super.updateDrawState(textPaint);
            textPaint.setColor(this.textView.getResources().getColor(R.color.textColor));
        }
    }

    /**
     * Works like PrivacySpan but opens the terms URL resource for its own character range.
     */
    public static final class TermsSpan extends ClickableSpan {
        public final TextView textView;

        public TermsSpan(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onClick(@NotNull View view) {
            Intrinsics.checkParameterIsNotNull(view, "widget");
            WebActivity.Companion companion = WebActivity.Companion;
            Context context = this.textView.getContext();
            if (context != null) {
                String string = this.textView.getResources().getString(R.string.terms_url);
                Intrinsics.checkExpressionValueIsNotNull(string, "resources.getString(R.string.terms_url)");
                companion.openWeb(context, string);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }

        @Override
        public void updateDrawState(@NotNull TextPaint textPaint) {
            Intrinsics.checkParameterIsNotNull(textPaint, "ds");
            super.updateDrawState(textPaint);
            textPaint.setColor(this.textView.getResources().getColor(R.color.textColor));
        }
    }

    /**
     * The activity becomes the dialog's context, with the DialogSlideAnim style. Both actions are
     * stored here and run only from ButtonClickListener.
     */
    public PrivacyDialog(@NotNull Activity activity, @NotNull Function0<Unit> agreeAction, @NotNull Function0<Unit> disagreeAction) {
        super(activity, R.style.DialogSlideAnim);
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(agreeAction, "agreeAction");
        Intrinsics.checkParameterIsNotNull(disagreeAction, "disagreeAction");
        this.agreeAction = agreeAction;
        this.disagreeAction = disagreeAction;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_privacy);
        // Together with setCancelable(false) below, touching outside or pressing back does not
        // close the dialog, so the user has to choose with the buttons.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(80);
            window.setBackgroundDrawableResource(17170445);
            WindowManager windowManager = window.getWindowManager();
            Intrinsics.checkExpressionValueIsNotNull(windowManager, "windowManager");
            Display defaultDisplay = windowManager.getDefaultDisplay();
            Point point = new Point();
            // getSize fills point with the display size in pixels, and its x value becomes the
            // window width so the dialog spans the screen.
            defaultDisplay.getSize(point);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = point.x;
            attributes.height = -2;
            window.setAttributes(attributes);
        }
        setCancelable(false);
        // The layout must contain vAgree, vDisagree and vPrivacyDetail. If any lookup returns
        // null, the method throws a NullPointerException, and any button found before that point
        // is already wired.
        View findViewById = findViewById(R.id.vAgree);
        if (findViewById != null) {
            ((TextView) findViewById).setOnClickListener(new ButtonClickListener(0, this));
            View findViewById2 = findViewById(R.id.vDisagree);
            if (findViewById2 != null) {
                ((TextView) findViewById2).setOnClickListener(new ButtonClickListener(1, this));
                View findViewById3 = findViewById(R.id.vPrivacyDetail);
                if (findViewById3 != null) {
                    TextView textView = (TextView) findViewById3;
                    SpannableString spannableString = new SpannableString(textView.getResources().getString(R.string.privacy_fix_clickable_content));
                    // The spans use fixed character offsets into privacy_fix_clickable_content,
                    // with the end excluded: 7 to 13 for terms and 14 to 20 for privacy. A change
                    // to the wording or a translation needs matching offsets, and a string shorter
                    // than 20 characters makes setSpan throw.
                    spannableString.setSpan(new TermsSpan(textView), 7, 13, 33);
                    spannableString.setSpan(new PrivacySpan(textView), 14, 20, 33);
                    textView.setText(spannableString);
                    // Without LinkMovementMethod the TextView does not route touches to the
                    // ClickableSpans, so the links would not respond.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    textView.setHighlightColor(0);
                    return;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }
}
