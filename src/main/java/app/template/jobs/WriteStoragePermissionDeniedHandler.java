/*
 * Bound function reference standing for the fragment's onGrantWriteExternalPermissionFail.
 * Invoking it shows a toast with the no-write-permission error string and returns Unit. The name,
 * owner and signature getters supply the reference's reflection metadata.
 */
package app.template.jobs;

import androidx.fragment.app.Fragment;

import app.http.ToastUtil;

import com.daldario.nichi.templates.TemplateListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

public final class WriteStoragePermissionDeniedHandler extends FunctionReference implements Function0 {
    @Override
    public Object invoke() {
        // The receiver is the fragment given to the constructor, cast back from the bound field.
        Fragment fragment = (TemplateListFragment) this.receiver;
        ToastUtil.showToast(fragment.getString(com.daldario.nichi.mainland.R.string.error_open_template_with_no_write_external_storage_permission));
        return Unit.INSTANCE;
    }

    public WriteStoragePermissionDeniedHandler(TemplateListFragment fragment) {
        // Arity 0, with the fragment stored as the bound receiver.
        super(0, fragment);
    }

    @Override
    public final String getName() {
        return "onGrantWriteExternalPermissionFail";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TemplateListFragment.class);
    }

    @Override
    public final String getSignature() {
        // JVM signature of a method with no parameters and a void return.
        return "onGrantWriteExternalPermissionFail()V";
    }
}
