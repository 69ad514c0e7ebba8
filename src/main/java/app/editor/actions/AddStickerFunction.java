/*
 * Bound reference to the fragment's addSticker method. Invoking it with a Sticker launches a load
 * job on the main dispatcher through the fragment's view model, and the job writes its states into
 * a fresh LiveData. When a context exists, those states go to a StickerStateAction through a
 * DialogStateObserver, paired with a cancelable dialog that holds the job. getName, getOwner and
 * getSignature describe the referenced method for Kotlin reflection.
 */
package app.editor.actions;

import android.content.Context;

import app.core.DialogStateObserver;
import app.core.UiState;
import app.util.CommonExtensions;

import com.daldario.nichi.CancelableJobDialog;
import com.daldario.nichi.editor.main.MainEditorFragment;
import com.daldario.nichi.privilege.model.resource.Sticker;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import androidx.lifecycle.MutableLiveData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Starts loading the given sticker and, while the fragment has a context, shows a cancelable
 * dialog that follows the load state.
 */
public final class AddStickerFunction extends FunctionReference implements Function1 {

    public AddStickerFunction(MainEditorFragment editorFragment) {
        // Arity 1, with the fragment as the bound receiver that invoke casts back.
        super(1, editorFragment);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getName() {
        return "addSticker";
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainEditorFragment.class);
    }

    @Override // kotlin.jvm.internal.CallableReference
    public final String getSignature() {
        return "addSticker(Lcom/daldario/nichi/privilege/model/resource/Sticker;)V";
    }

    @Override
    public Object invoke(Object obj) {
        Sticker sticker = (Sticker) obj;
        MainEditorFragment fragment = (MainEditorFragment) this.receiver;
        ResourcePickerViewModel viewModel = fragment.getViewModel();
        // A new LiveData on each call gives each sticker load its own state stream and observer.
        MutableLiveData<UiState> state = new MutableLiveData<>();
        Job job = CommonExtensions.launch(viewModel, Dispatchers.getMain(), continuation -> new StickerLoadJob((MutableLiveData) state, viewModel, sticker).run(continuation));
        StickerStateAction onState = new StickerStateAction(fragment, sticker);
        Context context = fragment.getContext();
        // Without a context, no dialog or observer is attached, but the job launched above still
        // runs.
        if (context != null) {
            CancelableJobDialog loadingDialog = new CancelableJobDialog(context, job);
            // Using the fragment as lifecycle owner stops delivery once the fragment is destroyed.
            state.observe(fragment, new DialogStateObserver<>(onState, loadingDialog));
        }
        return Unit.INSTANCE;
    }
}
