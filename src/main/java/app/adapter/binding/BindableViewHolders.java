/*
 * Static helper whose noOpBind accepts a bindable view holder and does nothing.
 */
package app.adapter.binding;

import bravotor.viewholder.BindableViewHolder;

public final class BindableViewHolders
{
    public static void noOpBind(BindableViewHolder holder) {
    }
}
