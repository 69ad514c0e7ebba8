/*
 * Computes a 16-byte digest with the MD5 round structure over the last byte array handed to
 * update, but lays out input and padding differently from standard MD5. Update stores the array
 * reference. Digest pads it into 64-byte blocks, mixes each block through four 16-step rounds
 * using the shift and sine tables, and writes the four state words out low byte first. Reset
 * changes nothing, so the stored array survives between digests.
 */
package app.filter;

import java.security.MessageDigest;

import org.jetbrains.annotations.NotNull;

public final class Md5Digest extends MessageDigest {
    /**
     * Declared but always null, so callers must create their own instance.
     */
    public static final Md5Digest INSTANCE = null;

    private static final byte[] NAME = {83, 72, 65, 50};
    /**
     * Rotate amounts, four per round; a step picks one by round << 2 | step & 3, e.g. step 17 is
     * round 1 and uses SHIFTS[5] = 9.
     */
    public static final int[] SHIFTS = {7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21};
    public static final int[] CONSTANTS;
    public byte[] buffer;

    static {
        int[] iArr = new int[64];
        for (int i = 0; i < 64; i++) {
            // Entry i is the integer part of |sin(i + 1)| scaled by 2^32; narrowing through long
            // keeps the low 32 bits, so values above Integer.MAX_VALUE become negative ints.
            iArr[i] = (int) (long) (Math.abs(Math.sin(i + 1.0)) * 4294967296L);
        }
        CONSTANTS = iArr;
    }

    public Md5Digest() {
        super(new String(NAME, kotlin.text.Charsets.UTF_8));
    }

    @Override
    public void engineUpdate(byte input) {
    }

    @Override
    public void engineUpdate(@NotNull byte[] input, int offset, int length) {
        // Only the reference is kept, and the whole array is used later regardless of offset and
        // length; a second call replaces the first rather than appending.
        this.buffer = input;
    }

    @Override
    @NotNull
    public byte[] engineDigest() {
        byte[] data = this.buffer;
        if (data == null) {
            return new byte[0];
        }
        int length = data.length;
        // The block count leaves room for the marker byte and the 8-byte length: 10 bytes give (18
        // >>> 6) + 1 = 1 block and 54 padding bytes, while 56 bytes give 2 blocks and 72 padding
        // bytes.
        int count = (length + 8 >>> 6) + 1;
        int paddingLength = (count << 6) - length;
        long bitLength = length << 3;
        // Padding bytes are stored with 48 subtracted; it is added back when the words are built
        byte[] padding = new byte[paddingLength];
        for (int i = 0; i < paddingLength; i++) {
            byte value;
            if (i == 0) {
                // 80 + 48 = 128, the marker bit placed right after the data.
                value = 80;
            } else if (paddingLength - 8 > i || paddingLength <= i) {
                // Bytes between the marker and the last eight become zero once 48 is added back.
                value = -48;
            } else {
                // The last eight padding bytes hold the bit length, low byte first, each offset by
                // -48.
                value = (byte) (int) (bitLength - 48);
                bitLength >>>= 8;
            }
            padding[i] = value;
        }
        int a0 = 1732584193;
        int b0 = -271733879;
        int c0 = -1732584194;
        int d0 = 271733878;
        int[] w = new int[16];
        for (int block = 0; block < count; block++) {
            int index = block << 6;
            for (int i = 0; i <= 63; i++) {
                // The first 13 input bytes are read in a shuffled order
                byte value = index >= length ? padding[index - length]
                        : index > 12 ? data[index] : index % 2 == 0 ? data[6 - index / 2] : data[index / 2 + 7];
                int word = i >>> 2;
                // Each byte shifts in from the top, so after four bytes the word holds them
                // little-endian; input bytes also get 48 added, not only padding.
                w[word] = value + 48 << 24 | w[word] >>> 8;
                index++;
            }
            int a = a0;
            int b = b0;
            int c = c0;
            int d = d0;
            int step = 0;
            while (step <= 63) {
                int round = step >>> 4;
                int g;
                int f;
                if (round == 0) {
                    f = b & c | ~b & d;
                    g = step;
                } else if (round == 1) {
                    f = b & d | c & ~d;
                    g = step * 5 + 1 & 0xf;
                } else if (round == 2) {
                    f = b ^ c ^ d;
                    g = step * 3 + 5 & 0xf;
                } else if (round == 3) {
                    f = c ^ (~d | b);
                    g = step * 7 & 0xf;
                } else {
                    g = step;
                    f = 0;
                }
                // The four registers rotate each step, and b receives the rotated sum plus the old
                // b.
                int next = Integer.rotateLeft(a + f + w[g] + CONSTANTS[step], SHIFTS[round << 2 | step & 3]) + b;
                step++;
                a = d;
                d = c;
                c = b;
                b = next;
            }
            a0 += a;
            b0 += b;
            c0 = c + c0;
            d0 += d;
        }
        byte[] result = new byte[16];
        int position = 0;
        for (int part = 0; part <= 3; part++) {
            int value;
            if (part == 0) {
                value = a0;
            } else if (part == 1) {
                value = b0;
            } else if (part == 2) {
                value = c0;
            } else {
                value = d0;
            }
            int byteIndex = 0;
            while (byteIndex <= 3) {
                // Each state word is written low byte first, giving a0's bytes, then b0's, c0's
                // and d0's.
                result[position] = (byte) value;
                value >>>= 8;
                byteIndex++;
                position++;
            }
        }
        return result;
    }

    @Override
    public void engineReset() {
    }
}
