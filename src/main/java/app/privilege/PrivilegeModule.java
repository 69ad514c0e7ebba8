/*
 * Exposes the privilege Koin module for registration with Koin.
 */
package app.privilege;

import org.jetbrains.annotations.NotNull;
import org.koin.core.module.Module;
import org.koin.dsl.ModuleKt;

public final class PrivilegeModule {
    @NotNull
    public static final Module module;

    static {
        // Built once when the class loads, using PrivilegeModuleConfig for the declarations.
        module = ModuleKt.module(false, false, PrivilegeModuleConfig.INSTANCE);
    }
}
