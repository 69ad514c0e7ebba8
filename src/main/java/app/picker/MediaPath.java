/*
 * A path and a date-added value that can travel in a Parcel. writeToParcel writes the path and
 * then the date, the Parcel constructor reads them back in the same order, and CREATOR lets the
 * platform rebuild instances.
 */
package app.picker;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class MediaPath implements Parcelable {

    @NotNull
    public final String path;

    public final long dateAdded;

    public MediaPath(@NotNull String path, long dateAdded) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        this.path = path;
        this.dateAdded = dateAdded;
    }

    /**
     * The platform looks up this static field. It always builds a plain MediaPath, so a subclass
     * such as ImageItem comes back without its own fields.
     */
    public static final MediaPathCreator CREATOR = new MediaPathCreator(null);

    public static final class MediaPathCreator implements Parcelable.Creator {
        public MediaPathCreator(DefaultConstructorMarker defaultConstructorMarker) {
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new MediaPath(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new MediaPath[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.path);
        parcel.writeLong(this.dateAdded);
    }

    public MediaPath(@NotNull Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        String readString = parcel.readString();
        // A null string read from the parcel becomes an empty path, because the path field must
        // not be null.
        String str = readString != null ? readString : "";
        long readLong = parcel.readLong();
        Intrinsics.checkParameterIsNotNull(str, "path");
        this.path = str;
        this.dateAdded = readLong;
    }
}
