/*
 * Builds an exception whose message is one decrypted text piece followed by the name of the
 * missing parameter, which is also kept in a field. The static block fills ints before strings,
 * because the array length, its slot, the DES key length and the cipher mode all come from ints. A
 * decryption failure is printed and leaves the slot null.
 */
package me.coconut.open.jlb.expt;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RequiredParameterNotSpecified extends Exception {

        private static String[] strings;
        private static int[] ints;

        static {
                initInts();
                initStrings();
        }

    // Decrypts a Base64 DES ciphertext with a key derived from the password digest.
    private static String decryptDes(String encrypted, String password) {
        try {
            // The digest is cut to ints[2] = 8 bytes to fit a DES key, and ints[3] = 2 is
            // Cipher.DECRYPT_MODE.
            SecretKeySpec key = new SecretKeySpec(Arrays
                    .copyOf(
                            MessageDigest.getInstance("")
                                    .digest(password.getBytes(StandardCharsets.UTF_8)),
                            RequiredParameterNotSpecified.ints[2]),
                    "DES");
            Cipher cipher = Cipher
                    .getInstance("DES");
            cipher.init(RequiredParameterNotSpecified.ints[3], key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initStrings() {
        strings = new String[RequiredParameterNotSpecified.ints[1]];
        strings[RequiredParameterNotSpecified.ints[0]] = decryptDes("", "");

    }

    private static void initInts() {
        ints = new int[4];
        ints[0] = 0;
        ints[1] = 1;
        ints[2] = 8;
        ints[3] = (1 ^ 0) + (1 ^ 0);
    }
    private String parameter;

        public RequiredParameterNotSpecified(final String p) {
        // A null strings[0] or a null p is appended as the text null instead of failing.
        super(new StringBuilder(RequiredParameterNotSpecified.strings[RequiredParameterNotSpecified.ints[0]])
                .append(p).toString());
        this.parameter = p;
        }
}
