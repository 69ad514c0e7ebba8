/*
 * Coroutine exception handler for editor work that logs each uncaught failure and shows the user a
 * toast, choosing the message by which exception arrived. The caller supplies the context key, and
 * the editor supplies the Android context used to read the strings.
 */
package app.editor.element2;

import com.daldario.nichi.editor.view.TemplateEditor;
import com.daldario.nichi.mainland.R;

import app.editor.actions.ResourcePickerViewModel;
import app.http.ToastUtil;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineExceptionHandler;

import org.jetbrains.annotations.NotNull;

public final class EditorExceptionHandler extends AbstractCoroutineContextElement implements
    CoroutineExceptionHandler {

  public final TemplateEditor editor;

  public EditorExceptionHandler(CoroutineContext.Key key, TemplateEditor editor) {
    super(key);
    this.editor = editor;
  }

  @Override
  public void handleException(@NotNull CoroutineContext context, @NotNull Throwable exception) {
    timber.log.Timber.e("editor error:");
    exception.printStackTrace();
    // This compares against the shared singleton, so only that instance gets the photo-limit
    // message; any other throwable gets the generic error message.
    if (Intrinsics.areEqual(exception, ResourcePickerViewModel.ResourceNotFoundException.instance)) {
      ToastUtil
          .showToast(editor.getContext().getString(R.string.tips_max_photos));
    } else {
      ToastUtil.showToast(editor.getContext().getString(R.string.error_something_went_wrong));
    }

  }
}
