/*
 * Holds the selected template source, NICHI by default, replaced through setSource.
 */
package app.template.jobs;

import org.jetbrains.annotations.NotNull;

public final class TemplateListFilter {
    @NotNull
    public TemplateSource source = TemplateSource.NICHI;

    public final void setSource(@NotNull TemplateSource source) {
        this.source = source;
    }

    public enum TemplateSource {
        NICHI,
        MINE
    }
}
