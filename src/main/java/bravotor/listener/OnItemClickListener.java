package bravotor.listener;

/**
 * Object to handle item click events for BravoTor
 */
public interface OnItemClickListener extends OnViewEventListener
{
    /**
     * Event identifier of the click event
     */
    @Override
    int getViewEventId();
}
