package interop;

/**
 * Stand-in for an opened packed filter file of the native library (see Interop): never created
 * here, since Interop opens nothing.
 */
public interface PackageHandle {
    FileHandle getFileHandle(String path);
}
