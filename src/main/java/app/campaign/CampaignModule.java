/*
 * Exposes the Koin module that registers campaign dependencies, built from the definition lambda
 * below.
 */
package app.campaign;

import org.koin.dsl.ModuleKt;
import org.jetbrains.annotations.NotNull;
import org.koin.core.module.Module;

public final class CampaignModule {
    @NotNull
    public static final Module campaignModule = ModuleKt.module(false, false, CampaignModuleDefinition.INSTANCE);
}
