package app.template.jobs;

import androidx.lifecycle.LiveData;

import app.core.UiState;
import app.config.NestedProgress;
import app.privilege.PrivilegeRepository;
import app.template.di.TemplateRepository;
import app.engine.start.UserRepository;
import app.viewmodel.BaseViewModel;

import com.daldario.nichi.template.model.Template;

import j.m.t;

import java.util.List;

import m.q.c.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds the template lists, the loading flag and the current selection, and keeps the three
 * repositories passed in at construction.
 */
public final class TemplateViewModel extends BaseViewModel {

    /**
     * Each list is a separate stream, so updating one never touches the others.
     */
    @NotNull
    public final LiveData<List<Template>> templates = new t<>();
    @NotNull
    public final LiveData<List<Template>> officialTemplates = new t<>();
    @NotNull
    public final LiveData<List<Template>> userTemplates = new t<>();
    @NotNull
    public LiveData<Boolean> loading = new t<>();

    public final TemplateRepository templateRepo;
    public final PrivilegeRepository privilegeRepo;
    public final UserRepository userRepo;

    /**
     * Null until a template is chosen.
     */
    @Nullable
    public Template selectedTemplate;

    /**
     * The private constructor means every load state is one of the nested subclasses declared
     * here.
     */
    public abstract static class LoadState implements UiState {
        private LoadState() {
        }

        /**
         * Idle and Empty carry no data, so the shared INSTANCE can stand for every use.
         */
        public static final class Idle extends LoadState {
            public static final Idle INSTANCE = new Idle();

            public Idle() {
            }
        }

        /**
         * Two Downloading states are equal when their progress objects are equal, so observers
         * comparing states see a change only when the progress changes.
         */
        public static final class Downloading extends LoadState {
            @NotNull
            public final NestedProgress progress;

            public Downloading(@NotNull NestedProgress progress) {
                Intrinsics.f(progress, "progress");
                super();
                this.progress = progress;
            }

            @Override
            public boolean equals(@Nullable Object other) {
                if (this != other) {
                    if (other instanceof Downloading) {
                        Downloading that = (Downloading) other;
                        if (Intrinsics.a(this.progress, that.progress)) {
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
                NestedProgress progress = this.progress;
                // The progress is checked non-null at construction, so the zero branch is reached
                // only if that check is bypassed.
                return progress != null ? progress.hashCode() : 0;
            }

            @Override
            @NotNull
            public String toString() {
                StringBuilder builder = new StringBuilder();
                // The text reads "DownloadingProgress", not the class name, so log searches must
                // use that prefix.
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

        /**
         * Equality and hash depend only on the template id, so Done(7) equals any other Done(7).
         */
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
                // The id itself is the hash, for example Done(42) hashes to 42.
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



    public TemplateViewModel(@NotNull TemplateRepository templateRepo,
        @NotNull PrivilegeRepository privilegeRepo,
        @NotNull UserRepository userRepo) {
        super();
        // Each repository is checked for null before it is stored, so a missing dependency fails
        // here rather than on first use.
        Intrinsics.f(templateRepo, "templateRepo");
        Intrinsics.f(privilegeRepo, "privilegeRepo");
        Intrinsics.f(userRepo, "userRepo");
        this.templateRepo = templateRepo;
        this.privilegeRepo = privilegeRepo;
        this.userRepo = userRepo;
    }
}
