package h.a

internal abstract class r0 : b0() {
    /**
     * Use count; a use counted as unconfined weighs 2^32, any other use weighs 1.
     */
    @JvmField
    var d = 0L

    /**
     * Set once a use that is not unconfined was counted; the loop then shuts down
     * when its use count drops to zero.
     */
    @JvmField
    var e = false

    /**
     * Tasks queued by [T] and run one at a time by [X].
     */
    @JvmField
    var f: h.a.a.b_2<m0<*>>? = null

    /**
     * True only while at least one unconfined use is counted: d = 2^32 + 3 gives true, d = 3 gives
     * false.
     */
    fun V(): Boolean = d >= S(true)

    open fun W(): Long {
        // Zero means a task just ran and more may be queued; MAX_VALUE means nothing was run.
        if (X()) return 0
        // queue is empty
        return Long.MAX_VALUE
    }

    fun X(): Boolean {
        val queue = f ?: return false
        val head = queue.b
        var task: Any? = null
        if (head != queue.c) {
            val elements = queue.a
            task = elements[head]
            // The slot is cleared so the queue keeps no reference to a task once it has run.
            elements[head] = null
            // Masking wraps the index and needs a power-of-two capacity: with 16 slots, head 15
            // becomes 0.
            queue.b = (head + 1) and (elements.size - 1)
        }
        val next = task as m0<*>?
        if (next != null) {
            next.run()
            return true
        }
        return false
    }

    open fun shutdown() {}

    fun S(unconfined: Boolean) = if (unconfined) (1L shl 32) else 1L

    fun U(unconfined: Boolean) {
        d += S(unconfined)
        if (!unconfined) e = true
    }

    fun R(unconfined: Boolean) {
        d -= S(unconfined)
        // Only when the count drops to zero or below can the loop shut down.
        if (d > 0) return
        if (e) shutdown()
    }

    fun T(task: m0<*>) {
        // The queue is created on the first task.
        val queue = f ?: h.a.a.b_2<m0<*>>().also { f = it }
        val elements = queue.a
        val tail = queue.c
        elements[tail] = task
        queue.c = (elements.size - 1) and (tail + 1)
        val head = queue.b
        // Head equal to tail must mean empty, so a full buffer is grown at once.
        if (queue.c == head) {
            // the ring buffer is full -- double its capacity, oldest task first
            val size = elements.size
            val grown = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(grown, startIndex = head)
            val current = queue.a
            // With size 8 and head 3, old[3..7] goes to grown[0..4] and old[0..2] to grown[5..7],
            // keeping the order.
            current.copyInto(grown, destinationOffset = current.size - queue.b, endIndex = queue.b)
            queue.a = grown
            queue.b = 0
            queue.c = size
        }
    }

    companion object {
        const val c: Int = 0
    }
}
