/*
 * Builds an exception whose message joins three stored text pieces with an object, an expected
 * value and a given value, and keeps those three values for the getters. The static block fills
 * ints before strings, because each string slot, the array size, the DES key length and the cipher
 * mode are read from ints. Each piece is decrypted once at class load; a helper that fails prints
 * the stack trace and leaves its slot null.
 */
package me.coconut.open.jlb.expt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class ParameterException extends Exception {

        private String needed;

        static {
                // Must run before initStrings, which sizes and indexes the strings array through
                // ints and would otherwise read a null array.
                initInts();
                initStrings();
        }

    // Decrypts a Base64 DES ciphertext with a key derived from the password digest.
    private static String decryptDes(String encrypted, String password) {
        try {
            // Arrays.copyOf keeps only the first ints[4] = 8 bytes of the digest, the key length
            // DES takes.
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(
                            MessageDigest.getInstance("").digest(
                                    password.getBytes(StandardCharsets.UTF_8)),
                            ParameterException.ints[4]),
                    "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE, so the cipher decrypts.
            cipher.init(ParameterException.ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
        private static int[] ints;

    private static void initStrings() {
        strings = new String[ParameterException.ints[3]];
        strings[ints[0]] = decryptDefault("", "");

        strings[ParameterException.ints[1]] = decryptDes("", "");
        strings[ParameterException.ints[2]] = decryptDefault("", "");

    }

    private static void initInts() {
        ints = new int[5];
        // Evaluates to 0: 0x86 ^ 0x81 is 7, 0xf ^ 0x8 is 7, and 7 & ~7 is 0.
        ints[0] = (0x86 ^ 0x81) & ~(0xf ^ 0x8);
        ints[1] = " ".length();
        ints[2] = 2;
        ints[3] = 3;
        ints[4] = 8;
    }
        private Object object;
        private static String[] strings;
        private String given;

    public String getNeeded() {
        return this.needed;
    }

    public Object getObject() {
        return this.object;
    }

        // Decrypts a Base64 ciphertext with a key made from the full password digest.
        private static String decryptDefault(String encrypted, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    MessageDigest.getInstance("").digest(
                            password.getBytes(StandardCharsets.UTF_8)),
                    "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ParameterException.ints[2], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

        public ParameterException(Object object, String needed, String given) {
        // The message is strings[0], object, strings[1], needed, strings[2], given; StringBuilder
        // appends a null slot or null argument as the text null.
        super(new StringBuilder(ParameterException.strings[ParameterException.ints[0]]).append(object)
                .append(ParameterException.strings[ParameterException.ints[1]]).append(needed)
                .append(ParameterException.strings[ParameterException.ints[2]]).append(given).toString());
        this.object = object;
        this.needed = needed;
        this.given = given;
        }

    public String getGiven() {
        return this.given;
    }
}
