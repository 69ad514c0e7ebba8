/*
 * Translates adapter view events into TemplateListController calls. Tab events switch mode
 * directly. Open and remove look up the item at the event position and ignore non-Template rows.
 * Retry and the callback-based actions do nothing while their callback is null.
 */
package app.template.jobs;

import android.view.View;

import com.daldario.nichi.template.model.Template;

import org.jetbrains.annotations.NotNull;

import app.adapter.events.ViewEvents;
import bravotor.listener.OnViewEventListener;

/**
 * Routes list view events: 0 selects the NICHI tab and 1 the MINE tab, 2 opens, 3 removes, 4 retries.
 */
public final class TemplateViewEventListener implements OnViewEventListener {
    public final TemplateListController controller;

    @Override
    public final void onViewEvent(@NotNull View view, int eventId, int position) {
        // Any event id outside 0 to 4 falls through every branch and is ignored.
        if (eventId != 0) {
            if (eventId != 1) {
                if (eventId != 2) {
                    if (eventId != 3) {
                        if (eventId == 4) {
                            // retry
                            kotlin.jvm.functions.Function0<kotlin.Unit> retry = controller.onRetryCallback;
                            if (retry != null) {
                                retry.invoke();
                            }
                        }
                    } else {
                        // remove template
                        Object item = TemplateListController.getAdapter(controller).getItems().get(position);
                        Template template = (Template) (item instanceof Template ? item : null);
                        if (template != null) {
                            kotlin.jvm.functions.Function1 remove = controller.onTemplateRemove;
                            if (remove != null) {
                                remove.invoke(template.getId());
                            }
                        }
                    }
                } else {
                    // open template
                    Object item = TemplateListController.getAdapter(controller).getItems().get(position);
                    Template template = (Template) (item instanceof Template ? item : null);
                    if (template != null) {
                        TemplateListController listController = controller;
                        kotlin.jvm.functions.Function2 action = listController.onTemplateAction;
                        if (action != null) {
                            // The controller's hasMore is read at the moment of the event.
                            action.invoke(template, listController.hasMore);
                        }
                    }
                }
            } else {
                controller.selectMine();
            }
        } else {
            controller.selectNichi();
        }
    }

    public TemplateViewEventListener(TemplateListController controller) {
        this.controller = controller;
    }

    @Override
    public int getViewEventId() {
        // The event id, holder type and view id are all supplied by the ViewEvents helpers.
        return ViewEvents.getViewEventId(this);
    }

    @Override
    public Class getViewHolderType() {
        return ViewEvents.getViewHolderType(this);
    }

    @Override
    public int getViewId() {
        return ViewEvents.getViewId(this);
    }
}
