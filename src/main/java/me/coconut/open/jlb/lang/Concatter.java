/*
 * Provides string helpers built on Obj: joining two strings in either argument order, repeating a
 * piece as many times as another string is long, and framing text between two such runs and fixed
 * pieces. Three fixed pieces are decoded at class load after ints is filled, and each index and
 * the extra count of four come from ints. Obj's static setup runs first because Concatter extends
 * it.
 */
package me.coconut.open.jlb.lang;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Concatter extends Obj {

    private static int[] ints;
    private static String[] strings;

    static {
        initInts();
        initStrings();
    }

    private static void initStrings() {
        strings = new String[ints[4]];
        strings[ints[0]] = decodeString("",
                "");
        strings[ints[2]] = decodeString("",
                "");
        strings[ints[3]] = decodeString("",
                "");
    }

    public static String generateCharacterWithLength(String ch, String string) {
        // ints[0] is 0, so this overload always passes false and adds no extra copies.
        return generateCharacterWithLength(ch, string,
                Concatter.ints[0] != 0);
    }

        private static boolean isGreaterOrEqual(int i, int i1) {
        return (i >= i1);
        }

    public static String concatRight(String left, String right) {
        return left.concat(right);
    }

    // Repeats ch once per character of string, four more times when offsetPlusFour is set.
    public static String generateCharacterWithLength(String ch, String string,
            boolean offsetPlusFour) {
        String result = strings[ints[0]];
        int x0 = ints[0];
        while (
                !isGreaterOrEqual(x0,
                        string.length() + (isNonZero(offsetPlusFour ? 1 : 0) ? ints[1] : ints[0]))) {
            result = new StringBuilder(result).append(ch).toString();
            ++x0;
        }
        return result;
    }

    private static void initInts() {
        ints = new int[5];
        ints[0] = (0x5f ^ 0x1b) & ~(0x77 ^ 0x33);
        ints[1] = 0x4b ^ 0x4f;
        ints[2] = 1 ^ 0;
        ints[3] = (1 ^ 0) + (1 ^ 0);
        ints[4] = ((1 ^ 0) + (1 ^ 0)) + (1 ^ 0);
    }

    /**
     * Returns left followed by right, where left is the second argument: concatLeft("a", "b")
     * gives "ba".
     */
    public static String concatLeft(String right, String left) {
        return left.concat(right);
    }

        private static boolean isNonZero(int i) {
        return (i != 0);
        }

        public static String generateCircle(String ch, String string) {
        // The arguments are swapped here: string is repeated ch.length() + 4 times on each side,
        // so for ch "ab" and string "-", each side is strings[0] plus six dashes, and the middle
        // is strings[1], "--ab--", strings[2].
        return new StringBuilder(
                generateCharacterWithLength(string, ch, ints[2] != 0)).append(strings[ints[2]]).append(string)
                        .append(string).append(ch).append(string).append(string)
                        .append(strings[ints[3]])
                        .append(generateCharacterWithLength(string, ch, ints[2] != 0)).toString();
    }

        // Decodes Base64 text and XORs each character with the repeating key.
        private static String decodeString(String text, String codingKey) {
        text = new String(
                Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder decodedBuilder = new StringBuilder();
        char[] codingKeyCharacters = codingKey.toCharArray();
        int codeKeyCharactersIndex = ints[0];
        for (char xA : text.toCharArray()) {
            xA ^= codingKeyCharacters[codeKeyCharactersIndex++ % codingKeyCharacters.length];
            decodedBuilder.append(xA);
        }
        return String.valueOf(decodedBuilder);
    }
}
