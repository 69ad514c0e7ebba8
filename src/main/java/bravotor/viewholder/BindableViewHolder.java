package bravotor.viewholder;

/**
 * Object to provide bind and unbind methods for a view holder
 *
 * @param <T> Type of the bound item
 */
public interface BindableViewHolder<T>
{
    /**
     * Binds the item to the view
     */
    void bind(T model);

    /**
     * Releases the bound item
     */
    void unbind();
}
