/*
 * Placement and wrap choices used when a bitmap is uploaded as a texture.
 */
package app.image.layout;

public enum ImageFillMode {
    FILL,
    CENTER_CROP,
    TILE_NONE,
    TILE_X,
    TILE_Y,
    TILE_BOTH
}
