/*
 * Predicate that decides whether a texture fits a given target.
 */
package app.core.action;

import app.gl.target.Target2;
import app.gl.target.Texture;

import org.jetbrains.annotations.NotNull;

public interface ItemMatcher {

    boolean matches(@NotNull Target2 target, @NotNull Texture texture);
}
