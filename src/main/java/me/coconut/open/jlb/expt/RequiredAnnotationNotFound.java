/*
 * Builds an exception that names a missing annotation and the simple class name of the object it
 * was expected on, and keeps both for the getters. At class load, ints is filled first, and then
 * two message pieces are decoded from Base64 with a repeating XOR key, because the strings array
 * size and slots come from ints.
 */
package me.coconut.open.jlb.expt;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class RequiredAnnotationNotFound extends Exception {

    private static String[] strings;
    private static int[] ints;

    static {
        initInts();
        initStrings();
    }

    /**
     * o must not be null, since getClass() is called on it twice; the message reads strings[0],
     * item, strings[1], then the simple class name.
     */
    public RequiredAnnotationNotFound(String item, Object o) {
        super(new StringBuilder(RequiredAnnotationNotFound.strings[RequiredAnnotationNotFound.ints[0]]).append(item)
                .append(RequiredAnnotationNotFound.strings[RequiredAnnotationNotFound.ints[1]])
                .append(o.getClass().getSimpleName()).toString());
        this.annotationName = item;
        this.clazz = o.getClass().getSimpleName();
    }

    private static void initInts() {
        ints = new int[3];
        // Evaluates to 0: 0x2a ^ 0x77 and 0xe3 ^ 0xbe are both 0x5d, and 0x5d & ~0x5d is 0.
        ints[0] = (0x2a ^ 0x77) & ~(0xe3 ^ 0xbe);
        ints[1] = 1 ^ 0;
        ints[2] = (1 ^ 0) + (1 ^ 0);
    }
    private Object clazz;

    public Object getClazz() {
        return this.clazz;
    }

    private static void initStrings() {
        strings = new String[RequiredAnnotationNotFound.ints[2]];
        strings[RequiredAnnotationNotFound.ints[0]] = 
    decodeString("", "");

        strings[RequiredAnnotationNotFound.ints[1]] = 
    decodeString("", "");

    }
    private String annotationName;

    public String getAnnotationName() {
        return this.annotationName;
    }

        // Decodes Base64 text and XORs each character with the repeating key.
        private static String decodeString(String text, String codingKey) {
        text = new String(
                Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        StringBuilder decodedBuilder = new StringBuilder();
        char[] codingKeyCharacters = codingKey.toCharArray();
        int codeKeyCharactersIndex = RequiredAnnotationNotFound.ints[0];
        for (char xA : text.toCharArray()) {
            // The key index starts at ints[0] = 0 and wraps through the modulo, so with a
            // two-character key, text positions 0, 1, 2 use key characters 0, 1, 0.
            xA ^= codingKeyCharacters[codeKeyCharactersIndex++ % codingKeyCharacters.length];
            decodedBuilder.append(xA);
        }
        return String.valueOf(decodedBuilder);
    }
}
