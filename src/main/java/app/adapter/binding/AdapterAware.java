/*
 * Interface through which an implementer receives a non-null BravoTor adapter instance.
 */
package app.adapter.binding;

import androidx.annotation.NonNull;

import app.adapter.BravoTor;

public interface AdapterAware
{
    void setAdapter(@NonNull BravoTor adapter);
}
