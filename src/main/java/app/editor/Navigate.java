/*
 * Navigation action: invoked with a NavController, it navigates to the stored destination id with
 * the stored args and returns Unit. NavFragment.navigate hands it to withNavController, which
 * decides whether it runs.
 */
package app.editor;

import android.os.Bundle;

import androidx.navigation.NavController;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class Navigate extends Lambda implements Function1 {
    public final Bundle args;
    public final int destinationId;

    @Override
    public Object invoke(Object o) {
        NavController navController = (NavController) o;
        navController.navigate(this.destinationId, this.args);
        return Unit.INSTANCE;
    }

    public Navigate(int destinationId, Bundle args) {
        super(1);
        this.destinationId = destinationId;
        this.args = args;
    }
}
