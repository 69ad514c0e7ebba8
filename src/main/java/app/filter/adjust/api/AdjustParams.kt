/*
 * Declares eleven mutable float adjustment values; implementers choose their defaults, ranges and
 * what each one does.
 */
package app.filter.adjust.api

interface AdjustParams {
    var vignette: Float

    var sharpen: Float

    var grain: Float

    var blur: Float

    var shadows: Float

    var highlights: Float

    var vibrance: Float

    var clarity: Float

    var exposure: Float

    var tint: Float

    var fade: Float
}
