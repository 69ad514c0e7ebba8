package app.network;

import android.annotation.SuppressLint;

import org.jetbrains.annotations.NotNull;

public final class NetworkModule {
    @SuppressLint("ConstantLocale")
    @NotNull
    public static final p.a.c.j.a module = k.a.f0.a.c0(false, false, ModuleDefinition.instance, 3);
}
