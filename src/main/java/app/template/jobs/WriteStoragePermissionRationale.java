package app.template.jobs;

import android.content.Context;

import androidx.appcompat.app.AlertController;
import androidx.fragment.app.Fragment;

import com.daldario.nichi.templates.TemplateListFragment;

import m.q.c.w;

/**
 * Asks the user, through a dialog, whether to request write storage permission, suspending until
 * an answer arrives.
 */
public final class WriteStoragePermissionRationale extends m.q.c.h_2 implements m.q.b.p_2 {
    @Override
    public Object i(Object permission, Object continuation) {
        m.o.d frame = (m.o.d) continuation;
        Fragment fragment = (TemplateListFragment) c;
        // Suspends until a button or cancel resumes the result.
        m.o.i result = new m.o.i<>(k.a.f0.a.K(frame));
        Context context = fragment.i();
        // The fragment must be attached; a null context throws.
        if (context == null) {
            m.q.c.i.i();
            throw null;
        }
        j.b.c.c.a builder = new j.b.c.c.a(context);
        // 0 resumes with the positive answer, 1 with the negative one
        builder.c(android.R.string.ok, new unnamed.PermissionDialogClickListener(0, result));
        builder.b(android.R.string.cancel, new unnamed.PermissionDialogClickListener(1, result));
        String message = fragment.z(com.daldario.nichi.mainland.R.string.format_request_permission,
                fragment.y(com.daldario.nichi.mainland.R.string.permission_write_external_storage));
        builder.a.f = message;
        String title = fragment.y(com.daldario.nichi.mainland.R.string.title_permission);
        AlertController.AlertParams params = builder.a;
        params.d = title;
        // Cancelling the dialog resumes with false, so the suspension always ends.
        params.l = new DialogCancelListener(result);
        builder.d();
        return result.a();
    }

    public WriteStoragePermissionRationale(TemplateListFragment fragment) {
        super(2, fragment);
    }

    @Override
    public final String h() {
        return "onShowReasonableDialogForGrantWriteExternalStoragePermission";
    }

    @Override
    public final m.u.c j() {
        return w.a(TemplateListFragment.class);
    }

    @Override
    public final String m() {
        return "onShowReasonableDialogForGrantWriteExternalStoragePermission(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;";
    }
}
