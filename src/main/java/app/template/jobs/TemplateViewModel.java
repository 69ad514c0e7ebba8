/*
 * View model that exposes template lists, a loading flag and a membership flag as LiveData backed
 * by MutableLiveData. It is its own coroutine scope: each load, refresh or delete hands a job to
 * launchJob. launchOpen instead starts on the main dispatcher and returns a StatefulJob that pairs
 * the job with a new LiveData of LoadState, which that job fills. The three injected repositories
 * are read by the jobs through this instance.
 */
package app.template.jobs;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.StatefulJob;
import app.core.UiState;
import app.config.NestedProgress;
import app.privilege.PrivilegeRepository;
import app.template.di.TemplateRepository;
import app.engine.start.UserRepository;
import app.viewmodel.BaseViewModel;

import com.daldario.nichi.template.model.Template;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TemplateViewModel extends BaseViewModel {

    @NotNull
    public final LiveData<List<Template>> templates = new MutableLiveData<>();
    @NotNull
    public final LiveData<List<Template>> officialTemplates = new MutableLiveData<>();
    @NotNull
    public final LiveData<List<Template>> userTemplates = new MutableLiveData<>();
    /**
     * Unlike the other LiveData fields this one is not final, so it can be replaced, and observers
     * attached to the old object would not see values set on a new one.
     */
    @NotNull
    public LiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Whether the user holds the unlimited membership; null until first loaded.
     */
    @NotNull
    public final LiveData<Boolean> proFlag = new MutableLiveData<>();

    public final TemplateRepository templateRepo;
    public final PrivilegeRepository privilegeRepo;
    public final UserRepository userRepo;

    @Nullable
    public Template selectedTemplate;

    /**
     * The private constructor limits subclasses to the nested ones: Idle, Downloading with a
     * progress, Empty, and Done with a template id.
     */
    public abstract static class LoadState implements UiState {
        private LoadState() {
        }

        public static final class Idle extends LoadState {
            /**
             * Idle does not override equals, so only the same object compares equal; compare
             * against INSTANCE.
             */
            public static final Idle INSTANCE = new Idle();

            public Idle() {
            }
        }

        public static final class Downloading extends LoadState {
            @NotNull
            public final NestedProgress progress;

            public Downloading(@NotNull NestedProgress progress) {
                super();
                Intrinsics.checkParameterIsNotNull(progress, "progress");
                this.progress = progress;
            }

            @Override
            public boolean equals(@Nullable Object other) {
                // Identity short-circuits first; otherwise the two states are equal only when both
                // are Downloading and their progress objects are equal.
                if (this != other) {
                    if (other instanceof Downloading) {
                        Downloading that = (Downloading) other;
                        if (Intrinsics.areEqual(this.progress, that.progress)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                // Hashes the progress alone, which keeps the hash consistent with equals.
                NestedProgress progress = this.progress;
                return progress != null ? progress.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append("DownloadingProgress(progress=");
                builder.append(this.progress);
                builder.append(")");
                return builder.toString();
            }
        }

        public static final class Empty extends LoadState {
            public static final Empty INSTANCE = new Empty();

            public Empty() {
            }
        }

        public static final class Done extends LoadState {
            public final int templateId;

            public Done(int templateId) {
                super();
                this.templateId = templateId;
            }

            @Override
            public boolean equals(@Nullable Object other) {
                if (this != other) {
                    if (other instanceof Done) {
                        Done that = (Done) other;
                        if (this.templateId == that.templateId) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                // The id itself is the hash: Done(42) hashes to 42, consistent with equals
                // comparing only the id.
                return this.templateId;
            }

            @Override
            @NotNull
            public String toString() {
                StringBuilder builder = new StringBuilder();
                builder.append("Done(templateId=");
                builder.append(this.templateId);
                builder.append(")");
                return builder.toString();
            }
        }
    }



    @Nullable
    public final Boolean getProFlagValue() {
        // A one-time read with no observer, so the returned value does not follow later updates.
        return proFlag.getValue();
    }

    /** First page of the user's templates into userTemplates. */
    public final void loadFlag() {
        // Every call starts a new job with a fresh LoadFlagJob, even while an earlier one is still
        // running.
        launchJob((scope, continuation) -> new LoadFlagJob(this).invoke(continuation));
    }

    /** Official templates into officialTemplates. */
    public final void loadList() {
        launchJob((scope, continuation) -> new LoadListJob(this).invoke(continuation));
    }

    /** Next page of the user's templates into templates. */
    public final void loadHeader() {
        launchJob((scope, continuation) -> new LoadHeaderJob(this).invoke(continuation));
    }

    public final void reloadAll() {
        launchJob((scope, continuation) -> new RefreshAllJob(this).invoke(continuation));
    }

    public final void removeTemplate(int templateId) {
        // The lambda captures templateId, so the job deletes the id that was passed to this call.
        launchJob((scope, continuation) -> new DeleteTemplateJob(this, templateId).invoke(continuation));
    }

    /** Downloads the template when needed; its LoadState goes to the returned job's state. */
    @NotNull
    public final StatefulJob launchOpen(@NotNull Template template) {
        // Each call gets its own state LiveData, so separate opens report separately and earlier
        // callers keep their own stream.
        MutableLiveData<LoadState> state = new MutableLiveData<>();
        // On the main thread, where the job sets each state in turn.
        Job job = BuildersKt.launch(this, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new CollectTemplateJob(state, this, template).invoke(continuation));
        // launch returns before the job body runs on the main dispatcher, so the returned state
        // can start with no value.
        return new StatefulJob((LiveData) state, job);
    }

    private Job launchJob(Function2<CoroutineScope, Continuation<? super Unit>, Object> block) {
        // The empty context adds nothing, so the job inherits the dispatcher and parent job of
        // this view model's scope and is cancelled along with it.
        return BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, block);
    }

    public TemplateViewModel(@NotNull TemplateRepository templateRepo,
        @NotNull PrivilegeRepository privilegeRepo,
        @NotNull UserRepository userRepo) {
        super();
        // The null checks run before any field is set, so a null repository fails at construction
        // rather than inside a later job.
        Intrinsics.checkParameterIsNotNull(templateRepo, "templateRepo");
        Intrinsics.checkParameterIsNotNull(privilegeRepo, "privilegeRepo");
        Intrinsics.checkParameterIsNotNull(userRepo, "userRepo");
        this.templateRepo = templateRepo;
        this.privilegeRepo = privilegeRepo;
        this.userRepo = userRepo;
    }
}
