/*
 * Maps a child view to itself when it is an ElementView and to null otherwise, so findItems can
 * keep only element views with mapNotNull.
 */
package app.editor.element2;

import android.view.View;

import app.editor.element.ElementView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** 转换过滤只保留ElementView */
public final class ViewItemFilter extends Lambda implements Function1 {
  public static final ViewItemFilter INSTANCE = new ViewItemFilter();

  @Override
  public Object invoke(Object value) {
    View view = (View) value;
    return view instanceof ElementView ? (ElementView) view : (ElementView) null;
  }

  public ViewItemFilter() {
    super(1);
  }
}
