/*
 * Koin module-building function: invoking it with a Module adds bean definitions to that module
 * and returns Unit. Variant 0 (SINGLE_MODULE) declares DomainConfig, TemplateListFilter and
 * AnalyticsParams. Variant 1 (FACTORY_MODULE) declares the view models together with
 * ImportedPhotoManager and StickerGestureHandler, and gives all ten the view-model flag. Each call
 * creates new BeanDefinition objects, so the same instance can fill several modules without
 * sharing definition state.
 */
package unnamed;

import app.core.ThemeFactory;
import app.core.EndpointFactory;
import app.core.ChannelFactory;
import app.core.ContextBridgeFactory;
import app.core.QueryFactory;
import app.core.ComposeFactory;
import app.core.ContextViewFactory;
import app.core.StoreFactory;
import app.core.CacheFactory;
import app.core.SessionFactory;
import app.core.ProfileFactory;
import app.core.ContextServiceFactory;
import app.core.BillingFactory;
import app.core.ResourceStoreFactory;
import app.config.AnalyticsParams;
import app.config.DomainConfig;
import app.photo.ImportedPhotoManager;
import app.editor.actions.ResourcePickerViewModel;
import app.editor.element2.StickerGestureHandler;
import app.editor.input.InputTextViewModel;
import app.editor.model.EditorViewModel;
import app.editor.save.TemplateEditorViewModel;
import app.picker.ImagePickerViewModel;
import app.redeem.PurchaseViewModel;
import app.redeem.RedeemViewModel;
import app.session.sync.SettingsViewModel;
import app.template.jobs.TemplateListFilter;
import app.template.jobs.TemplateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Reflection;
import org.koin.androidx.viewmodel.dsl.ModuleExtKt;
import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.core.module.Module;


/**
 * SINGLE_MODULE registers three definitions with kind Single; FACTORY_MODULE registers ten with
 * kind Factory. Each definition is keyed by the class passed to Reflection.getOrCreateKotlinClass, and its creator is a shared
 * INSTANCE.
 */
public final class ModuleLambda extends Lambda implements Function1 {
    /**
     * Shared variant 1 instance; invoking it fills a Module with the Factory-kind entries.
     */
    public static final ModuleLambda FACTORY_MODULE;
    /**
     * Shared variant 0 instance; invoking it fills a Module with the Single-kind entries.
     */
    public static final ModuleLambda SINGLE_MODULE;
    /**
     * Selects the branch in invoke: 0 declares singles, 1 declares factories, any other value
     * throws.
     */
    public final int variant;

    static {
        // Both shared instances are built once during class initialization and hold only their
        // variant number.
        SINGLE_MODULE = new ModuleLambda(0);
        FACTORY_MODULE = new ModuleLambda(1);
    }

