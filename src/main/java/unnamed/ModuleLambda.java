package unnamed;

import app.AnalyticsParamsDefinition;
import app.DomainConfigDefinition;
import app.EditorViewModelDefinition;
import app.ImagePickerViewModelDefinition;
import app.ImportedPhotoManagerDefinition;
import app.InputTextViewModelDefinition;
import app.PurchaseViewModelDefinition;
import app.RedeemViewModelDefinition;
import app.ResourcePickerViewModelDefinition;
import app.SettingsViewModelDefinition;
import app.StickerGestureHandlerDefinition;
import app.TemplateEditorViewModelDefinition;
import app.TemplateListFilterDefinition;
import app.TemplateViewModelDefinition;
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

import m.q.c.w;

import p.a.c.f.b_2;

/**
 * SINGLE_MODULE registers three definitions with kind Single; FACTORY_MODULE registers ten with
 * kind Factory. Each definition is keyed by the class passed to w.a, and its creator is a shared
 * INSTANCE.
 */
public final class ModuleLambda extends Lambda implements Function1 {
    public static final ModuleLambda FACTORY_MODULE;
    public static final ModuleLambda SINGLE_MODULE;
    public final int variant;

    static {
        SINGLE_MODULE = new ModuleLambda(0);
        FACTORY_MODULE = new ModuleLambda(1);
    }

