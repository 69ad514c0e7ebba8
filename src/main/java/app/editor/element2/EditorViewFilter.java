package app.editor.element2;

import android.view.View;

import app.editor.element.PhotoElementView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Returns the view as a photo element view, or null for any other view.
public final class EditorViewFilter extends Lambda implements Function1 {

  public static final EditorViewFilter INSTANCE = new EditorViewFilter();

  @Override
  public Object invoke(Object item) {
    View view = (View) item;
    Intrinsics.checkParameterIsNotNull(view, "it");
    // The null result lets a mapping pass drop every view that is not a photo element.
    return view instanceof PhotoElementView ? (PhotoElementView) view : null;
  }

  public EditorViewFilter() {
    super(1);
  }
}
