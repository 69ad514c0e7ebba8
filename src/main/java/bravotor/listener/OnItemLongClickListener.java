package bravotor.listener;

/**
 * Object to handle view events for BravoTor
 *
 * Listens long click event
 */
public interface OnItemLongClickListener extends OnViewEventListener
{
    /**
     * Event identifier of the long click event
     */
    @Override
    int getViewEventId();
}
