/*
 * Plain immutable double vector. add and addVector return new instances, squareDistanceTo compares
 * positions without a square root, floor snaps each component down, and mc converts to the game's
 * Vec3. Unlike Vec3d, it keeps -0.0 as given and does not override equals or hashCode, so two
 * instances are equal only when they are the same object. Its static block fills the ints table
 * before the strings table that toString reads.
 */
package ixdaren.initclt.util.pathfinding;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Vector {
    private static int[] ints;
    private static String[] strings;
    private final double x;
    private final double y;
    private final double z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public Vector add(Vector other) {
        return addVector(other.getX(), other.getY(), other.getZ());
    }

    public Vector addVector(double x, double y, double z) {
        return new Vector(this.x + x, this.y + y, this.z + z);
    }


    public double squareDistanceTo(Vector v) {
        // Squares each axis difference with Math.pow and sums them; from (1,1,1) to (2,3,1) it is
        // 1+4+0 = 5.
        return Math.pow(v.x - x, 2) + Math.pow(v.y - y, 2) + Math.pow(v.z - z, 2);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
    @Override
    public String toString() {
        // Interleaves strings entries 0 to 3 with the coordinates in x, y, z order.
        return new StringBuilder(Vector.strings[Vector.ints[0]]).append(this.x).append(Vector.strings[Vector.ints[1]]).append(this.y).append(Vector.strings[Vector.ints[2]]).append(this.z).append(Vector.strings[Vector.ints[3]]).toString();
    }
    public net.minecraft.util.Vec3 mc() {
        // Builds a new game Vec3 with the same components on every call.
        return new net.minecraft.util.Vec3(x, y, z);
    }
    public Vector floor() {
        // Rounds each component toward negative infinity, so (-0.5, 1.7, 2.0) becomes (-1.0, 1.0,
        // 2.0).
        return new Vector(Math.floor(x), Math.floor(y), Math.floor(z));
    }

    private static String decryptBlob(final String encryptedString, final String secretKey) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            // ints[2] is two, the decrypt mode for Cipher.init. On any exception the stack trace
            // is printed and null is returned.
            cipher.init(Vector.ints[2], key);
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
        int keyIndex = Vector.ints[0];
        for (final char current : encoded.toCharArray()) {
            // Each decoded char is XORed with the key char at the running position, and the modulo
            // wraps that position so a short key repeats.
            plaintext.append((char)(current ^ chars[keyIndex % chars.length]));
            ++keyIndex;
        }
        return String.valueOf(plaintext);
    }
    private static String decryptDes(final String cipherText, final String keyValue) {
        try {
            // Arrays.copyOf resizes the digest to the length in ints[5] so it can serve as the DES
            // key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyValue.getBytes(StandardCharsets.UTF_8)), Vector.ints[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Vector.ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    private static void initInts() {
        // Filled before initStrings, which uses entries 0 to 3 as slots and entry 4 as the table
        // size; the decoders read their mode from entry 2 and their key length from entry 5.
        ints = new int[6];
        Vector.ints[0] = ((96 + 106 - 197 + 138 ^ 124 + 134 - 118 + 17) & (0x5D ^ 0x74 ^ (0xFD ^ 0xC6) ^ -" ".length()));
        Vector.ints[1] = " ".length();
        Vector.ints[2] = "  ".length();
        Vector.ints[3] = "   ".length();
        Vector.ints[4] = (0x16 ^ 0x12);
        Vector.ints[5] = (0x4A ^ 0x7D ^ (0x77 ^ 0x48));
    }
    private static void initStrings() {
        Vector.strings = new String[Vector.ints[4]];
        Vector.strings[Vector.ints[0]] = decryptBlob("", "");
        Vector.strings[Vector.ints[1]] = xorDecode("", "");
        Vector.strings[Vector.ints[2]] = decryptDes("", "");
        Vector.strings[Vector.ints[3]] = decryptBlob("", "");
    }
    static {
        // The order matters, because initStrings and every decoder index into ints.
        initInts();
        initStrings();
    }
}
