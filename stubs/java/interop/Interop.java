package interop;

/**
 * Stand-in for the native library that opens the packed filter files (.btr) with their salt. The
 * library can't be had here: this stand-in opens nothing, and every call answers null.
 */
public final class Interop {
    public static PackageHandle newPackageFromAsset(String path, String salt) {
        return null;
    }

    public static PackageHandle newPackageFromFile(String path, String salt) {
        return null;
    }

    private Interop() {
    }
}