    public ModuleLambda(int i) {
        super(1);
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                // The argument must be the module object; anything else throws ClassCastException.
                p.a.c.j.a module = (p.a.c.j.a) obj;
                DomainConfigDefinition domainConfigCreator = DomainConfigDefinition.INSTANCE;
                // One kind value serves all three entries; an entry needing another kind needs its
                // own value.
                b_2 kind = b_2.Single;
                // Every entry follows the same steps: build with the class key, set the creator,
                // set the kind, then hand it to module.a. Keep that order when adding entries.
                p.a.c.f.a domainConfigBean = new p.a.c.f.a<>(null, null, w.a(DomainConfig.class));
                domainConfigBean.b(domainConfigCreator);
                domainConfigBean.c(kind);
                // Entries here use the two-argument options form; the factory branch passes a
                // third argument, 1.
                module.a(domainConfigBean, new p.a.c.f.c(false, false));
                TemplateListFilterDefinition templateListFilterCreator = TemplateListFilterDefinition.INSTANCE;
                p.a.c.f.a templateListFilterBean = new p.a.c.f.a<>(null, null, w.a(TemplateListFilter.class));
                templateListFilterBean.b(templateListFilterCreator);
                templateListFilterBean.c(kind);
                module.a(templateListFilterBean, new p.a.c.f.c(false, false));
                AnalyticsParamsDefinition analyticsParamsCreator = AnalyticsParamsDefinition.INSTANCE;
                p.a.c.f.a analyticsParamsBean = new p.a.c.f.a<>(null, null, w.a(AnalyticsParams.class));
                analyticsParamsBean.b(analyticsParamsCreator);
                analyticsParamsBean.c(kind);
                module.a(analyticsParamsBean, new p.a.c.f.c(false, false));
                // Unit marks that the module was filled in place; nothing else is returned.
                return Unit.INSTANCE;
            }
            case 1: {
                p.a.c.j.a module = (p.a.c.j.a) obj;
                ImagePickerViewModelDefinition imagePickerCreator = ImagePickerViewModelDefinition.INSTANCE;
                // Shared by all ten entries below, so each is registered as Factory.
                b_2 kind = b_2.Factory;
                p.a.c.f.a imagePickerBean = new p.a.c.f.a<>(null, null, w.a(ImagePickerViewModel.class));
                imagePickerBean.b(imagePickerCreator);
                imagePickerBean.c(kind);
                module.a(imagePickerBean, new p.a.c.f.c(false, false, 1));
                // Each factory entry is passed to k.a.f0.a.o0 right after module.a; the single
                // branch makes no such call. Keep the pair together for new entries.
                k.a.f0.a.o0(imagePickerBean);
                ResourcePickerViewModelDefinition resourcePickerCreator = ResourcePickerViewModelDefinition.INSTANCE;
                p.a.c.f.a resourcePickerBean = new p.a.c.f.a<>(null, null, w.a(ResourcePickerViewModel.class));
                resourcePickerBean.b(resourcePickerCreator);
                resourcePickerBean.c(kind);
                module.a(resourcePickerBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(resourcePickerBean);
                ImportedPhotoManagerDefinition importedPhotoCreator = ImportedPhotoManagerDefinition.INSTANCE;
                p.a.c.f.a importedPhotoBean = new p.a.c.f.a<>(null, null, w.a(ImportedPhotoManager.class));
                importedPhotoBean.b(importedPhotoCreator);
                importedPhotoBean.c(kind);
                module.a(importedPhotoBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(importedPhotoBean);
                EditorViewModelDefinition editorCreator = EditorViewModelDefinition.INSTANCE;
                p.a.c.f.a editorBean = new p.a.c.f.a<>(null, null, w.a(EditorViewModel.class));
                editorBean.b(editorCreator);
                editorBean.c(kind);
                module.a(editorBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(editorBean);
                InputTextViewModelDefinition inputTextCreator = InputTextViewModelDefinition.INSTANCE;
                p.a.c.f.a inputTextBean = new p.a.c.f.a<>(null, null, w.a(InputTextViewModel.class));
                inputTextBean.b(inputTextCreator);
                inputTextBean.c(kind);
                module.a(inputTextBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(inputTextBean);
                SettingsViewModelDefinition settingsCreator = SettingsViewModelDefinition.INSTANCE;
                p.a.c.f.a settingsBean = new p.a.c.f.a<>(null, null, w.a(SettingsViewModel.class));
                settingsBean.b(settingsCreator);
                settingsBean.c(kind);
                module.a(settingsBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(settingsBean);
                PurchaseViewModelDefinition purchaseCreator = PurchaseViewModelDefinition.INSTANCE;
                p.a.c.f.a purchaseBean = new p.a.c.f.a<>(null, null, w.a(PurchaseViewModel.class));
                purchaseBean.b(purchaseCreator);
                purchaseBean.c(kind);
                module.a(purchaseBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(purchaseBean);
                TemplateViewModelDefinition templateCreator = TemplateViewModelDefinition.INSTANCE;
                p.a.c.f.a templateBean = new p.a.c.f.a<>(null, null, w.a(TemplateViewModel.class));
                templateBean.b(templateCreator);
                templateBean.c(kind);
                module.a(templateBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(templateBean);
                RedeemViewModelDefinition redeemCreator = RedeemViewModelDefinition.INSTANCE;
                p.a.c.f.a redeemBean = new p.a.c.f.a<>(null, null, w.a(RedeemViewModel.class));
                redeemBean.b(redeemCreator);
                redeemBean.c(kind);
                module.a(redeemBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(redeemBean);
                StickerGestureHandlerDefinition stickerGestureCreator = StickerGestureHandlerDefinition.INSTANCE;
                p.a.c.f.a stickerGestureBean = new p.a.c.f.a<>(null, null, w.a(StickerGestureHandler.class));
                stickerGestureBean.b(stickerGestureCreator);
                stickerGestureBean.c(kind);
                module.a(stickerGestureBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(stickerGestureBean);
                TemplateEditorViewModelDefinition templateEditorCreator = TemplateEditorViewModelDefinition.INSTANCE;
                p.a.c.f.a templateEditorBean = new p.a.c.f.a<>(null, null, w.a(TemplateEditorViewModel.class));
                templateEditorBean.b(templateEditorCreator);
                templateEditorBean.c(kind);
                module.a(templateEditorBean, new p.a.c.f.c(false, false, 1));
                k.a.f0.a.o0(templateEditorBean);
                return Unit.INSTANCE;
            }
            default:
                // Only variants 0 and 1 exist; any other value throws NullPointerException.
                throw null;
        }
    }
}
