package app.calvirel.net;

import k.a.b0.a;

/**
 * Action that does nothing, for callers that need a completion callback.
 */
public final class EmptyAction implements a {

	public static final EmptyAction instance = new EmptyAction();

	@Override
	public final void run() {
	}
}
