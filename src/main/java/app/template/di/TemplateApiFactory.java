/*
 * Koin definition body that resolves the Retrofit instance from the scope and returns the
 * TemplateApi implementation built from it. The definition parameters are ignored.
 */
package app.template.di;

import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import com.daldario.nichi.template.TemplateApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import retrofit2.Retrofit;

public final class TemplateApiFactory extends Lambda implements Function2 {
    public static final TemplateApiFactory INSTANCE = new TemplateApiFactory();

    @Override
    public Object invoke(Object receiver, Object parameters) {
        // The scope lookup uses no qualifier and no parameters. Retrofit.create builds a new
        // implementation on each call, but TemplateModuleDefinition registers this as a Single.
        return (TemplateApi) ((Retrofit) ((Scope) receiver).get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null)).create(TemplateApi.class);
    }

    public TemplateApiFactory() {
        // Arity 2 matches the (scope, parameters) signature Koin calls.
        super(2);
    }
}
