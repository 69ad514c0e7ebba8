/*
 * Koin definition function that pulls an Android Context and the TemplateRepository out of the
 * supplied scope and passes both to a new ImagePickerViewModel. The parameters argument is unused.
 */
package app.core;

import android.content.Context;
import app.picker.ImagePickerViewModel;
import app.template.di.TemplateRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ContextBridgeFactory extends Lambda implements Function2 {
    public static final ContextBridgeFactory INSTANCE = new ContextBridgeFactory();

    public ContextBridgeFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        // The first argument is cast without a null check, and a Context must be resolvable in
        // this scope for the lookup below to succeed.
        Scope scope = (Scope) o;
        // Argument order matches the constructor: Context first, then the repository.
        return new ImagePickerViewModel((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null), (TemplateRepository) scope.get(Reflection.getOrCreateKotlinClass(TemplateRepository.class), null, null));
    }
}
