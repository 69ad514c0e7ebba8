/*
 * Process-wide statics: the application, a debug flag that starts true, and a session count.
 */
package app.core2;

import android.app.Application;

import org.jetbrains.annotations.NotNull;

final public class AppGlobals {

    @NotNull
    public static Application application;

    public static boolean debugMode = true;

    public static int sessionCount;
}
