package app.editor.element2;

import android.view.View;

import app.editor.element.ElementView;

import m.q.b.Function1;
import m.q.c.Lambda;

/** 转换过滤只保留ElementView */
public final class ViewItemFilter extends Lambda implements Function1 {
  /**
   * Shared instance; returns null for views that are not ElementViews, so the filter drops them.
   */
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
