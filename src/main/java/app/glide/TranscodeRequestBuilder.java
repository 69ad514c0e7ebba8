/*
 * Adds no members; it fixes i's self type to this final class.
 */
package app.glide;

import app.glide.i;

public final class TranscodeRequestBuilder<TranscodeType> extends i<TranscodeRequestBuilder<TranscodeType>, TranscodeType> {
}
