/*
 * Converts text to a string of decimal character codes joined by table strings, and converts it
 * back. Encoding writes each char's code, a separator between codes, a group mark after every
 * charsPerGroup chars when that count is positive, and a closing string. Decoding splits on one
 * table string, rewrites each piece with four replacements and parses it as a char code. The
 * static block must fill intTable before stringTable, since table sizes, indexes, cipher mode and
 * key lengths come from it.
 */
package me.coconut.open.jlb.security.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Hchar {
    /**
     * Holds the separators and replacement pairs for both directions, filled in the static block.
     * A slot becomes null if its decryption throws.
     */
    private static String[] stringTable;
    private static int[] intTable;

    static {
        initIntTable();
        initStringTable();
    }
    /**
     * Uses intTable[0] as the group size, so grouping happens only when that value is positive.
     */
    public static String convertFullStringToHCHAR(String string) {
        return convertFullStringToHCHAR(string, intTable[0]);
    }

    private static void initStringTable() {
        stringTable = new String[intTable[14]];
        stringTable[intTable[0]] = xorDecode("", "");
        stringTable[intTable[1]] = decryptWithHashedKey("", "");
        stringTable[intTable[2]] = decryptDes("", "");
        stringTable[intTable[3]] = xorDecode("", "");
        stringTable[intTable[4]] = decryptDes("", "");
        stringTable[intTable[5]] = xorDecode("", "");
        stringTable[intTable[6]] = decryptDes("", "");
        stringTable[intTable[7]] = decryptDes("", "");
        stringTable[intTable[8]] = xorDecode("", "");
        stringTable[intTable[9]] = decryptWithHashedKey("", "");
        stringTable[intTable[10]] = xorDecode("", "");
        stringTable[intTable[11]] = decryptWithHashedKey("", "");
        stringTable[intTable[12]] = decryptDes("", "");
        stringTable[intTable[13]] = decryptDes("", "");
    }

    private static int getIntByChar(char character) {
        return (int) character;
    }

    /**
     * Unlike decryptDes, this uses the whole digest as the key bytes without truncating it. The
     * Base64 input, the mode intTable[2] and the null result after a printed stack trace all work
     * the same way.
     */
    private static String decryptWithHashedKey(String encryptedString,
                                               String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest
                    .getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKey);
            String decryptedText = new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decryptedText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String convertHCHARtoString(String HcharedString) {
        // split treats the table string as a regular expression, not as literal text.
        String[] data = HcharedString.split(stringTable[intTable[4]]);
        String result = stringTable[intTable[5]];
        for (int i = intTable[0]; isLessThan(i, data.length); i++) {
            String character = data[i];
            // The four replace calls turn each piece into text that Integer.valueOf can parse. For
            // example, a piece left as 72 gives 'H'. A non-numeric piece throws
            // NumberFormatException out of this method, and codes above the char range keep only
            // their low 16 bits through the cast.
            char realChar = getCharByInt(Integer.valueOf(
                    character
                            .replace(stringTable[intTable[6]], stringTable[intTable[7]])
                            .replace(stringTable[intTable[8]], stringTable[intTable[9]])
                            .replace(stringTable[intTable[10]], stringTable[intTable[11]])
                            .replace(stringTable[intTable[12]], stringTable[intTable[13]])));
            result += realChar;
        }
        return result;
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static boolean isAtLeast(int n, int n2) {
        return n >= n2;
    }

    private static char getCharByInt(int character) {
        return (char) character;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each char with the key char at keyIndex
     * modulo the key length. The key therefore repeats: for key ab, chars 0, 1 and 2 use a, b and
     * a.
     */
    private static String xorDecode(String encryptedString, String key) {
        /*EL:
         *      Preparing string for decode with xor, base64 and UTF-8.
         */
        encryptedString = new String(Base64.getDecoder()
                .decode(encryptedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        /*EL:
         *      Preparing result variable and key array.
         */
        StringBuilder result = new StringBuilder();
        char[] keyWord = key.toCharArray();
        int keyIndex = intTable[0];
        /*EL:
        *      Making and staring a loop for decode every symbol
        */
        for (char c : encryptedString.toCharArray()) {
            // XOR of two chars stays within the char range, so the cast loses nothing.
            result.append((char) (c ^ keyWord[keyIndex % keyWord.length]));
            keyIndex++;
            /*EL:
            *      Ending of the loop
            */
        }
        /*EL:
        *      Returning result
        */
        return result.toString();
    }

    /**
     * Same scheme as decryptWithHashedKey, but Arrays.copyOf truncates or zero-pads the digest to
     * intTable[8] bytes before it becomes the DES key.
     */
    private static String decryptDes(String encryptedString, String key) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(key.getBytes(StandardCharsets.UTF_8)), intTable[8]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intTable[2], secretKey);
            String decryptedText = new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
            return decryptedText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Entry 14 is the string table's size and entries 0 to 13 are its slots. Some entries are also
     * reused elsewhere: entry 2 as the cipher mode and entry 8 as the DES key length.
     */
    private static void initIntTable() {
        intTable = new int[15];
        intTable[0] = (5 ^ 3 ^ (0x42 ^ 0x60)) & (0x7b ^ 0x40 ^ (0x89 ^ 0x96) ^ - " ".length());
        intTable[1] = " ".length();
        intTable[2] = "  ".length();
        intTable[3] = "   ".length();
        intTable[4] = 0x86 ^ 0x82;
        intTable[5] = 0x3b ^ 0x3e;
        intTable[6] = 0x13 ^ 0x15;
        intTable[7] = 0x2b ^ 0x2c;
        intTable[8] = 0x20 ^ 0x41 ^ (0xeb ^ 0x82);
        intTable[9] = 114 + 86 - 171 + 137 ^ 147 + 165 - 141 + 4;
        intTable[10] = 0xce ^ 0x85 ^ (0xf7 ^ 0xb6);
        intTable[11] = 131 + 39 - 92 + 69 ^ 86 + 20 - -41 + 5;
        intTable[12] = 0xbe ^ 0xb2;
        intTable[13] = 0xbf ^ 0xaf ^ (0x8a ^ 0x97);
        intTable[14] = 0xd ^ 3;
    }

    /**
     * A charsPerGroup of zero or less turns grouping off.
     */
    public static String convertFullStringToHCHAR(String string,
                                                  int charsPerGroup) {
        /*EL:
        *      creating string for result and int for length calculation
        */
        String result = stringTable[intTable[0]];
        // Counts the chars written since the last group mark.
        int length = intTable[0];
        /*EL:
        *      Creating a loop to convert each character to hchar
        */
        for (int i = intTable[0]; isLessThan(i, string.length()); i++) {
            char character = string.charAt(i);
            // Appends the decimal code, for example 65 for 'A'. With charsPerGroup 1, "AB" gives
            // 65 + separator + mark + 66 + mark + closing.
            result += getIntByChar(character);
            /*EL:
            *      appending a table string after every char but the last
            */
            if (isLessThan(i, string.length() - intTable[1])) {
                // The separator is left out after the last char, but a group mark can still follow
                // that char.
                result += stringTable[intTable[1]];
            }
            /*EL:
            *      increasing length counter
            */
            length++;
            // The group mark is appended after the separator, so in a group the separator comes
            // first.
            if (isAtLeast(length, charsPerGroup) && isPositive(charsPerGroup)) {
                /*EL:
                *      appending a table string after every charsPerGroup chars
                */
                result += stringTable[intTable[2]];
                /*EL:
                *      resetting length counter for next group
                */
                length = intTable[0];
            }
            /*EL:
            *      Ending of the loop
            */
        }
        /*EL:
        *      Appending the closing table string and returning
        * final version of the string
        */
        result += stringTable[intTable[3]];
        return result;
    }

    public static String convert2times(String str) {
        // The outer pass encodes the digits and marks of the inner result, so the output is much
        // longer than a single pass.
        return convertFullStringToHCHAR(convertFullStringToHCHAR(str));
    }

    /**
     * Gives back the input only for text in the two-level form that convert2times produces.
     */
    public static String deconvert2times(String str) {
        return convertHCHARtoString(convertHCHARtoString(str));
    }
}
