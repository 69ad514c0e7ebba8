package app.template.jobs;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.editor.actions.ResumeOnCancelListener;

import com.daldario.nichi.templates.TemplateListFragment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Asks the user, through a dialog, whether to request write storage permission, suspending until
 * an answer arrives.
 */
public final class WriteStoragePermissionRationale extends FunctionReference implements Function2 {
    @Override
    public Object invoke(Object permission, Object continuation) {
        Fragment fragment = (TemplateListFragment) receiver;
        // Suspends until a button or cancel resumes the result.
        SafeContinuation result = new SafeContinuation<>(IntrinsicsKt.intercepted((Continuation) continuation));
        Context context = fragment.getContext();
        // The fragment must be attached; a null context throws.
        if (context == null) {
            throw new NullPointerException();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 0 resumes with the positive answer, 1 with the negative one
        builder.setPositiveButton(android.R.string.ok, new unnamed.ConfirmClickListener(0, result));
        builder.setNegativeButton(android.R.string.cancel, new unnamed.ConfirmClickListener(1, result));
        String message = fragment.getString(com.daldario.nichi.mainland.R.string.format_request_permission,
                fragment.getString(com.daldario.nichi.mainland.R.string.permission_write_external_storage));
        builder.setMessage(message);
        String title = fragment.getString(com.daldario.nichi.mainland.R.string.title_permission);
        builder.setTitle(title);
        // Cancelling the dialog resumes with false, so the suspension always ends.
        builder.setOnCancelListener(new ResumeOnCancelListener(result));
        builder.show();
        return result.getOrThrow();
    }

    public WriteStoragePermissionRationale(TemplateListFragment fragment) {
        super(2, fragment);
    }

    @Override
    public final String getName() {
        return "onShowReasonableDialogForGrantWriteExternalStoragePermission";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TemplateListFragment.class);
    }

    @Override
    public final String getSignature() {
        return "onShowReasonableDialogForGrantWriteExternalStoragePermission(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
    }
}
