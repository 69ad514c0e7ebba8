package app.editor.element2;

import app.editor.element.ElementView;
import app.editor.element.PhotoElementView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Returns the element view as a photo element view, or null for any other kind.
public final class EditableViewCast extends Lambda implements Function1 {

  public static final EditableViewCast INSTANCE = new EditableViewCast();

  @Override
  public Object invoke(Object item) {
    // The cast throws ClassCastException for inputs that are not element views.
    ElementView view = (ElementView) item;
    Intrinsics.checkParameterIsNotNull(view, "it");
    return view instanceof PhotoElementView ? (PhotoElementView) view : null;
  }

  public EditableViewCast() {
    super(1);
  }
}
