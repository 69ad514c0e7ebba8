package app.template.jobs;

import app.adapter.BravoTor;

import com.daldario.nichi.template.model.Template;
import com.daldario.nichi.templates.TemplateListFragment;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Handles the removal dialog choice; only choice 0 deletes.
 */
public final class TemplateRemovalAction extends Lambda<Unit> implements Function1<Integer, Unit> {
    public final TemplateListFragment fragment;
    public final int templateId;

    @Override
    public Unit invoke(Integer which) {
        if (which == 0) {
            TemplateListFragment fragment = this.fragment;
            TemplateViewModel viewModel = fragment.getVm();
            int templateId = this.templateId;
            // Deletion runs in the view model's scope, while the row is removed from the list at
            // once without waiting.
            viewModel.removeTemplate(templateId);
            TemplateListController controller = this.fragment.getListController();
            int removedId = this.templateId;
            BravoTor itemAdapter = controller.adapter;
            if (itemAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
            List items = itemAdapter.getItems();
            Iterator iterator = items.iterator();
            int position = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    // -1 means the template is not shown, so nothing is removed.
                    position = -1;
                    break;
                }
                Object item = iterator.next();
                if (!(item instanceof Template)) {
                    item = null;
                }
                Template template = (Template) item;
                if (template != null && template.getId() == removedId) {
                    break;
                }
                position++;
            }
            if (position >= 0) {
                BravoTor adapter = controller.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
                List current = adapter.getItems();
                // Guards removal from an empty list.
                if (current != null && !current.isEmpty()) {
                    adapter.getItems().remove(position);
                    adapter.updateItemCount();
                    // Notifies a single removed row so the list animates only that position.
                    adapter.notifyItemRangeRemoved(position, 1);
                }
            }
        }
        return Unit.INSTANCE;
    }

    public TemplateRemovalAction(TemplateListFragment fragment, int templateId) {
        super(1);
        this.fragment = fragment;
        this.templateId = templateId;
    }
}
