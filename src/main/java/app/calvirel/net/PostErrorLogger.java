package app.calvirel.net;

import android.util.Log;

import k.a.b0.f;

public final class PostErrorLogger<T> implements f {

	public static final PostErrorLogger instance = new PostErrorLogger<>();

	@Override
	public void b(Object p1) {
		Throwable e = (Throwable) p1;
		if (CalvirelConfig.debugMode) {
			Log.e("CalvirelApi", "post", e);
		}
	}
}
