package interop;

/**
 * Stand-in for one entry of a packed filter file of the native library (see Interop): never
 * created here, since Interop opens nothing.
 */
public interface FileHandle {
    byte[] readToEnd();

    byte[] read(long maxBytes);

    void close();
}
