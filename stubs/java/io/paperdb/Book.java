// Stand-in for the Paper key-value library's Book (io.paperdb), which is not served here: written
// from the app's calls (BookKeyValueStore), not from the vendor's code. One folder per book, one
// file per key (file name = URL-encoded key). A value is kept with java.io serialization; when it
// (or something inside it) is not Serializable it falls back to Gson, storing the class name with
// the JSON (for a top-level Collection, each element's class name too), so reads give back the
// same type. Writes go to a temporary file that is then renamed over the key's file.
package io.paperdb;

import com.google.gson.Gson;
import java.io.*;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;

public final class Book {
    private static final Gson GSON = new Gson();
    private final File dir;

    Book(File dir) { this.dir = dir; }

    public <T> Book write(String key, T value) {
        synchronized (Book.class) {
            try {
                // A null value is stored and read back as null here; Paper itself refuses to write
                // a null root value and throws.
                byte[] bytes = encode(value);
                if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
                File file = fileOf(key), tmp = new File(dir, file.getName() + "~");
                Files.write(tmp.toPath(), bytes);
                Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return this;
            } catch (IOException e) {
                // Failures come out as a plain RuntimeException, where Paper throws its own
                // PaperDbException.
                throw new RuntimeException("Paper stand-in: cannot write key '" + key + "'", e);
            }
        }
    }

    /** The value written under key, or null when the key is absent. */
    @SuppressWarnings("unchecked")
    public <T> T read(String key) {
        synchronized (Book.class) {
            File file = fileOf(key);
            if (!file.isFile()) return null;
            try (ObjectInputStream in = new LoaderInput(new FileInputStream(file))) {
                return (T) decode(in);
            } catch (IOException | ReflectiveOperationException e) {
                throw new RuntimeException("Paper stand-in: cannot read key '" + key + "'", e);
            }
        }
    }

    public boolean contains(String key) {
        synchronized (Book.class) { return fileOf(key).isFile(); }
    }

    /** Modification time of the key's file in ms, or -1 when the key is absent. */
    public long lastModified(String key) {
        synchronized (Book.class) {
            File file = fileOf(key);
            return file.isFile() ? file.lastModified() : -1L;
        }
    }

    /** Deletes every key of this book (and its folder); other books are untouched. */
    public void destroy() {
        synchronized (Book.class) {
            File[] files = dir.listFiles();
            if (files != null) for (File f : files) f.delete();
            dir.delete();
        }
    }

    private File fileOf(String key) {
        String name = URLEncoder.encode(key, StandardCharsets.UTF_8);
        if (name.equals(".") || name.equals("..")) name = name.replace(".", "%2E");
        return new File(dir, name);
    }

    private static byte[] encode(Object value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeUTF("java");
            out.writeObject(value);
        } catch (NotSerializableException e) {
            bytes.reset();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeUTF("gson");
                out.writeUTF(value.getClass().getName());
                if (value instanceof Collection) {
                    Collection<?> items = (Collection<?>) value;
                    out.writeInt(items.size());
                    for (Object item : items) {
                        out.writeUTF(item == null ? "" : item.getClass().getName());
                        out.writeObject(item == null ? null : GSON.toJson(item));
                    }
                } else {
                    out.writeInt(-1);
                    out.writeObject(GSON.toJson(value));
                }
            }
        }
        return bytes.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private static Object decode(ObjectInputStream in) throws IOException, ReflectiveOperationException {
        if (in.readUTF().equals("java")) return in.readObject();
        Class<?> type = load(in.readUTF());
        int size = in.readInt();
        if (size < 0) return GSON.fromJson((String) in.readObject(), type);
        Collection<Object> items;
        try {
            items = (Collection<Object>) type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            items = Set.class.isAssignableFrom(type) ? new LinkedHashSet<>() : new ArrayList<>();
        }
        for (int i = 0; i < size; i++) {
            String name = in.readUTF();
            String json = (String) in.readObject();
            items.add(name.isEmpty() ? null : GSON.fromJson(json, load(name)));
        }
        return items;
    }

    private static Class<?> load(String name) throws ClassNotFoundException {
        return Class.forName(name, false, Book.class.getClassLoader());
    }

    /** Resolves classes through this class's loader first (the app's, also under Robolectric). */
    private static final class LoaderInput extends ObjectInputStream {
        LoaderInput(InputStream in) throws IOException { super(in); }

        @Override
        protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
            try {
                return load(desc.getName());
            } catch (ClassNotFoundException e) {
                return super.resolveClass(desc);
            }
        }
    }
}
