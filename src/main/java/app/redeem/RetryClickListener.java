/*
 * Action of the retry snackbar: a tap reloads the pro options by calling loadData on the activity
 * reached through the retry host.
 */
package app.redeem;

import android.view.View;

public final class RetryClickListener implements View.OnClickListener {
    public RetryClickListener(ProOptionsActivity2.ProOptionsRetryHost holder) {
        this.holder = holder;
    }

    public final void onClick(View view) {
        ProOptionsActivity2 activity = this.holder.getActivity();
        activity.loadData();
    }

    public final ProOptionsActivity2.ProOptionsRetryHost holder;
}
