/*
 * Backs a resource picker in the editor: it exposes background, filter and sticker lists as
 * read-only LiveData and defines the UI states reported while they load or download.
 * refreshFilters reads the template, filter list and selectedFilter held by globalEditorViewModel.
 * It fills in selectedFilter from the template when that is unset, then posts a list that flags
 * the selected filter. initialize starts TemplateLoadJob on the main dispatcher, hands it this
 * view model and a fresh state LiveData, and returns both as a StatefulJob. The constructor does
 * not set globalEditorViewModel, so it must be assigned before refreshFilters runs.
 */
package app.editor.actions;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.StatefulJob;
import app.core.UiState;
import app.device.DeviceUtilKt;
import app.editor.model.EditorViewModel;
import app.privilege.PrivilegeRepository;
import app.engine.start.UserRepository;
import app.template.di.TemplateRepository;
import app.util.CommonExtensions;
import app.viewmodel.BaseViewModel;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import com.daldario.nichi.privilege.model.resource.Background;
import com.daldario.nichi.privilege.model.resource.Filter;
import com.daldario.nichi.privilege.model.resource.Sticker;
import com.daldario.nichi.template.model.Element;
import com.daldario.nichi.template.model.Template;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ResourcePickerViewModel extends BaseViewModel {

    @NotNull
    public final LiveData<List<SelectableResource>> backgrounds;
    @NotNull
    public final LiveData<List<SelectableResource>> filters;
    @NotNull
    public final LiveData<List<Sticker>> stickers;

    public final TemplateRepository templateRepository;
    public final PrivilegeRepository privilegeRepository;
    public final UserRepository userRepository;

    /**
     * Shared editor state: refreshFilters reads template and filters from it and may write
     * selectedFilter, so a selection derived here is seen by every other holder of this
     * EditorViewModel.
     */
    @NotNull
    public EditorViewModel globalEditorViewModel;
    @NotNull
    public final EditorViewModel getGlobalEditorViewModel() {
        return globalEditorViewModel;
    }

    /**
     * Does nothing while the editor has no template. Otherwise it posts one SelectableResource per
     * filter, in the order of globalEditorViewModel.filters, even when that list is empty.
     */
    public final void refreshFilters() {
        Template template = globalEditorViewModel.template;
        if (template != null) {
            // 选 filter , selectedFilter 需要更新
            if (globalEditorViewModel.selectedFilter == null) {
                Element targetElement = null;
                // Only the first element of type "photo" counts; later photo elements are ignored.
                for (int i = 0; i < template.getElements().size(); i++) {
                    Element element = template.getElements().get(i);
                    if ("photo".equals(element.getType())) {
                        targetElement = element;
                        break;
                    }
                }
                Filter targetFilter = null;

                if (targetElement != null) {
                    // The photo element's resourceId is read as a filter id. Example: resourceId 7
                    // with filters of ids 3, 7 and 9 picks the filter with id 7.
                    Number resourceId = targetElement.getResourceId();
                    if (resourceId != null) {
                        int targetFilterId = resourceId.intValue();
                        for (int i = 0; i < globalEditorViewModel.filters.size(); i++) {
                            Filter filter = globalEditorViewModel.filters.get(i);
                            if (filter.getId() == targetFilterId) {
                                targetFilter = filter;
                                break;
                            }
                        }
                    }
                }
                // This is written even when nothing matched. A template with no photo element, a
                // null resourceId or an unknown id leaves selectedFilter null, and the next
                // refresh tries again.
                globalEditorViewModel.selectedFilter = targetFilter;
            }
            // Filters are matched to the selection by id, not by object identity. With ids 3, 7
            // and 9 and selection 7, the posted list is (3, false), (7, true), (9, false); with no
            // selection every entry is unselected.
            List<SelectableResource> selectableResourceList = new ArrayList<>();
            for (int i = 0; i < globalEditorViewModel.filters.size(); i++) {
                Filter f = globalEditorViewModel.filters.get(i);
                boolean selected = false;
                if (globalEditorViewModel.selectedFilter != null) {
                    if (f.getId() == globalEditorViewModel.selectedFilter.getId())
                        selected = true;
                }
                selectableResourceList.add(
                        new SelectableResource(f, selected)
                );
            }
            // The actual MutableLiveData update happens inside DeviceUtilKt.tryPost. The
            // field is exposed only as read-only LiveData.
            DeviceUtilKt.tryPost(filters, selectableResourceList);
        }
    }

    /**
     * Loads the editor's template (once) and the resource lists, then the user's privileges; the
     * returned state goes Loading, InitializeDone.
     */
    @NotNull
    public final StatefulJob initialize() {
        // A new state LiveData per call, so each initialize call has its own state stream and its
        // own job.
        MutableLiveData<UiState> state = new MutableLiveData<>();
        // The state is passed as a raw MutableLiveData together with this view model. The method
        // returns as soon as the job is launched, before it finishes.
        Job job = CommonExtensions.launch(this, Dispatchers.getMain(),
                continuation -> new TemplateLoadJob((MutableLiveData) state, this).run(continuation));
        // The caller gets the state to observe and the Job in one object.
        return new StatefulJob(state, job);
    }

    public ResourcePickerViewModel(@NotNull TemplateRepository templateRepo, @NotNull PrivilegeRepository privilegeRepo,
                                   @NotNull UserRepository userRepo) {
        templateRepository = templateRepo;
        privilegeRepository = privilegeRepo;
        userRepository = userRepo;

        // The fields are created as MutableLiveData but typed as LiveData. They start with no
        // value, so observers receive nothing until the first list is posted.
        backgrounds = new MutableLiveData<>();
        filters = new MutableLiveData<>();
        stickers = new MutableLiveData<>();
    }

    /**
     * The single shared instance is built once at class load, so its stack trace points there
     * rather than to where it is thrown.
     */
    public static final class ResourceNotFoundException extends Exception {
        public static final ResourceNotFoundException instance = new ResourceNotFoundException();
    }

    /**
     * States for a filter download: Idle, Downloading with a progress value, and Done with the
     * filter. Idle does not override equals, so it compares by identity and callers should use the
     * shared instance.
     */
    public abstract static class FilterDownloadState implements UiState {
        public static final class Idle extends FilterDownloadState {
            public static final Idle instance = new Idle();
            public Idle() {}
        }
        public static final class Downloading extends FilterDownloadState {
            public final float progress;
            public Downloading(float progress) {
                this.progress = progress;
            }

            /**
             * Float.compare makes two NaN progress values equal and 0.0 unequal to -0.0. This
             * matches floatToIntBits in hashCode, so equal states hash alike.
             */
            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (!(o instanceof Downloading)) return false;
                return Float.compare(progress, ((Downloading) o).progress) == 0;
            }

            @Override
            public int hashCode() {
                return Float.floatToIntBits(progress);
            }

            /**
             * The label names the resource because each state family has its own Downloading class
             * with the same simple name.
             */
            public String toString() {
                return "DownloadingFilter(progress=" + this.progress + ")";
            }
        }
        public static final class Done extends FilterDownloadState {
            @NotNull
            public final Filter filter;
            public Done(@NotNull Filter filter) {
                this.filter = filter;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (!(o instanceof Done)) return false;
                return Objects.equals(filter, ((Done) o).filter);
            }

            @Override
            public int hashCode() {
                // The null check only guards the hash; the constructor itself does not reject
                // null.
                return filter != null ? filter.hashCode() : 0;
            }

            @NotNull
            public String toString() {
                return "Done(filter=" + this.filter + ")";
            }
        }
    }

    /**
     * Background downloads use the same three states as FilterDownloadState, with the same
     * equality and hashing rules.
     */
    public abstract static class BackgroundDownloadState implements UiState {
        public static final class Idle extends BackgroundDownloadState {
            public static final Idle instance = new Idle();
            public Idle() {}
        }
        public static final class Downloading extends BackgroundDownloadState {
            public final float progress;
            public Downloading(float progress) {
                this.progress = progress;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (!(o instanceof Downloading)) return false;
                return Float.compare(progress, ((Downloading) o).progress) == 0;
            }

            @Override
            public int hashCode() {
                return Float.floatToIntBits(progress);
            }

            public String toString() {
                return "DownloadingBackground(progress=" + this.progress + ")";
            }
        }
        public static final class Done extends BackgroundDownloadState {
            @NotNull
            public final Background background;
            public Done(@NotNull Background background) {
                this.background = background;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (!(o instanceof Done)) return false;
                return Objects.equals(background, ((Done) o).background);
            }

            @Override
            public int hashCode() {
                return background != null ? background.hashCode() : 0;
            }

            @NotNull
            public String toString() {
                return "Done(background=" + this.background + ")";
            }
        }
    }

    /**
     * Sticker downloads end in AddSticker rather than Done, which carries the sticker to add; the
     * other states behave as in the filter family.
     */
    public abstract static class StickerDownloadState implements UiState {
        public static final class Idle extends StickerDownloadState {
            public static final Idle instance = new Idle();
            public Idle() {}
        }
        public static final class Downloading extends StickerDownloadState {
            public final float progress;
            public Downloading(float progress) {
                this.progress = progress;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (!(o instanceof Downloading)) return false;
                return Float.compare(progress, ((Downloading) o).progress) == 0;
            }

            @Override
            public int hashCode() {
                return Float.floatToIntBits(progress);
            }

            public String toString() {
                return "DownloadingSticker(progress=" + this.progress + ")";
            }
        }
        public static final class AddSticker extends StickerDownloadState {
            @NotNull
            public final Sticker sticker;

            public AddSticker(@NotNull Sticker sticker) {
                this.sticker = sticker;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (!(o instanceof AddSticker)) return false;
                return Objects.equals(sticker, ((AddSticker) o).sticker);
            }

            @Override
            public int hashCode() {
                return sticker != null ? sticker.hashCode() : 0;
            }

            @NotNull
            public String toString() {
                return "AddSticker(sticker=" + this.sticker + ")";
            }
        }
    }

    /**
     * Loading is a shared singleton with identity equality, while InitializeDone carries the
     * loaded template and compares by it.
     */
    public static abstract class TemplateInitState implements UiState {
        public static final class Loading extends TemplateInitState {
            public static final Loading instance = new Loading();
            public Loading() {}
        }
        public static final class InitializeDone extends TemplateInitState {
            @NotNull
            public final Template template;
            public InitializeDone(@NotNull Template template) {
                this.template = template;
            }

            @Override
            public boolean equals(@Nullable Object o) {
                if (this == o) return true;
                if (!(o instanceof InitializeDone)) return false;
                return Objects.equals(template, ((InitializeDone) o).template);
            }

            @Override
            public int hashCode() {
                return template != null ? template.hashCode() : 0;
            }

            @NotNull
            public String toString() {
                return "InitializeDone(template=" + this.template + ")";
            }
        }
    }

}
