/*
 * Bound reference to the fragment's no-argument onSaveTemplateToGallery method. Invoking it
 * launches a coroutine in the fragment's lifecycle scope that runs a ThumbnailSaveJob, then
 * returns without waiting for the save. The reflection overrides name the referenced method and
 * its signature.
 */
package app.editor.actions;

import androidx.lifecycle.LifecycleOwnerKt;

import com.daldario.nichi.editor.main.MainEditorFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

/**
 * Starts saving the template to the gallery.
 */
public final class SaveTemplateFunction extends FunctionReference implements Function0 {

    public SaveTemplateFunction(MainEditorFragment editorFragment) {
        // Arity 0, with the fragment as the receiver that invoke casts back.
        super(0, editorFragment);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "onSaveTemplateToGallery";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainEditorFragment.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "onSaveTemplateToGallery()V";
    }

    @Override
    public Unit invoke() {
        MainEditorFragment fragment = (MainEditorFragment) this.receiver;
        // The lifecycle scope cancels the save when the fragment's lifecycle is destroyed.
        // EmptyCoroutineContext keeps that scope's own dispatcher, and CoroutineStart.DEFAULT
        // schedules the job at once.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new ThumbnailSaveJob(fragment).run(continuation));
        return Unit.INSTANCE;
    }
}
