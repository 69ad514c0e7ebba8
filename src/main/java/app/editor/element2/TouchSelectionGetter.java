package app.editor.element2;

import com.daldario.nichi.editor.view.TemplateEditor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Returns the currently selected element of the editor, or null without a view model.
public final class TouchSelectionGetter extends Lambda implements Function0 {

  public final TemplateEditor editor;

  public TouchSelectionGetter(TemplateEditor editor) {
    super(0);
    this.editor = editor;
  }

  @Override
  public Object invoke() {
    StickerGestureHandler viewModel = editor.getTouchAndSelectionViewModel();
    return viewModel != null ? viewModel.findSelectedItem() : null;
  }
}
