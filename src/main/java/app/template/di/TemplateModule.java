package app.template.di;

import org.jetbrains.annotations.NotNull;

public final class TemplateModule {
    @NotNull
    public static final p.a.c.j.a templateModule = k.a.f0.a.c0(false, false, TemplateModuleDefinition.INSTANCE, 3);
}
