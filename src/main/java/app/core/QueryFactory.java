/*
 * Koin definition function that null-checks its scope and parameters and returns a new
 * ImportedPhotoManager built with no arguments. Nothing from the scope feeds into it.
 */
package app.core;

import app.photo.ImportedPhotoManager;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class QueryFactory extends Lambda implements Function2 {
    public static final QueryFactory INSTANCE = new QueryFactory();

    public QueryFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        DefinitionParameters parameters = (DefinitionParameters) o1;
        // The receiver and parameter holder must both be non-null, even though neither is read
        // afterwards.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new ImportedPhotoManager();
    }
}
