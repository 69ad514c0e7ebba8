package app.template.jobs;

import android.view.View;

import com.daldario.nichi.template.model.Template;

import org.jetbrains.annotations.NotNull;

import bravotor.listener.OnViewEventListener;

/**
 * Routes list view events: 0 hides and 1 shows the loading row, 2 opens, 3 removes, 4 retries.
 */
public final class TemplateViewEventListener implements OnViewEventListener {
    public final TemplateListController controller;

    @Override
    public final void onViewEvent(@NotNull View view, int eventId, int position) {
        if (eventId != 0) {
            if (eventId != 1) {
                if (eventId != 2) {
                    if (eventId != 3) {
                        if (eventId == 4) {
                            // retry
                            m.q.b.a<m.l_2> retry = controller.onRetryCallback;
                            if (retry != null) {
                                retry.c();
                            }
                        }
                    } else {
                        // remove template
                        Object item = TemplateListController.getAdapter(controller).c.get(position);
                        // Positions holding non-template items are ignored for remove and open.
                        Template template = (Template) (item instanceof Template ? item : null);
                        if (template != null) {
                            m.q.b.l_2 remove = controller.onTemplateRemove;
                            if (remove != null) {
                                remove.invoke(template.getId());
                            }
                        }
                    }
                } else {
                    // open template
                    Object item = TemplateListController.getAdapter(controller).c.get(position);
                    Template template = (Template) (item instanceof Template ? item : null);
                    if (template != null) {
                        TemplateListController listController = controller;
                        m.q.b.p_2 action = listController.onTemplateAction;
                        if (action != null) {
                            // The second argument tells the action whether more pages remain.
                            action.i(template, listController.hasMore);
                        }
                    }
                }
            } else {
                controller.showLoading();
            }
        } else {
            controller.hideLoading();
        }
    }

    public TemplateViewEventListener(TemplateListController controller) {
        this.controller = controller;
    }

    @Override
    public int getViewEventId() {
        return q.f.f.a(this);
    }

    @Override
    public Class getViewHolderType() {
        return q.f.f.b(this);
    }

    @Override
    public int getViewId() {
        return q.f.f.c(this);
    }
}
