/*
 * Contract for the user's cross-border storage consent: a suspending load of whether agreement is
 * required, plus a synchronous read and write of the agreed flag.
 */
package app.crossborder.storage;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AgreementStore {
    @Nullable
    Object loadAgreementRequired(@NotNull Continuation<? super Boolean> continuation);

    boolean isAgreed();

    void setAgreed(boolean agreed);
}
