package app.campaign;

import java.util.Map;

import app.campaign.content.web.WebContent;

import kotlin.Pair;

/**
 * Maps a provider name to the content type that renders it; only "butter" is registered.
 */
public final class CampaignProviders {
    public static final Map<String, WebContent> providers = k.a.f0.a.Y(new Pair<>("butter", WebContent.INSTANCE));
}
