// Stand-in for Walle's ChannelReader (com.meituan.android.walle:library, not served here), written
// from the app's one call (ChannelLookup): getRaw gives the channel payload that Walle writes into
// an APK's signing block (id 0x71777777, a UTF-8 JSON string), or null when the file has none.
package com.meituan.android.walle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    private ChannelReader() {
    }

    public static String getRaw(File apkFile) {
        try (RandomAccessFile apk = new RandomAccessFile(apkFile, "r")) {
            long length = apk.length();
            // end of central directory: signature 0x06054b50, then the central directory offset at +16
            for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
                if (readInt(apk, eocd) != 0x06054b50) continue;
                long centralDir = readInt(apk, eocd + 16) & 0xffffffffL;
                byte[] magic = new byte[16];
                apk.seek(centralDir - 16);
                apk.readFully(magic);
                if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII))) return null;
                long blockSize = readLong(apk, centralDir - 24);
                long pair = centralDir - blockSize - 8 + 8;
                while (pair < centralDir - 24) {
                    long pairSize = readLong(apk, pair);
                    if (readInt(apk, pair + 8) == CHANNEL_BLOCK_ID) {
                        byte[] value = new byte[(int) (pairSize - 4)];
                        apk.seek(pair + 12);
                        apk.readFully(value);
                        return new String(value, StandardCharsets.UTF_8);
                    }
                    pair += 8 + pairSize;
                }
                return null;
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
        return null;
    }

    private static int readInt(RandomAccessFile file, long at) throws IOException {
        byte[] bytes = new byte[4];
        file.seek(at);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static long readLong(RandomAccessFile file, long at) throws IOException {
        byte[] bytes = new byte[8];
        file.seek(at);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).getLong();
    }
}
