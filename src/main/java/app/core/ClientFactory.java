package app.core;

import app.campaign.CampaignRepository;
import app.campaign.splash.CampaignQueue;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import app.text.DialogUtils;

/**
 * Koin definition building a CampaignQueue around the scoped CampaignRepository.
 */
public final class ClientFactory extends Lambda implements Function2 {
    public static final ClientFactory INSTANCE = new ClientFactory();

    public ClientFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return new CampaignQueue((CampaignRepository) DialogUtils.lookupByClass((Scope) o, "$receiver", (DefinitionParameters) o1, "it", CampaignRepository.class, null, null));
    }
}
