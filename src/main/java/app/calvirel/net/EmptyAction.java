/*
 * RxJava Action whose run does nothing; one shared instance serves all callers.
 */
package app.calvirel.net;

import io.reactivex.functions.Action;

public final class EmptyAction implements Action {

	public static final EmptyAction instance = new EmptyAction();

	@Override
	public final void run() {
	}
}
