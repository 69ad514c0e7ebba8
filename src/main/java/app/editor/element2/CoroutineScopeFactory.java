/*
 * Creates a new Job with no parent each time it is invoked, through one shared zero-argument
 * function instance that can serve as a lazy initializer.
 */
package app.editor.element2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.JobKt;

public final class CoroutineScopeFactory extends Lambda implements Function0 {

  public static final CoroutineScopeFactory INSTANCE = new CoroutineScopeFactory();

  @Override
  public Object invoke() {
    return JobKt.Job(null);
  }

  public CoroutineScopeFactory() {
    super(0);
  }
}
