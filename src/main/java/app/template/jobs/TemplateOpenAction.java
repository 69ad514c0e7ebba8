package app.template.jobs;

import com.daldario.nichi.template.model.Template;
import com.daldario.nichi.templates.TemplateListFragment;

/**
 * Deferred call that opens one template in the fragment.
 */
public final class TemplateOpenAction extends m.q.c.j_2 implements m.q.b.a {
    public final TemplateListFragment fragment;
    public final Template template;

    @Override
    public Object c() {
        TemplateListFragment fragment = this.fragment;
        Template template = this.template;
        fragment.openTemplate(template);
        return m.l_2.a;
    }

    public TemplateOpenAction(TemplateListFragment fragment, Template template) {
        super(0);
        this.fragment = fragment;
        this.template = template;
    }
}
