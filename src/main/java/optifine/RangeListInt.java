/*
 * Holds an ordered list of RangeInt objects that grows one entry per addRange call, and answers
 * whether an int falls inside any of them. isInRange stops at the first range that accepts the
 * value, so the order only affects how soon it returns. toString joins each range's own text
 * between an opening, a separator and a closing string. The static block decrypts those strings
 * once, when the class loads. initConstants has to run first, because the strings table takes its
 * size, its slot indices and the cipher mode from the constants.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RangeListInt
{
    /**
     * This instance initializer runs at construction, after the static block has filled constants,
     * so the array size is already known.
     */
    private RangeInt[] ranges = new RangeInt[constants[0]];
    private static int[] constants;
    private static String[] strings;
    static {
        RangeListInt.initConstants();
        RangeListInt.initStrings();
    }

    /**
     * There is no bounds check, so an index outside 0 to getCountRanges()-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public RangeInt getRange(int rangeNum)
    {
        return this.ranges[rangeNum];
    }

    public void addRange(RangeInt ri)
    {
        // The field is replaced by whatever Config.addObjectToArray returns, and the cast assumes
        // that result is a RangeInt array.
        this.ranges = (RangeInt[])Config.addObjectToArray(this.ranges, ri);
    }

    @Override
    public String toString()
    {
        final StringBuffer buf = new StringBuffer();
        // Slot constants[0] holds the opening text, slot 1 the separator and slot 2 the closing
        // text. If a decryption failed, that slot is null and StringBuffer appends the word null.
        buf.append(RangeListInt.strings[constants[0]]);
        int i = constants[0];
        "".length();
        if (-1 >= 2) {
            return null;
        }
        while (!isGreaterOrEqual(i, this.ranges.length)) {
            final RangeInt ri = this.ranges[i];
            // The separator is added only at indexes above zero, so the range at index zero gets
            // no separator in front of it.
            if (isPositive(i)) {
                buf.append(RangeListInt.strings[constants[1]]);
                "".length();
            }
            // Entries are not checked for null, so a null RangeInt passed to addRange makes this
            // line throw NullPointerException.
            buf.append(ri.toString());
            "".length();
            ++i;
        }
        buf.append(RangeListInt.strings[constants[2]]);
        "".length();
        return buf.toString();
    }

    public boolean isInRange(final int val) {
        int i = constants[0];
        "".length();
        if (null != null) {
            return ((63 + 174 - 59 + 39 ^ 143 + 179 - 284 + 161) & (164 + 180 - 342 + 204 ^ 69 + 76 - -2 + 91 ^ " ".length() << " ".length() << " ".length() << " ".length() << " ".length() ^ -" ".length())) != 0x0;
        }
        while (!isGreaterOrEqual(i, this.ranges.length)) {
            final RangeInt ri = this.ranges[i];
            // The boolean is turned into an int and compared with constants[0]. Since constants[1]
            // is 1, a hit returns true at once.
            if ((ri.isInRange(val) ? 1 : 0) != constants[0]) {
                return constants[1] != 0;
            }
            ++i;
        }
        // This line is reached when no range accepted val, which includes an empty list where the
        // loop never runs.
        return constants[0] != 0;
    }

    public int getCountRanges() {
        return this.ranges.length;
    }

    private static boolean isGreaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    /**
     * constants[1] to constants[3] are 1, 2 and 3, taken from string lengths. initStrings and the
     * decrypt helpers read this table, so it must be filled before them.
     */
    private static void initConstants() {
        (constants = new int[5])[0] = (0x54 ^ 0x62 ^ (0xB3 ^ 0x85)) & (67 + 33 - 2 + 70 ^ 16 + 2 - 1 + 157 ^ -" ".length());
        RangeListInt.constants[1] = " ".length();
        RangeListInt.constants[2] = "  ".length();
        RangeListInt.constants[3] = "   ".length();
        RangeListInt.constants[4] = (31 + 19 - -69 + 12 ^ 29 + 9 - -69 + 32);
    }

    /**
     * Each entry calls its own decrypt helper, and each helper catches its own failure. A bad
     * entry leaves null in its slot instead of stopping class initialization.
     */
    private static void initStrings() {
        (strings = new String[RangeListInt.constants[3]])[RangeListInt.constants[0]] = decryptBlowfish("HYdXntuhbW0=", "wAvPt");
        RangeListInt.strings[RangeListInt.constants[1]] = decryptDes("p19oFAUfXlA=", "qrEiW");
        RangeListInt.strings[RangeListInt.constants[2]] = decryptBlowfish("b+t6ARD8muI=", "frnLt");
    }

    // Decodes a Base64 Blowfish-encrypted string constant, keyed by the MD5 of the second argument
    private static String decryptBlowfish(final String s, final String s2) {
        try {
            final SecretKeySpec sks = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher ci = Cipher.getInstance("Blowfish");
            // constants[2] is 2, the value of Cipher.DECRYPT_MODE. Passing only the algorithm name
            // to getInstance means the provider's default mode and padding apply.
            ci.init(RangeListInt.constants[2], sks);
            return new String(ci.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes a Base64 DES-encrypted string constant, keyed by the first 8 bytes of the MD5 of the second argument
    private static String decryptDes(final String s, final String s2) {
        try {
            // Arrays.copyOf cuts the 16-byte MD5 digest down to the length held in constants[4]
            // before it is used as the DES key.
            final SecretKeySpec sks = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), RangeListInt.constants[4]), "DES");
            final Cipher ci = Cipher.getInstance("DES");
            ci.init(RangeListInt.constants[2], sks);
            return new String(ci.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
