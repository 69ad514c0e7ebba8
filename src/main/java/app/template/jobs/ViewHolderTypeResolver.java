/*
 * Maps adapter view types to view holder classes. Type 0 is the header, 1 the space, 2 the
 * create-new tile, and any other type a template row. The template holder class depends on the
 * controller's current hasMore.
 */
package app.template.jobs;

import com.daldario.nichi.templates.CreateNewTemplateViewHolder;
import com.daldario.nichi.templates.HeaderViewHolder;
import com.daldario.nichi.templates.LongPressTemplateViewHolder;
import com.daldario.nichi.templates.SpaceViewHolder;
import com.daldario.nichi.templates.TemplateViewHolder;

import bravotor.viewholder.SmartViewHolder;

public final class ViewHolderTypeResolver implements app.adapter.resolver.ViewHolderTypeResolver {
    public final TemplateListController controller;

    @Override
    @SuppressWarnings("unchecked")
    public final Class<? extends SmartViewHolder> resolveViewHolderType(Object item, int itemViewType) {
        // For example, type 3 gives TemplateViewHolder when hasMore is true and
        // LongPressTemplateViewHolder when it is false. hasMore is read at resolve time, so
        // holders resolved earlier keep their class.
        return (Class) (itemViewType != 0
                ? itemViewType != 1
                ? itemViewType != 2 ? controller.hasMore ? TemplateViewHolder.class : LongPressTemplateViewHolder.class
                : CreateNewTemplateViewHolder.class : SpaceViewHolder.class : HeaderViewHolder.class);
    }

    public ViewHolderTypeResolver(TemplateListController controller) {
        this.controller = controller;
    }
}
