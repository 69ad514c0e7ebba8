/*
 * Maps a provider key to the content type that renders it; the single entry maps to web content.
 */
package app.campaign;

import java.util.Map;

import app.campaign.content.web.WebContent;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class CampaignProviders {
    public static final Map<String, WebContent> providers = MapsKt.mapOf(new Pair<>("butter", WebContent.INSTANCE));
}
