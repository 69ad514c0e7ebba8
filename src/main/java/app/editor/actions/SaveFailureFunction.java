/*
 * Bound reference to the fragment's no-argument onSaveFailure method. Invoking it shows a toast
 * with the fragment's save-template failure text. The name, owner and signature overrides describe
 * that method for Kotlin reflection.
 */
package app.editor.actions;

import androidx.fragment.app.Fragment;

import app.http.ToastUtil;

import com.daldario.nichi.editor.main.MainEditorFragment;
import com.daldario.nichi.mainland.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Warns the user about the save failure.
 */
public final class SaveFailureFunction extends FunctionReference implements Function0 {

    public SaveFailureFunction(MainEditorFragment editorFragment) {
        // Arity 0, with the fragment as the receiver that invoke casts back.
        super(0, editorFragment);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "onSaveFailure";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainEditorFragment.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "onSaveFailure()V";
    }

    @Override
    public Unit invoke() {
        Fragment fragment = (MainEditorFragment) this.receiver;
        // Fragment.getString needs the fragment attached to a context and throws otherwise; the
        // toast itself is shown through ToastUtil.
        ToastUtil.showToast(fragment.getString(R.string.error_save_template_failure));
        return Unit.INSTANCE;
    }
}
