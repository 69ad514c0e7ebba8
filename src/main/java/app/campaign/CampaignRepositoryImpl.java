/*
 * Campaign repository that uses the campaign API for fetches and a persisted key-value store for
 * the cached copy. Saving and reading the cache both go through the store's one delegated
 * property, so getCachedCampaign returns what saveCampaign last stored. Fetching does not save, so
 * callers must save a fetched config themselves.
 */
package app.campaign;

import com.daldario.nichi.campaign.CampaignApi;
import com.daldario.nichi.campaign.model.RespCampaignConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CampaignRepositoryImpl implements CampaignRepository {
    public final CampaignApi api;
    /**
     * Each repository opens its own store; with the single definition there is one per Koin
     * container.
     */
    public final CampaignStore store = new CampaignStore();

    public CampaignRepositoryImpl(@NotNull CampaignApi api) {
        this.api = api;
    }

    @Override
    @Nullable
    public Object saveCampaign(@NotNull RespCampaignConfig respCampaignConfig, @NotNull Continuation<? super Unit> continuation) {
        // setValue needs the owning store and the property metadata; the method returns Unit
        // directly and never suspends.
        this.store.campaign$delegate.setValue(this.store, CampaignStore.delegatedProperties[0], respCampaignConfig);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object fetchCampaign(@NotNull Continuation<? super RespCampaignConfig> continuation) {
        // Passes the continuation straight to the API call, so its result or suspension marker is
        // returned unchanged.
        return this.api.getAdCampaigns(continuation);
    }

    @Override
    @Nullable
    public Object getCachedCampaign(@NotNull Continuation<? super RespCampaignConfig> continuation) {
        // Reads the store synchronously and never suspends; the cast expects the stored value to
        // be a campaign config.
        return (RespCampaignConfig) this.store.campaign$delegate.getValue(this.store, CampaignStore.delegatedProperties[0]);
    }
}
