/*
 * Carries the state one editing session shares: the chosen template and its id, the background,
 * sticker and filter lists, the preview bitmap, the selected filter and the output path. It has no
 * methods, so readers and writers use the public fields directly.
 */
package app.editor.model;

import android.graphics.Bitmap;

import androidx.lifecycle.ViewModel;

import com.daldario.nichi.privilege.model.resource.Background;
import com.daldario.nichi.privilege.model.resource.Filter;
import com.daldario.nichi.privilege.model.resource.Sticker;
import com.daldario.nichi.template.model.Template;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EditorViewModel extends ViewModel {

    @Nullable
    public Integer templateId;

    /**
     * The lists are final and start empty; callers change their contents, never the reference.
     */
    @NotNull
    public final ArrayList<Background> backgrounds = new ArrayList<>();

    @NotNull
    public final ArrayList<Sticker> stickers = new ArrayList<>();

    @NotNull
    public final ArrayList<Filter> filters = new ArrayList<>();

    @Nullable
    public Template template;

    @Nullable
    public Bitmap previewBitmap;

    @Nullable
    public Filter selectedFilter;

    @Nullable
    public String outputPath;

    /**
     * Id of an element to select once the template is shown again (set by the screen that added
     * it).
     */
    @Nullable
    public String pendingTemplateId;
}
