/*
 * Holds the Koin module built from TemplateModuleDefinition, created when this class is first
 * loaded.
 */
package app.template.di;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;
import org.jetbrains.annotations.NotNull;

public final class TemplateModule {
    @NotNull
    public static final Module templateModule = ModuleKt.module(false, false, TemplateModuleDefinition.INSTANCE);
}
