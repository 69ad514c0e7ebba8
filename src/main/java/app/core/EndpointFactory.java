/*
 * Koin definition function that null-checks its arguments and returns a new DomainConfig built
 * from fixed values. The server addresses are set here rather than read from the scope.
 */
package app.core;

import app.config.DomainConfig;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class EndpointFactory extends Lambda implements Function2 {
    public static final EndpointFactory INSTANCE = new EndpointFactory();

    public EndpointFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        DefinitionParameters parameters = (DefinitionParameters) o1;
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        // The first constructor argument is null. The second and fourth addresses are identical,
        // and the third differs.
        return new DomainConfig(null, "https://server-a.example/", "https://server-b.example/", "https://server-a.example/");
    }
}
