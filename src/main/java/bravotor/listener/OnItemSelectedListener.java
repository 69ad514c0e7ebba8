package bravotor.listener;

import app.adapter.selection.SelectionStateHolder;

/**
 * Object to handle selection click event for BravoTor
 */
public interface OnItemSelectedListener extends OnItemClickListener
{
    /**
     * Holds selection state of the items
     */
    SelectionStateHolder selectionStateHolder = new SelectionStateHolder();

    /**
     * Event identifier of the selection event
     */
    @Override
    int getViewEventId();

    /**
     * Enabling long click, change selection state.
     *
     * @return True if long click and selection mode will be enabled.
     */
    boolean enableOnLongClick();

    /**
     * Get SelectionStateHolder holding the selection state
     *
     * @return SelectionStateHolder
     */
    SelectionStateHolder getSelectionStateHolder();
}
