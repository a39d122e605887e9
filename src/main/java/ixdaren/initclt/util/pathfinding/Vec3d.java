/*
 * Immutable three-component double vector for pathfinding math. Every arithmetic method builds a
 * new instance through the main constructor, which rewrites negative zero as positive zero so that
 * equals and hashCode, both based on the raw double bits, treat the two zeros alike. Static setup
 * runs in a fixed order: initInts fills the integer table first, then initStrings uses it as
 * indexes and as the cipher mode to fill the string table that toString joins around the
 * coordinates. Only those two static tables are shared between instances.
 */
package ixdaren.initclt.util.pathfinding;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.util.Vec3i;

public class Vec3d {

    public final double xCoord;
    public final double yCoord;
    public final double zCoord;

    /**
     * NaN inputs stay NaN, because compareDoubles yields -1 for them and only the two zeros are
     * rewritten; for example (-0.0, 1.5, NaN) becomes (0.0, 1.5, NaN).
     */
    public Vec3d(double x, double y, double z) {
        // turns -0.0 into 0.0 (0.0 == -0.0 holds for both zeros)
        if (isZero(compareDoubles(x, -0.0))) {
            x = 0.0;
        }
        if (isZero(compareDoubles(y, -0.0))) {
            y = 0.0;
        }
        if (isZero(compareDoubles(z, -0.0))) {
            z = 0.0;
        }
        this.xCoord = x;
        this.yCoord = y;
        this.zCoord = z;
    }
    /**
     * Integer components widen exactly to double, so (3, -4, 0) becomes (3.0, -4.0, 0.0).
     */
    public Vec3d(final Vec3i vec3i) {
        this(vec3i.getX(), vec3i.getY(), vec3i.getZ());
    }
    public Vec3d normalize() {
        final double d0 = Math.sqrt(this.xCoord * this.xCoord + this.yCoord * this.yCoord + this.zCoord * this.zCoord);
        // Divides each component by the Euclidean length, so (3, 4, 0) with length 5 gives (0.6,
        // 0.8, 0.0). Lengths under 1.0E-4 return the shared ZERO instead of dividing by a tiny
        // number. A NaN length compares as greater, so it falls through to the division and gives
        // a NaN vector.
        return (isNegative(compareDoublesNanHigh(d0, 1.0E-4))) ? Vec3d.ZERO : new Vec3d(this.xCoord / d0, this.yCoord / d0, this.zCoord / d0);
    }
    /**
     * Returns 1, 0 or -1, and any comparison involving NaN yields -1, which the constructor relies
     * on to leave NaN alone.
     */
    private static int compareDoubles(final double x, final double y) {
        return (x > y) ? 1 : ((x == y) ? 0 : (-1));
    }
    // like compareDoubles, but NaN compares as greater
    private static int compareDoublesNanHigh(final double x, final double y) {
        return (x < y) ? -1 : ((x == y) ? 0 : 1);
    }
    private static boolean isZero(final int n) {
        return n == 0;
    }
    private static boolean isNegative(final int n) {
        return n < 0;
    }
    private static boolean isSameObject(final Object x, final Object y) {
        return x == y;
    }
    /**
     * Each result goes through the main constructor, so a sum that lands on -0.0 is normalized
     * too.
     */
    public Vec3d addVector(final double x, final double y, final double z) {
        return new Vec3d(this.xCoord + x, this.yCoord + y, this.zCoord + z);
    }
    public Vec3d add(final Vec3d Vec) {
        return this.addVector(Vec.xCoord, Vec.yCoord, Vec.zCoord);
    }
    public Vec3d subtract(final double x, final double y, final double z) {
        return this.addVector(-x, -y, -z);
    }
    public Vec3d subtract(final Vec3d Vec) {
        return this.subtract(Vec.xCoord, Vec.yCoord, Vec.zCoord);
    }
    public Vec3d scale(final double factor) {
        return new Vec3d(this.xCoord * factor, this.yCoord * factor, this.zCoord * factor);
    }
    /**
     * The float factor widens to double before multiplying, so 0.1f scales by about 0.10000000149
     * rather than by exactly 0.1 as scale(0.1) would.
     */
    public Vec3d mul(final float factor) {
        return new Vec3d(this.xCoord * factor, this.yCoord * factor, this.zCoord * factor);
    }
    @Override
    public int hashCode() {
        // Folds each coordinate's 64-bit pattern into an int by XORing it with its own shifted
        // value, then mixes the three with a multiplier; the shift is ints[2] and the multiplier
        // ints[3]. Because the constructor folds -0.0 into 0.0, equal vectors have equal bit
        // patterns and therefore equal hashes.
        final long xHash = Double.doubleToLongBits(this.xCoord);
        int n = (int)(xHash ^ xHash >>> ints[2]);
        final long yHash = Double.doubleToLongBits(this.yCoord);
        n = ints[3] * n + (int)(yHash ^ yHash >>> ints[2]);
        final long zHash = Double.doubleToLongBits(this.zCoord);
        n = ints[3] * n + (int)(zHash ^ zHash >>> ints[2]);
        return n;
    }
    @Override
    public boolean equals(final Object object) {
        if (isSameObject(this, object)) {
            // True results are written as ints[0] != 0, and ints[0] is the length of a one-space
            // string.
            return ints[0] != 0;
        }
        if (isZero((object instanceof Vec3d) ? ints[0] : ints[1])) {
            return ints[1] != 0;
        }
        final Vec3d vec3 = (Vec3d)object;
        // Double.compare treats NaN as equal to NaN, so vectors with NaN in the same components
        // compare equal. Zeros cannot differ in sign here, since the constructor normalizes them.
        return (isZero(Double.compare(vec3.xCoord, this.xCoord)) && isZero(Double.compare(vec3.yCoord, this.yCoord)) && isZero(Double.compare(vec3.zCoord, this.zCoord))) ? (ints[0] != 0) : (ints[1] != 0);
    }
    @Override
    public String toString() {
        // Interleaves four entries of strings with the coordinates in x, y, z order; an entry left
        // null by a failed decode is appended as the text null.
        return new StringBuilder().append(Vec3d.strings[Vec3d.ints[1]]).append(this.xCoord).append(Vec3d.strings[Vec3d.ints[0]]).append(this.yCoord).append(Vec3d.strings[Vec3d.ints[4]]).append(this.zCoord).append(Vec3d.strings[Vec3d.ints[5]]).toString();
    }
    /**
     * Squared Euclidean distance without the square root, which is enough for comparing distances;
     * from (0,0,0) to (1,2,2) it is 1+4+4 = 9.
     */
    public double squareDistanceTo(final Vec3d other) {
        final double d0 = other.xCoord - this.xCoord;
        final double d2 = other.yCoord - this.yCoord;
        final double d3 = other.zCoord - this.zCoord;
        return d0 * d0 + d2 * d2 + d3 * d3;
    }
    public double squareDistanceTo(final double x, final double y, final double z) {
        final double d0 = x - this.xCoord;
        final double d2 = y - this.yCoord;
        final double d3 = z - this.zCoord;
        return d0 * d0 + d2 * d2 + d3 * d3;
    }
    /**
     * Shared zero vector, also returned by normalize for near-zero lengths. It is created before
     * the static block runs, which works because the constructor reads neither table.
     */
    public static final Vec3d ZERO = new Vec3d(0.0, 0.0, 0.0);
    private static String[] strings;
    private static int[] ints;
    private static String decryptBlob(final String encryptedString, final String secretKey) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // ints[4] is two, the decrypt mode for Cipher.init. Any exception prints its stack
            // trace and the method returns null rather than throwing.
            cipher.init(Vec3d.ints[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    // Base64-decodes the input, then XORs it with the repeating key
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder plaintext = new StringBuilder();
        final char[] chars = key.toCharArray();
        int keyIndex = Vec3d.ints[1];
        final char[] array = encoded.toCharArray();
        int i = Vec3d.ints[1];
        while (isLess(i, array.length)) {
            final char current = array[i];
            // The key position advances with each character and wraps through the modulo, so a
            // two-character key is applied alternately across the input.
            plaintext.append((char)(current ^ chars[keyIndex % chars.length]));
            ++keyIndex;
            ++i;
        }
        return String.valueOf(plaintext);
    }
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    private static String decryptDes(final String cipherText, final String keyValue) {
        try {
            // Arrays.copyOf cuts or zero-pads the digest to the length held in ints[7] before it
            // becomes the DES key; failures print and return null.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyValue.getBytes(StandardCharsets.UTF_8)), Vec3d.ints[7]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Vec3d.ints[4], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static void initInts() {
        // Must run before initStrings, because the string table's size, its slot indexes, and the
        // decoders' cipher mode and key length are all read from this array.
        ints = new int[8];
        Vec3d.ints[0] = " ".length();
        Vec3d.ints[1] = (0xDE ^ 0x80) & ~(0x3E ^ 0x60);
        Vec3d.ints[2] = (0xB8 ^ 0x98);
        Vec3d.ints[3] = (0x17 ^ 0x5A ^ (0x7F ^ 0x2D));
        Vec3d.ints[4] = "  ".length();
        Vec3d.ints[5] = "   ".length();
        Vec3d.ints[6] = (0xAC ^ 0xA8);
        Vec3d.ints[7] = (0xA1 ^ 0xA9);
    }
    private static void initStrings() {
        // Table size comes from ints[6]. Each slot is filled by one of the three decoders, and a
        // decoder that fails leaves null in its slot.
        Vec3d.strings = new String[Vec3d.ints[6]];
        Vec3d.strings[Vec3d.ints[1]] = xorDecode("", "");
        Vec3d.strings[Vec3d.ints[0]] = decryptDes("", "");
        Vec3d.strings[Vec3d.ints[4]] = xorDecode("", "");
        Vec3d.strings[Vec3d.ints[5]] = decryptBlob("", "");
    }
    static {
        // initInts must come first; in the reverse order initStrings would read a null ints array
        // and class initialization would fail.
        initInts();
        initStrings();
    }
}
