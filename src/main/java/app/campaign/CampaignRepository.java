/*
 * Suspending access to the campaign config: fetch a fresh one, read the cached one, or save one.
 * Each method takes a Kotlin continuation and returns either its result or a suspension marker.
 */
package app.campaign;

import com.daldario.nichi.campaign.model.RespCampaignConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CampaignRepository {
    @Nullable
    Object fetchCampaign(@NotNull Continuation<? super RespCampaignConfig> continuation);

    @Nullable
    Object getCachedCampaign(@NotNull Continuation<? super RespCampaignConfig> continuation);

    @Nullable
    Object saveCampaign(@NotNull RespCampaignConfig respCampaignConfig, @NotNull Continuation<? super Unit> continuation);
}
