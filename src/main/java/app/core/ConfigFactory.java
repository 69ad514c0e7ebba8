/*
 * Koin definition function that null-checks its scope and parameters, then returns the shared
 * AppLogReporter.INSTANCE rather than building anything. Every resolution through it yields that
 * same object.
 */
package app.core;

import app.analytics.AppLogReporter;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ConfigFactory extends Lambda implements Function2 {
    public static final ConfigFactory INSTANCE = new ConfigFactory();

    public ConfigFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        DefinitionParameters parameters = (DefinitionParameters) o1;
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // No new object is made here, so all callers share whatever state that singleton holds.
        return AppLogReporter.INSTANCE;
    }
}
