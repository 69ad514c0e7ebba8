package h.a

import kotlin.jvm.JvmField

internal abstract class j1<J : f1>(
    @JvmField val e: J
) : x(), o0, a1 {
    /**
     * A lone node always reports itself active and owns no list.
     */
    override fun a(): Boolean = true
    override fun j(): p1? = null
    override fun dispose() {
        val job = e as k1
        while (true) {
            val state = job.D()
            if (state !is j1<*>) {
                // the node sits in a list -- unlink it from there
                if (state is a1 && state.j() != null) t()
                return
            }
            // a single node is the state itself -- swap it for the empty state
            if (state !== this) return
            // The CAS fails if the state changed meanwhile; the loop then re-reads it and decides
            // again.
            if (k1.b_4.compareAndSet(job, state, l1.g)) return
        }
    }
}
