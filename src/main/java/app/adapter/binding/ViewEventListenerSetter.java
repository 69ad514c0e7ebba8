/*
 * Interface for objects that accept a non-null OnViewEventListener through one setter.
 */
package app.adapter.binding;

import androidx.annotation.NonNull;

import bravotor.listener.OnViewEventListener;

public interface ViewEventListenerSetter
{
    void setOnViewEventListener(@NonNull OnViewEventListener listener);
}
