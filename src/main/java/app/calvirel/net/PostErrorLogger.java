/*
 * Rx error consumer that logs the throwable under tag CalvirelApi, but only while
 * CalvirelConfig.debugMode is true.
 */
package app.calvirel.net;

import android.util.Log;

import io.reactivex.functions.Consumer;

public final class PostErrorLogger<T> implements Consumer {

	public static final PostErrorLogger instance = new PostErrorLogger<>();

	@Override
	public void accept(Object p1) {
		Throwable e = (Throwable) p1;
		if (CalvirelConfig.debugMode) {
			Log.e("CalvirelApi", "post", e);
		}
	}
}
