/*
 * Holds the network Koin module, built once when the class loads, from ModuleDefinition's three
 * singleton declarations.
 */
package app.network;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;
import android.annotation.SuppressLint;

import org.jetbrains.annotations.NotNull;

public final class NetworkModule {
    @SuppressLint("ConstantLocale")
    @NotNull
    public static final Module module = ModuleKt.module(false, false, ModuleDefinition.instance);
}