    /**
     * super(1) records an arity of one, matching Function1.
     */
    public ModuleLambda(int i) {
        super(1);
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        // obj must be a Koin Module; any other type fails the cast with ClassCastException.
        switch (this.variant) {
            case 0: {
                Module module = (Module) obj;
                EndpointFactory domainConfigCreator = EndpointFactory.INSTANCE;
                // One Kind value serves all three entries; Single makes Koin keep one instance per
                // container after the first lookup.
                Kind kind = Kind.Single;
                // Every entry follows the same steps: build with the class key, set the creator,
                // set the kind, then hand it to module.declareDefinition. Keep that order when
                // adding entries.
                BeanDefinition domainConfigBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(DomainConfig.class));
                // Koin stores the creator and calls it only when an instance is first needed, not
                // while the module is being built.
                domainConfigBean.setDefinition(domainConfigCreator);
                domainConfigBean.setKind(kind);
                // Options(false, false) turns off creation at start-up and overriding, so Koin
                // rejects a second definition for the same class instead of replacing this one.
                module.declareDefinition(domainConfigBean, new Options(false, false));
                // TemplateListFilter is created by BillingFactory.INSTANCE; creators are paired
                // with keys only by position in this list, so a factory's name says nothing about
                // its key.
                BillingFactory templateListFilterCreator = BillingFactory.INSTANCE;
                BeanDefinition templateListFilterBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(TemplateListFilter.class));
                templateListFilterBean.setDefinition(templateListFilterCreator);
                templateListFilterBean.setKind(kind);
                module.declareDefinition(templateListFilterBean, new Options(false, false));
                // AnalyticsParams is created by ThemeFactory.INSTANCE with the same kind and
                // options as the two entries above.
                ThemeFactory analyticsParamsCreator = ThemeFactory.INSTANCE;
                BeanDefinition analyticsParamsBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(AnalyticsParams.class));
                analyticsParamsBean.setDefinition(analyticsParamsCreator);
                analyticsParamsBean.setKind(kind);
                module.declareDefinition(analyticsParamsBean, new Options(false, false));
                // Unit is returned because callers only need the side effect on module.
                return Unit.INSTANCE;
            }
            case 1: {
                // Same cast requirement as the single branch.
                Module module = (Module) obj;
                // ImagePickerViewModel is created by ContextBridgeFactory.INSTANCE; as above,
                // creator names do not match their keys.
                ContextBridgeFactory imagePickerCreator = ContextBridgeFactory.INSTANCE;
                // Factory makes Koin call the creator on every lookup, so each request for these
                // classes gets a new object.
                Kind kind = Kind.Factory;
                BeanDefinition imagePickerBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ImagePickerViewModel.class));
                imagePickerBean.setDefinition(imagePickerCreator);
                imagePickerBean.setKind(kind);
                module.declareDefinition(imagePickerBean, new Options(false, false));
                // Each factory entry is passed to ModuleExtKt.setIsViewModel right after module.declareDefinition; the single
                // branch makes no such call. Keep the pair together for new entries.
                ModuleExtKt.setIsViewModel(imagePickerBean);
                // ResourcePickerViewModel is created by CacheFactory.INSTANCE; the entries that
                // follow repeat the same six steps with other key and creator pairs.
                CacheFactory resourcePickerCreator = CacheFactory.INSTANCE;
                BeanDefinition resourcePickerBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ResourcePickerViewModel.class));
                resourcePickerBean.setDefinition(resourcePickerCreator);
                resourcePickerBean.setKind(kind);
                module.declareDefinition(resourcePickerBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(resourcePickerBean);
                // ImportedPhotoManager, built by QueryFactory.INSTANCE, gets the same Factory kind
                // and view-model flag as the entries around it.
                QueryFactory importedPhotoCreator = QueryFactory.INSTANCE;
                BeanDefinition importedPhotoBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(ImportedPhotoManager.class));
                importedPhotoBean.setDefinition(importedPhotoCreator);
                importedPhotoBean.setKind(kind);
                module.declareDefinition(importedPhotoBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(importedPhotoBean);
                // EditorViewModel is created by ChannelFactory.INSTANCE.
                ChannelFactory editorCreator = ChannelFactory.INSTANCE;
                BeanDefinition editorBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(EditorViewModel.class));
                editorBean.setDefinition(editorCreator);
                editorBean.setKind(kind);
                module.declareDefinition(editorBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(editorBean);
                // InputTextViewModel is created by ComposeFactory.INSTANCE.
                ComposeFactory inputTextCreator = ComposeFactory.INSTANCE;
                BeanDefinition inputTextBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(InputTextViewModel.class));
                inputTextBean.setDefinition(inputTextCreator);
                inputTextBean.setKind(kind);
                module.declareDefinition(inputTextBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(inputTextBean);
                // SettingsViewModel is created by SessionFactory.INSTANCE.
                SessionFactory settingsCreator = SessionFactory.INSTANCE;
                BeanDefinition settingsBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(SettingsViewModel.class));
                settingsBean.setDefinition(settingsCreator);
                settingsBean.setKind(kind);
                module.declareDefinition(settingsBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(settingsBean);
                // PurchaseViewModel is created by ContextViewFactory.INSTANCE.
                ContextViewFactory purchaseCreator = ContextViewFactory.INSTANCE;
                BeanDefinition purchaseBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(PurchaseViewModel.class));
                purchaseBean.setDefinition(purchaseCreator);
                purchaseBean.setKind(kind);
                module.declareDefinition(purchaseBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(purchaseBean);
                // TemplateViewModel is created by ResourceStoreFactory.INSTANCE.
                ResourceStoreFactory templateCreator = ResourceStoreFactory.INSTANCE;
                BeanDefinition templateBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(TemplateViewModel.class));
                templateBean.setDefinition(templateCreator);
                templateBean.setKind(kind);
                module.declareDefinition(templateBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(templateBean);
                // RedeemViewModel is created by StoreFactory.INSTANCE.
                StoreFactory redeemCreator = StoreFactory.INSTANCE;
                BeanDefinition redeemBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(RedeemViewModel.class));
                redeemBean.setDefinition(redeemCreator);
                redeemBean.setKind(kind);
                module.declareDefinition(redeemBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(redeemBean);
                // StickerGestureHandler, built by ProfileFactory.INSTANCE, also receives the
                // view-model flag below.
                ProfileFactory stickerGestureCreator = ProfileFactory.INSTANCE;
                BeanDefinition stickerGestureBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(StickerGestureHandler.class));
                stickerGestureBean.setDefinition(stickerGestureCreator);
                stickerGestureBean.setKind(kind);
                module.declareDefinition(stickerGestureBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(stickerGestureBean);
                // TemplateEditorViewModel, created by ContextServiceFactory.INSTANCE, is the last
                // of the ten factory entries.
                ContextServiceFactory templateEditorCreator = ContextServiceFactory.INSTANCE;
                BeanDefinition templateEditorBean = new BeanDefinition<>(null, null, Reflection.getOrCreateKotlinClass(TemplateEditorViewModel.class));
                templateEditorBean.setDefinition(templateEditorCreator);
                templateEditorBean.setKind(kind);
                module.declareDefinition(templateEditorBean, new Options(false, false));
                ModuleExtKt.setIsViewModel(templateEditorBean);
                // Unit is returned once all ten definitions are declared in the module.
                return Unit.INSTANCE;
            }
            default:
                // A variant other than 0 or 1, which the public constructor allows, throws
                // NullPointerException through throw null.
                throw null;
        }
    }
}
