/*
 * Combines AdjustParams and AdjustExtras into one interface type with no members of its own.
 */
package app.filter.adjust.api;

public interface ShaderProgram extends AdjustParams, AdjustExtras {}
