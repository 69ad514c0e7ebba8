package app.core;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Closed set of job outcomes: Idle, Done or Failure.
 */
public abstract class Result implements UiState {

    /**
     * Stateless, so one shared instance serves every completion.
     */
    public static final class Done extends Result {
        public static final Done INSTANCE = new Done();

        public Done() {
            super(null);
        }
    }

    /**
     * Holds the error that ended the job; equality and hashing follow that throwable.
     */
    public static final class Failure extends Result {
        @NotNull
        public final Throwable throwable;

        public Failure(@NotNull Throwable th) {
            super(null);
            // Rejects a null throwable, so the hashCode null branch below is never taken.
            Intrinsics.checkParameterIsNotNull(th, "throwable");
            this.throwable = th;
        }

        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof Failure) {
                    // Two failures are equal only when their throwables are equal, which by
                    // default means the same instance.
                    if (Intrinsics.areEqual(this.throwable, ((Failure) obj).throwable)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            Throwable th = this.throwable;
            return th != null ? th.hashCode() : 0;
        }

        @NotNull
        public String toString() {
            StringBuilder builder = new StringBuilder("Failure(throwable=");
            builder.append(this.throwable);
            builder.append(")");
            return builder.toString();
        }
    }

    /**
     * Shared instance for the state before any work has started.
     */
    public static final class Idle extends Result {
        public static final Idle INSTANCE = new Idle();

        public Idle() {
            super(null);
        }
    }

    public Result(DefaultConstructorMarker defaultConstructorMarker) {
    }
}
