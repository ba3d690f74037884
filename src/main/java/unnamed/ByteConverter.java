/*
 * Converts between hex strings, byte arrays and primitive integers; hexToBytes builds on toByte
 * and hexCharToInt, while the two decoders read fixed-width arrays in opposite byte orders.
 */
package unnamed;

public class ByteConverter {
    private static byte toByte(int intValue) {
        // Maps 0..255 onto the signed byte range, e.g. 200 becomes -56.
        return intValue <= 127 ? (byte) intValue : (byte) (intValue - 256);
    }

    private static int hexCharToInt(char ch) {
        if (ch >= '0' && ch <= '9')
            return ch - '0';
        if (ch >= 'a' && ch <= 'f')
            return ch - 'a' + 10;
        if (ch >= 'A' && ch <= 'F')
            return ch - 'A' + 10;

        // Any non-hex character counts as 0 rather than failing, so "zz" decodes to 0.
        return 0;
    }

    /**
     * Big-endian: bytes[0] is the most significant byte. Needs at least four bytes, and extra ones
     * are ignored. Masking with 0xFF stops sign extension, e.g. {0, 0, 1, 0xFF} gives 511.
     */
    public static int bytesToInt(byte[] bytes) {
        int result = (bytes[0] & 0xFF) << 24;
        result |= (bytes[1] & 0xFF) << 16;
        result |= (bytes[2] & 0xFF) << 8;
        result |= bytes[3] & 0xFF;

        return result;
    }

    public static byte[] hexToBytes(String hex) {
        // Two characters make one byte, and an odd trailing character is dropped, e.g. "abc"
        // yields the single byte 0xAB (-85).
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = toByte(hexCharToInt(hex.charAt(2 * i)) * 16 + hexCharToInt(hex.charAt(2 * i + 1)));
        }
        return result;
    }

    /**
     * Little-endian, unlike bytesToInt: bytes[0] is the least significant byte, and eight bytes
     * are needed. Each long cast comes before its shift, so shifts of 32 and more keep their bits
     * instead of wrapping within an int.
     */
    public static long bytesToLong(byte[] bytes) {
        long result = (long) (bytes[0] & 0xFF) << 0;
        result |= (long) (bytes[1] & 0xFF) << 8;
        result |= (long) (bytes[2] & 0xFF) << 16;
        result |= (long) (bytes[3] & 0xFF) << 24;
        result |= (long) (bytes[4] & 0xFF) << 32;
        result |= (long) (bytes[5] & 0xFF) << 40;
        result |= (long) (bytes[6] & 0xFF) << 48;
        result |= (long) (bytes[7] & 0xFF) << 56;

        return result;
    }
}
