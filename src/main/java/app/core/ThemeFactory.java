/*
 * Koin definition function that checks its scope and parameters for null and returns the shared
 * CommonHeaders.INSTANCE. Each resolution yields that one object rather than a new one.
 */
package app.core;

import app.http.CommonHeaders;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ThemeFactory extends Lambda implements Function2 {
    public static final ThemeFactory INSTANCE = new ThemeFactory();

    public ThemeFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        DefinitionParameters parameters = (DefinitionParameters) o1;
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // Nothing is read from the scope.
        return CommonHeaders.INSTANCE;
    }
}
