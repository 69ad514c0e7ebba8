/*
 * Exposes one static final field referencing a three-element int array.
 */
package app.snackbar;

public final class ThemeAttrs {
    public static final int[] themeAttrs = {16843039, 2130903245, 2130903418};
}
