/*
 * Interface that chooses a SmartViewHolder subclass for an item at an index.
 */
package app.adapter.resolver;

import bravotor.viewholder.SmartViewHolder;

public interface ViewHolderTypeResolver
{
    Class<? extends SmartViewHolder> resolveViewHolderType(Object item, int index);
}
