/*
 * Koin definition function that resolves a Context and the TemplateRepository from the given scope
 * and builds a new TemplateEditorViewModel with them. It has the same inputs as the image picker
 * definition but produces the editor view model.
 */
package app.core;

import android.content.Context;
import app.editor.save.TemplateEditorViewModel;
import app.template.di.TemplateRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ContextServiceFactory extends Lambda implements Function2 {
    public static final ContextServiceFactory INSTANCE = new ContextServiceFactory();

    public ContextServiceFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        // Both lookups use no qualifier and no parameters, and the second argument is never read.
        return new TemplateEditorViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (TemplateRepository) scope.get(Reflection.getOrCreateKotlinClass(TemplateRepository.class), null, null));
    }
}
