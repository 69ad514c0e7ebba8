package app.template.jobs;

import com.daldario.nichi.template.model.Template;
import com.daldario.nichi.templates.TemplateListFragment;

import java.util.Iterator;
import java.util.List;

/**
 * Handles the removal dialog choice; only choice 0 deletes.
 */
public final class TemplateRemovalAction extends m.q.c.j_2 implements m.q.b.l_2 {
    public final TemplateListFragment fragment;
    public final int templateId;

    @Override
    public Object invoke(Object which) {
        if (((Number) which).intValue() == 0) {
            TemplateListFragment fragment = this.fragment;
            TemplateListViewModel viewModel = fragment.getViewModel();
            int templateId = this.templateId;
            // Deletion runs in the view model's scope, while the row is removed from the list at
            // once without waiting.
            k.a.f0.a.S(viewModel, null, 0, new DeleteTemplateJob(viewModel, templateId, null), 3, null);
            TemplateListController controller = this.fragment.listController;
            int removedId = this.templateId;
            q.d itemAdapter = controller.adapter;
            if (itemAdapter == null) {
                m.q.c.i.j("adapter");
                throw null;
            }
            List items = itemAdapter.c;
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
                q.b_2 adapter = controller.adapter;
                if (adapter == null) {
                    m.q.c.i.j("adapter");
                    throw null;
                }
                List current = adapter.c;
                // Guards removal from an empty list.
                if (current != null && !current.isEmpty()) {
                    adapter.c.remove(position);
                    adapter.n();
                    // Notifies a single removed row so the list animates only that position.
                    adapter.a_4.d(position, 1);
                }
            }
        }
        return m.l_2.a;
    }

    public TemplateRemovalAction(TemplateListFragment fragment, int templateId) {
        super(1);
        this.fragment = fragment;
        this.templateId = templateId;
    }
}
