/*
 * Koin definition function that resolves the CampaignRepository from the scope it receives and
 * wraps it in a new CampaignQueue. The second argument is ignored, and neither argument is
 * null-checked.
 */
package app.core;

import app.campaign.CampaignRepository;
import app.campaign.splash.CampaignQueue;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

public final class ClientFactory extends Lambda implements Function2 {
    public static final ClientFactory INSTANCE = new ClientFactory();

    public ClientFactory() {
        super(2);
    }

    @Override
    public Object invoke(Object o, Object o1) {
        return new CampaignQueue((CampaignRepository) ((Scope) o).get(Reflection.getOrCreateKotlinClass(CampaignRepository.class), null, null));
    }
}
