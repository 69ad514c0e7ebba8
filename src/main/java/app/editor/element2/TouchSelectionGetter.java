package app.editor.element2;

import com.daldario.nichi.editor.view.TemplateEditor;

import app.editor.element.ElementView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Returns the currently selected element of the editor, or null without a view model.
public final class TouchSelectionGetter extends Lambda<ElementView> implements Function0<ElementView> {

  public final TemplateEditor editor;

  public TouchSelectionGetter(TemplateEditor editor) {
    super(0);
    this.editor = editor;
  }

  @Override
  public ElementView invoke() {
    StickerGestureHandler viewModel = editor.getTouchAndSelectionViewModel();
    return viewModel != null ? viewModel.findSelectedItem() : null;
  }
}
