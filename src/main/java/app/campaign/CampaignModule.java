package app.campaign;

import org.jetbrains.annotations.NotNull;
import org.koin.core.module.Module;

/**
 * Koin module holding the campaign definitions.
 */
public final class CampaignModule {
    @NotNull
    public static final Module campaignModule = k.a.f0.a.c0(false, false, CampaignModuleDefinition.INSTANCE, 3);
}
