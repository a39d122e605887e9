/*
 * Launches the client's entry point with ten fixed leading arguments placed before the caller's
 * own. At class load a static block first fills an index table of small integers, then decodes ten
 * strings, each with one of three routines: Base64 plus a repeating-key XOR, DES keyed from a
 * digest of the key text, or a cipher whose digest and algorithm names come from string arguments.
 * main copies those ten strings into a new array, appends the command-line arguments with concat
 * and passes the result to Main.main.
 */
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.main.Main;

public class Start {

    /**
     * Filled once by initStrings; a slot holds null when its decoder caught an exception.
     */
    private static String[] strings;

    /**
     * After initConstants, entry 0 holds 10, the length of both string arrays, and entries 1 to 10
     * hold 0 to 9, so constants[k+1] names slot k.
     */
    private static int[] constants;

    static {
        // Must run before initStrings, which sizes and indexes its array through constants, and
        // whose decoders read constants[1], [3] and [9].
        Start.initConstants();
        Start.initStrings();
    }

    public static void main(String[] args) {
        // constants[0] is 10, so there is one slot per decoded string; each line below copies
        // strings[k] into names[k] for k from 0 to 9.
        String[] names = new String[Start.constants[0]];
        names[Start.constants[1]] = Start.strings[Start.constants[1]];
        names[Start.constants[2]] = Start.strings[Start.constants[2]];
        names[Start.constants[3]] = Start.strings[Start.constants[3]];
        names[Start.constants[4]] = Start.strings[Start.constants[4]];
        names[Start.constants[5]] = Start.strings[Start.constants[5]];
        names[Start.constants[6]] = Start.strings[Start.constants[6]];
        names[Start.constants[7]] = Start.strings[Start.constants[7]];
        names[Start.constants[8]] = Start.strings[Start.constants[8]];
        names[Start.constants[9]] = Start.strings[Start.constants[9]];
        names[Start.constants[10]] = Start.strings[Start.constants[10]];
        // The decoded strings come first, so with two user arguments Main.main receives twelve,
        // and the user's arguments sit at 10 and 11.
        Main.main(concat(names, args));
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String decodeXor(String encoded, final String key) {
        char[] characters;
        int length;
        int index;
        // The Base64 bytes are read back as UTF-8 text, so the XOR works on chars rather than raw
        // bytes; invalid Base64 throws IllegalArgumentException out of the static initializer.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] chars = key.toCharArray();
        // i and index both start at constants[1], which is 0, and advance together.
        int i = Start.constants[1];
        characters = encoded.toCharArray();
        length = characters.length;
        index = Start.constants[1];
        while (lessThan(index, length)) {
            final char c = characters[index];
            // The modulo wraps the key, so a three-char text with key "xy" pairs its chars with x,
            // y, x; an empty key with non-empty text divides by zero and throws
            // ArithmeticException.
            sb.append((char) (c ^ chars[i % chars.length]));
            "".length();
            ++i;
            ++index;
            "".length();
            // 1 & (1 ^ -1) is 1 & -2, which is 0, and 0 <= -1 is false, so this branch is never
            // taken.
            if ((" ".length() & (" ".length() ^ -" ".length())) <= -" ".length()) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    public static <T> T[] concat(final T[] first, final T[] second) {
        // Arrays.copyOf keeps first's runtime array type and pads with nulls that the next line
        // overwrites; with lengths 10 and 2 the result has 12 slots and second lands at 10 and 11.
        final Object[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, Start.constants[1], result, first.length, second.length);
        return (T[]) result;
    }

    private static void initConstants() {
        Start.constants = new int[11];
        // 3 ^ 0x73 is 0x70 and 4 ^ 0x7e is 0x7a; their XOR is 0x0a, so this is 10.
        Start.constants[0] = 3 ^ 0x73 ^ (4 ^ 0x7e);
        // The left side is 219 ^ 187, which is 96; the mask is 96 ^ -1, the complement of 96, so
        // the & yields 0.
        Start.constants[1] = (110 + 110 - 169 + 168 ^ 158 + 86 - 93 + 36) & (0x48 ^ 0x52 ^ (0x4c ^ 0x36) ^ -" ".length());
        Start.constants[2] = " ".length();
        Start.constants[3] = "  ".length();
        Start.constants[4] = "   ".length();
        Start.constants[5] = 0x1e ^ 0x1a;
        Start.constants[6] = 0x27 ^ 0x22;
        Start.constants[7] = 0x3b ^ 0x3d;
        // 0x0b ^ 0x0c gives 7, continuing the run of 0 to 9 in entries 1 to 10.
        Start.constants[8] = 0x2a ^ 0x21 ^ (0x6d ^ 0x61);
        Start.constants[9] = 0x8a ^ 0x82;
        Start.constants[10] = 0x66 ^ 0x6f;
    }

    private static void initStrings() {
        Start.strings = new String[Start.constants[0]];
        Start.strings[Start.constants[1]] = decryptCipher(
                "", "");
        Start.strings[Start.constants[2]] = decodeXor(
                "", "");
        Start.strings[Start.constants[3]] = decryptCipher(
                "",
                "");
        Start.strings[Start.constants[4]] = decodeXor(
                "", "");
        Start.strings[Start.constants[5]] = decryptDes(
                "", "");
        Start.strings[Start.constants[6]] = decodeXor(
                "", "");
        Start.strings[Start.constants[7]] = decodeXor(
                "", "");
        Start.strings[Start.constants[8]] = decryptDes(
                "", "");
        Start.strings[Start.constants[9]] = decodeXor(
                "", "");
        Start.strings[Start.constants[10]] = decryptCipher(
                "", "");
    }

    // Decrypts Base64 data with a DES key taken from the first bytes of the key's digest.
    private static String decryptDes(final String data, final String key) {
        try {
            // constants[9] is 8, so the key is the first 8 bytes of the digest, the key length DES
            // takes.
            final SecretKeySpec aes = new SecretKeySpec(Arrays.copyOf(
                    MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)),
                    Start.constants[9]), "DES");
            final Cipher decryptCipher = Cipher.getInstance("DES");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            decryptCipher.init(Start.constants[3], aes);
            return new String(
                    decryptCipher.doFinal(
                            Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Any failure, from an unknown algorithm name to bad padding or bad Base64, becomes a
            // null result instead of stopping class loading.
            e.printStackTrace();
            return null;
        }
    }

    private static boolean lessThan(int i, final int length) {
        return i < length;
    }

    /**
     * Unlike decryptDes, the whole digest is the key, and both the digest and cipher names come
     * from string arguments; a key length the cipher rejects ends in the catch with null.
     */
    private static String decryptCipher(final String data, final String key) {
        try {
            final SecretKeySpec aes = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),
                    "");
            final Cipher decryptCipher = Cipher.getInstance("");
            decryptCipher.init(Start.constants[3], aes);
            return new String(
                    decryptCipher.doFinal(
                            Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
