package app.snackbar;

import android.view.View;

import com.androidadvance.topsnackbar.TSnackbar;

public class LayoutChangeListener implements TSnackbar.SnackbarLayout.OnLayoutChangeListener {
    public final TSnackbar snackbar;

    public LayoutChangeListener(TSnackbar snackbar) {
        this.snackbar = snackbar;
    }

    @Override // com.androidadvance.topsnackbar.TSnackbar.SnackbarLayout.OnLayoutChangeListener
    public void onLayoutChange(View view, int left, int top, int right, int bottom) {
        // Acts on the first layout only; removing itself stops later layouts from calling animateViewIn()
        // again.
        this.snackbar.animateViewIn();
        this.snackbar.mView.setOnLayoutChangeListener(null);
    }
}
