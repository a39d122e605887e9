/*
 * Holds one account entry: a fixed username and a changeable mask text. When the class loads, an
 * index table is set up and then two strings are decoded with Base64 and a repeating-key XOR; the
 * one-argument constructor uses the first as the default mask.
 */
package ixdaren.initclt.alt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Alt {

    /**
     * Slot 0 is the default mask for new Alt(username).
     */
    private static String[] strings;

    /**
     * After initConstants holds 0, 1 and 2: the two string slots and the array length.
     */
    private static int[] constants;

    private String mask;

    private final String username;

    public void setMask(final String mask) {
        this.mask = mask;
    }

    public String getMask() {
        return this.mask;
    }

    private static boolean lessThan(int i, final int length) {
        return i < length;
    }

    public Alt(final String username) {
        // Class initialization has filled strings before any constructor runs, so this default is
        // already decoded.
        this(username, strings[constants[0]]);
    }

    public String getUsername() {
        return this.username;
    }

    // Base64-decodes the input, then XORs each char with the repeating key.
    private static String decodeXor(String encoded, final String key) {
        char[] characters;
        int length;
        int index;
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] chars = key.toCharArray();
        // Starts at 0 like index; key chars repeat by the modulo, and an empty key with non-empty
        // text throws ArithmeticException.
        int i = constants[0];
        characters = encoded.toCharArray();
        length = characters.length;
        index = constants[0];
        while (lessThan(index, length)) {
            final int c = characters[index];
            sb.append((char) (c ^ chars[i % chars.length]));
            "".length();
            ++i;
            ++index;
            "".length();
            // 0x65 ^ 0x61 is 4, and -4 >= 0 is false, so the loop never returns null early.
            if (-(0x65 ^ 0x61) >= 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }

    private static void initStrings() {
        Alt.strings = new String[constants[2]];
        Alt.strings[constants[0]] = decodeXor("", "");
        Alt.strings[constants[1]] = decodeXor("", "");
    }

    public Alt(final String username, final String mask) {
        // The parameter replaces this value two lines below, so the given mask, null included, is
        // what the object keeps.
        this.mask = strings[constants[1]];
        this.username = username;
        this.mask = mask;
    }

    static {
        // Constants first, since initStrings sizes its array through them and decodeXor starts its
        // counters at constants[0].
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        Alt.constants = new int[3];
        // 0x1e ^ 0x21 is 0x3f, and the mask is 0x3f ^ -1, its complement, so the & gives 0.
        Alt.constants[0] = (0x67 ^ 0x79 ^ (0x34 ^ 0x15)) & (0xb2 ^ 0x8c ^ " ".length() ^ -" ".length());
        Alt.constants[1] = " ".length();
        Alt.constants[2] = "  ".length();
    }
}
