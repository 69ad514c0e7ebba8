package app.core;

import org.jetbrains.annotations.NotNull;

/**
 * Minimal progress dialog contract: show, dismiss, and set the message text and progress value.
 */
public interface ProgressDialog {
    void dismiss();

    void setMessage(@NotNull CharSequence charSequence);

    void setProgress(int i);

    void show();
}
