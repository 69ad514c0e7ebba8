/*
 * Keeps a local copy of every adjustment value and relays each change to an optional target
 * program. Each setter stores the value and wraps the matching write to the target in a closure.
 * That closure is handed to changeListener, and then renderAction runs. The holder never runs the
 * closure itself, so the target only changes if the listener invokes it. applyToTarget instead
 * pushes all stored values directly, and clone produces a detached copy with no listener, target
 * or render callback.
 */
package app.filter.adjust.holder

import android.graphics.Bitmap
import app.filter.adjust.api.ShaderProgram
import com.daldario.filterengine.GlThread

class AdjustHolder : ShaderProgram, Cloneable {
    /**
     * Receives the write-to-target closure for each change; while this is null, setters update
     * only the local field and the target is never touched.
     */
    var changeListener: (((() -> Unit) -> Unit))? = null

    /**
     * While null, every forwarded write becomes a no-op through the safe calls.
     */
    var target: ShaderProgram? = null

    /**
     * Runs after every change, whether or not changeListener is set or runs the closure.
     */
    var renderAction: (() -> Unit)? = null

    /**
     * Every Float starts at 0f and the flag at false; the closure captures the new value, so a
     * deferred run still writes the value set here, not a later one.
     */
    override var exposure: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.exposure = value
            }
        }

    override var tint: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.tint = value
            }
        }

    override var shadows: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.shadows = value
            }
        }

    override var highlights: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.highlights = value
            }
        }

    override var fade: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.fade = value
            }
        }

    override var vignette: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.vignette = value
            }
        }

    override var grain: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.grain = value
            }
        }

    override var sharpen: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.sharpen = value
            }
        }

    override var blur: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.blur = value
            }
        }

    override var clarity: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.clarity = value
            }
        }

    override var warmth: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.warmth = value
            }
        }

    override var brightness: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.brightness = value
            }
        }

    override var contrast: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.contrast = value
            }
        }

    override var saturation: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.saturation = value
            }
        }

    override var isInverted: Boolean = false
        set(value) {
            field = value
            notifyChange {
                target?.isInverted = value
            }
        }

    override var vibrance: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.vibrance = value
            }
        }

    override var hue: Float = 0f
        set(value) {
            field = value
            notifyChange {
                target?.hue = value
            }
        }

    // Not stored here; only forwarded to the target.
    override var mask: Bitmap?
        get() = null
        set(value) {
            // The getter always returns null, so clone and applyToTarget carry no mask; only this
            // closure delivers it.
            notifyChange {
                target?.mask = value
            }
        }

    /**
     * The listener is called before renderAction; whether the closure runs now, later or never is
     * up to the listener.
     */
    fun notifyChange(action: () -> Unit) {
        changeListener?.invoke(action)
        renderAction?.invoke()
    }

    /**
     * Reads from a copy rather than the live fields and writes seventeen values straight to the
     * target, bypassing changeListener and renderAction; mask is not included.
     */
    @GlThread
    fun applyToTarget() {
        val clone = clone()
        target?.exposure = clone.exposure
        target?.tint = clone.tint
        target?.shadows = clone.shadows
        target?.highlights = clone.highlights
        target?.fade = clone.fade
        target?.vignette = clone.vignette
        target?.grain = clone.grain
        target?.sharpen = clone.sharpen
        target?.blur = clone.blur
        target?.clarity = clone.clarity
        target?.warmth = clone.warmth
        target?.brightness = clone.brightness
        target?.contrast = clone.contrast
        target?.saturation = clone.saturation
        target?.isInverted = clone.isInverted
        target?.vibrance = clone.vibrance
        target?.hue = clone.hue
    }

    public override fun clone(): AdjustHolder {
        // The shallow field copy fills backing fields without running setters, so cloning sends no
        // notifications; clearing the three callbacks makes later setters on the copy reach
        // nothing.
        val holder = super.clone() as AdjustHolder
        holder.changeListener = null
        holder.target = null
        holder.renderAction = null
        return holder
    }
}
