package bravotor.listener;

/**
 * Object to handle long click and selection at the same time
 */
public interface OnItemLongClickSelectedListener extends OnItemSelectedListener
{
    /**
     * Returning true lets a long click change selection state.
     */
    @Override
    boolean enableOnLongClick();
}
