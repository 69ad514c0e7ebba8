/*
 * Bound reference to the fragment's suspending onShowWhyWeNeedWriteExternalStoragePermission
 * method, which takes a string and a continuation. Invoking it shows an alert dialog that explains
 * the write-storage permission and suspends the caller until the dialog resumes it. The OK button,
 * the Cancel button and cancelling the dialog all resume the same SafeContinuation; cancelling
 * resumes it with false through ResumeOnCancelListener. The name, owner and signature overrides
 * describe the method for Kotlin reflection.
 */
package app.editor.actions;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.daldario.nichi.editor.main.MainEditorFragment;
import com.daldario.nichi.mainland.R;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import unnamed.ConfirmClickListener;

/**
 * Shows a dialog that explains why writing to external storage is needed and suspends until
 * the user answers it.
 */
public final class WriteStoragePermissionRationale extends FunctionReference implements Function2 {
    public WriteStoragePermissionRationale(MainEditorFragment editorFragment) {
        // Arity 2 counts the string argument and the continuation.
        super(2, editorFragment);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "onShowWhyWeNeedWriteExternalStoragePermission";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainEditorFragment.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "onShowWhyWeNeedWriteExternalStoragePermission(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
    }

    @Override
    public Object invoke(Object str, Object continuation) {
        Fragment fragment = (MainEditorFragment) this.receiver;
        // A SafeContinuation over the intercepted continuation accepts a resume before or after
        // getOrThrow, and it continues the caller on the caller's dispatcher.
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted((Continuation<? super Boolean>) continuation));
        Context context = fragment.getContext();
        // A dialog cannot be built without a context, so throwNpe raises a NullPointerException
        // here, and the throw after it is never reached.
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Both buttons resume the same continuation through ConfirmClickListener and differ only
        // in its first argument.
        builder.setPositiveButton(android.R.string.ok, new ConfirmClickListener(0, safeContinuation));
        builder.setNegativeButton(android.R.string.cancel, new ConfirmClickListener(1, safeContinuation));
        String string = fragment.getString(R.string.format_request_permission, fragment.getString(R.string.permission_write_external_storage));
        builder.setMessage(string);
        String string2 = fragment.getString(R.string.title_permission);
        builder.setTitle(string2);
        // Cancelling the dialog without a button, for example with back, still resumes the caller,
        // with false.
        builder.setOnCancelListener(new ResumeOnCancelListener(safeContinuation));
        builder.show();
        // getOrThrow returns the suspended marker while no answer has arrived, which suspends the
        // caller; an answer that is already set is returned directly.
        Object result = safeContinuation.getOrThrow();
        return result;
    }
}
