/*
 * Declares the template data operations: template and list lookups, user-template edits, resource
 * download and extraction checks, cover and favorite updates, and two progress observers. Every
 * method except the two observers takes a trailing m.o.d parameter, parameterized by its result
 * type, and returns Object.
 */
package app.template.di;

import android.graphics.Bitmap;

import app.config.NestedProgress;
import app.template.resource.DownloadableResource;

import com.daldario.nichi.privilege.model.resource.Filter;
import com.daldario.nichi.template.model.Template;

import h.a.d0;
import h.a.f2.m_2;

import java.io.File;
import java.util.List;

import m.l_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TemplateRepository {
    /**
     * Looks up one template by its integer id. getUserTemplate has the same shape but is limited
     * to user templates.
     */
    @Nullable
    Object getTemplate(int templateId, @NotNull m.o.d<? super Template> continuation);

    @Nullable
    Object getPresetTemplates(@NotNull m.o.d<? super List<Template>> continuation);

    @Nullable
    Object getOfficialTemplates(@NotNull m.o.d<? super List<Template>> continuation);

    @Nullable
    Object getTemplateFilter(@NotNull m.o.d<? super Filter> continuation);

    /**
     * Deleting and clearing produce an l_2 result rather than data.
     */
    @Nullable
    Object deleteUserTemplate(int templateId, @NotNull m.o.d<? super l_2> continuation);

    @Nullable
    Object clearCache(@NotNull m.o.d<? super l_2> continuation);

    @Nullable
    Object getUserTemplates(@NotNull m.o.d<? super List<Template>> continuation);

    @Nullable
    Object getUserTemplate(int templateId, @NotNull m.o.d<? super Template> continuation);

    /**
     * Produces the File for a resource; isResourceExtracted and isTemplateDownloaded report the
     * state of resources and templates as a Boolean.
     */
    @Nullable
    Object downloadResource(@NotNull DownloadableResource resource, @NotNull m.o.d<? super File> continuation);

    @Nullable
    Object isTemplateDownloaded(@NotNull Template template, @NotNull m.o.d<? super Boolean> continuation);

    @Nullable
    Object isResourceExtracted(@NotNull DownloadableResource resource, @NotNull m.o.d<? super Boolean> continuation);

    /**
     * Returns an m_2 of Float values for one resource, tied to the given d0.
     */
    @NotNull
    m_2<Float> observeDownloadProgress(@NotNull d0 scope, @NotNull DownloadableResource resource);

    @Nullable
    Object saveTemplateCover(@NotNull Template template, @NotNull Bitmap bitmap, @NotNull m.o.d<? super l_2> continuation);

    /**
     * The favorite flag is passed explicitly, and the outcome comes back as a Boolean.
     */
    @Nullable
    Object setTemplateFavorite(@NotNull Template template, boolean favorite, @NotNull m.o.d<? super Boolean> continuation);

    /**
     * Same pattern as observeDownloadProgress, but for a whole template, emitting NestedProgress
     * values.
     */
    @NotNull
    m_2<NestedProgress> observeTemplate(@NotNull d0 scope, @NotNull Template template);

    /**
     * Checked exception type nested in the interface; it declares no members of its own.
     */
    final class TemplateRepositoryException extends Exception {}
}
