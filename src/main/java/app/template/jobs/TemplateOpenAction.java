/*
 * A no-argument function that opens its captured template in its captured TemplateListFragment and
 * returns Unit.
 */
package app.template.jobs;

import com.daldario.nichi.template.model.Template;
import com.daldario.nichi.templates.TemplateListFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TemplateOpenAction extends Lambda<Unit> implements Function0<Unit> {
    public final TemplateListFragment fragment;
    public final Template template;

    @Override
    public Unit invoke() {
        TemplateListFragment fragment = this.fragment;
        Template template = this.template;
        fragment.openTemplate(template);
        return Unit.INSTANCE;
    }

    public TemplateOpenAction(TemplateListFragment fragment, Template template) {
        // Arity 0: the function takes no arguments.
        super(0);
        this.fragment = fragment;
        this.template = template;
    }
}
