/*
 * Runs the editor's two saving jobs in this view model's coroutine scope: saveBitmap launches
 * SaveBitmapAction, and renderTemplate launches RenderTemplateAction. Each returns a StatefulJob
 * that pairs a fresh LiveData of states with the Job, so the caller can observe progress and
 * cancel. Both actions receive this object, which holds the app context, the template repository
 * and the shared EditorViewModel. EditorState and SaveState are the values the two jobs publish.
 */
package app.editor.save;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.StatefulJob;
import app.core.UiState;
import app.editor.model.EditorViewModel;
import app.photo.ImportedPhotoManager;
import app.template.di.TemplateRepository;
import app.viewmodel.BaseViewModel;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;

public final class TemplateEditorViewModel extends BaseViewModel {
    /**
     * Assigned after construction; it must be set before getGlobalEditorViewModel is called.
     */
    @NotNull
    public EditorViewModel globalEditorViewModel;
    public boolean isSaving;
    public final Context appContext;
    public final TemplateRepository templateRepo;

    public TemplateEditorViewModel(@NotNull Context appContext, @NotNull TemplateRepository templateRepo) {
        super();
        this.appContext = appContext;
        this.templateRepo = templateRepo;
    }

    @NotNull
    public final EditorViewModel getGlobalEditorViewModel() {
        EditorViewModel viewModel = this.globalEditorViewModel;
        // Reading before assignment throws UninitializedPropertyAccessException naming the field,
        // instead of returning null.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("globalEditorViewModel");
            // Unreachable, because the call above always throws.
            throw null;
        }
        return viewModel;
    }

    /** Renders the full picture into Pictures/Nichi; its EditorState goes to the returned job's state. */
    @NotNull
    public final StatefulJob saveBitmap(@NotNull ImportedPhotoManager photoManager) {
        // A new LiveData per call, so two saves never share states.
        MutableLiveData<EditorState> state = new MutableLiveData<>();
        // The job starts at once with the default start mode; cancelling the returned job stops
        // the action.
        Job job = BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new SaveBitmapAction(state, this, photoManager).invoke(continuation));
        // The raw cast hands observers the state as read-only LiveData.
        return new StatefulJob((LiveData) state, job);
    }

    /** Uploads the cover and creates the template on the server; its SaveState goes to the returned job's state. */
    @NotNull
    public final StatefulJob renderTemplate() {
        // Same pattern as saveBitmap, but the states are SaveState values.
        MutableLiveData<SaveState> state = new MutableLiveData<>();
        Job job = BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new RenderTemplateAction(state, this).invoke(continuation));
        return new StatefulJob((LiveData) state, job);
    }

    /**
     * Each state is one singleton INSTANCE, which is why the handlers test states with areEqual
     * against INSTANCE. The marker parameter is always passed null by the subclasses.
     */
    public abstract static class EditorState implements UiState {
        public EditorState(DefaultConstructorMarker marker) {}

        public static final class Pending extends EditorState {
            public static final EditorState.Pending INSTANCE = new EditorState.Pending();

            public Pending() {
                super(null);
            }
        }

        public static final class Confirmed extends EditorState {
            public static final EditorState.Confirmed INSTANCE = new EditorState.Confirmed();

            public Confirmed() {
                super(null);
            }
        }
    }

    /**
     * Same singleton-per-state shape as EditorState, for the template render job.
     */
    public abstract static class SaveState implements UiState {
        public SaveState(DefaultConstructorMarker marker) {}

        public static final class Saving extends SaveState {
            public static final SaveState.Saving INSTANCE = new SaveState.Saving();

            public Saving() {
                super(null);
            }
        }

        public static final class Saved extends SaveState {
            public static final SaveState.Saved INSTANCE = new SaveState.Saved();

            public Saved() {
                super(null);
            }
        }
    }
}
