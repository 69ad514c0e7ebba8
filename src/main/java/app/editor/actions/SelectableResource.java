/*
 * Pairs a downloadable resource with a selection flag for the picker lists. Equality and hashing
 * cover both fields, so the same resource selected and unselected are two different values.
 */
package app.editor.actions;

import app.template.resource.DownloadableResource;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SelectableResource {
    @NotNull
    public final DownloadableResource resource;

    /**
     * Mutable: SelectableResourceAdapter.selectResource flips it in place and redraws only the
     * rows it changed.
     */
    public boolean selected;

    public SelectableResource(@NotNull DownloadableResource res,
                              boolean selected) {
        resource = res;
        this.selected = selected;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectableResource)) return false;
        SelectableResource other = (SelectableResource) o;
        return Objects.equals(resource, other.resource) && selected == other.selected;
    }

    @Override
    public int hashCode() {
        // Example: a resource hashing to 10 gives 311 when selected and 310 when not.
        return (resource != null ? resource.hashCode() : 0) * 31 + (selected ? 1 : 0);
    }

    @NotNull
    public String toString() {
        return "SelectableResource(res=" + this.resource + ", selected=" + this.selected + ")";
    }
}
