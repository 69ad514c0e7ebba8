/*
 * Koin definition function that checks its scope and parameters are non-null, uses neither, and
 * returns a new EditorViewModel each time it is invoked.
 */
package app.core;

import app.editor.model.EditorViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ChannelFactory extends Lambda implements Function2 {
    public static final ChannelFactory INSTANCE = new ChannelFactory();

    public ChannelFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        Scope scope = (Scope) o;
        DefinitionParameters parameters = (DefinitionParameters) o1;
        // These checks throw before construction if Koin passes a null receiver or parameter
        // holder.
        Intrinsics.checkParameterIsNotNull(scope, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "it");
        return new EditorViewModel();
    }
}
