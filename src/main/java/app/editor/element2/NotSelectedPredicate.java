/*
 * Filter predicate over photo element views, used to keep those whose element id the given
 * ImportedPhotoManager does not report. The manager is held by reference, so each call reflects
 * its contents at that moment.
 */
package app.editor.element2;

import app.photo.ImportedPhotoManager;
import app.editor.element.PhotoElementView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Matches photo element views whose element the manager does not hold yet.
public final class NotSelectedPredicate extends Lambda implements Function1 {

  public final ImportedPhotoManager selector;

  @Override
  public Object invoke(Object item) {
    PhotoElementView view = (PhotoElementView) item;
    Intrinsics.checkParameterIsNotNull(view, "it");
    // The id comes from the element behind the view's controller, so two views of the same element
    // get the same answer.
    return !selector.hasPhoto(view.getController().getElement().getId());
  }

  public NotSelectedPredicate(ImportedPhotoManager selector) {
    super(1);
    this.selector = selector;
  }
}
