package h.a

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal open class j0<T>(context: CoroutineContext, active: Boolean) : b_2<T>(context, active), h0<T> {

    /**
     * Returns the unboxed final state at once when the job is already complete,
     * otherwise suspends until it completes.
     */
    suspend fun b0(): Any? {
        // fast-path -- check state (avoid extra object creation)
        while (true) { // lock-free loop on state
            // State is re-read on every pass because another thread may complete the job between
            // checks.
            val state = D()
            // Any state that is not a1 is final; a v state is rethrown as its failure rather than
            // returned.
            if (state !is a1) { // not incomplete -- already completed
                if (state is v) throw state.b
                return l1.a(state)
            }
            // if state is incomplete, then we must wait for it to complete
            if (S(state) >= 0) break
        }
        // slow path: wait for completion through a cancellable continuation
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val cont = k1.a(uCont.intercepted(), this)
            // The handler gets both this job and the continuation it must resume on completion.
            val handle = w(false, true, u1(this, cont))
            cont.q(p0(handle))
            cont.u()
        }
    }
}
