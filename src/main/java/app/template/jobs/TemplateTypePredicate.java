/*
 * Predicate passed to CollectionsKt.removeAll by setTemplates. It matches Template items only, so
 * the header, space and tile entries are kept.
 */
package app.template.jobs;

import com.daldario.nichi.template.model.Template;

public final class TemplateTypePredicate extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final TemplateTypePredicate INSTANCE = new TemplateTypePredicate();

    @Override
    public Object invoke(Object item) {
        return item instanceof Template;
    }

    public TemplateTypePredicate() {
        super(1);
    }
}
