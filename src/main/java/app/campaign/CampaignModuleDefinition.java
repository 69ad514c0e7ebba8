/*
 * Koin module body that registers the campaign repository with Koin. It declares one definition
 * whose instance is built by the repository factory lambda when the repository is first requested.
 */
package app.campaign;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;

public final class CampaignModuleDefinition extends Lambda implements Function1 {
    public static final CampaignModuleDefinition INSTANCE = new CampaignModuleDefinition();

    @Override
    public Object invoke(Object o) {
        Module module = (Module) o;
        CampaignRepositoryFactory campaignRepositoryFactory = CampaignRepositoryFactory.INSTANCE;
        // Kind.Single makes Koin build the repository once and reuse it, so every caller shares
        // its store and API client.
        Kind kind = Kind.Single;
        BeanDefinition beanDefinition = new BeanDefinition(null, null, Reflection.getOrCreateKotlinClass(CampaignRepository.class));
        beanDefinition.setDefinition(campaignRepositoryFactory);
        beanDefinition.setKind(kind);
        module.declareDefinition(beanDefinition, new Options(false, false));
        return Unit.INSTANCE;
    }

    public CampaignModuleDefinition() {
        // Arity 1 matches Function1: invoke receives the Module being built.
        super(1);
    }
}
