/*
 * Koin definition function that ignores its scope and parameters beyond checking them for null. It
 * yields a fresh TemplateListFilter on every call.
 */
package app.core;

import app.template.jobs.TemplateListFilter;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class BillingFactory extends Lambda implements Function2 {
    public static final BillingFactory INSTANCE = new BillingFactory();

    public BillingFactory() {
        // Arity 2 matches the scope and parameters arguments that Function2.invoke receives.
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        DefinitionParameters parameters = (DefinitionParameters) o1;
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new TemplateListFilter();
    }
}
