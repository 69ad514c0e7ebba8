package app.template.jobs;

import androidx.fragment.app.Fragment;

import app.http.ToastUtil;

import com.daldario.nichi.templates.TemplateListFragment;

import m.q.c.w;

/**
 * Shows a toast when the write storage permission is refused; the bound receiver is the fragment.
 */
public final class WriteStoragePermissionDeniedHandler extends m.q.c.h_2 implements m.q.b.a {
    @Override
    public Object c() {
        Fragment fragment = (TemplateListFragment) this.c;
        ToastUtil.showToast(fragment.y(com.daldario.nichi.mainland.R.string.error_open_template_with_no_write_external_storage_permission));
        return m.l_2.a;
    }

    public WriteStoragePermissionDeniedHandler(TemplateListFragment fragment) {
        super(0, fragment);
    }

    @Override
    public final String h() {
        return "onGrantWriteExternalPermissionFail";
    }

    @Override
    public final m.u.c j() {
        return w.a(TemplateListFragment.class);
    }

    @Override
    public final String m() {
        return "onGrantWriteExternalPermissionFail()V";
    }
}
