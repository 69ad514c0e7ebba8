/*
 * Value describing progress as a step index out of a total, plus the fraction done within that
 * step, with equality over all three fields. The constructor stores the numbers without checking
 * their ranges.
 */
package app.config;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NestedProgress {
 public final int total;
   public final int index;
   public final float subProgress;

    public NestedProgress( int total,  int index,  float subProgress) {

        this.total = total;
        this.index = index;
        this.subProgress = subProgress;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            // Float.compare makes NaN equal to itself and keeps 0.0 and -0.0 apart, unlike ==.
            return other instanceof NestedProgress && this.total == ((NestedProgress)other).total && this.index == ((NestedProgress)other).index && Float.compare(this.subProgress, ((NestedProgress)other).subProgress) == 0;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int total = this.total;
        // floatToIntBits agrees with Float.compare in those cases, so equal objects get the same
        // hash.
        return ((total * 31 + this.index) * 31 + Float.floatToIntBits(this.subProgress));
    }

    @Override
    @NotNull
    public String toString() {
        return "NestedProgress(total=" + this.total + ", index=" + this.index + ", subProgress=" + this.subProgress + ")";
    }




}
