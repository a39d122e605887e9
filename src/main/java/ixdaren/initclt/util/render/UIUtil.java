/*
 * Builds an integer table and a one-entry message table when the class loads, decrypting the
 * message with a DES key cut from an MD5 digest.
 */
package ixdaren.initclt.util.render;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class UIUtil {
    private UIUtil() {
        // Only reflection can reach this constructor, and it throws with the decrypted message at
        // index 0.
        throw new UnsupportedOperationException(messages[intConstants[0]]);
    }

    public static float logoPosition;

    static {
        // The integers must be set first, since message setup and decrypt both index into them.
        initIntConstants();
        initMessages();
    }

    /**
     * These fields have no initializers, so the values set by the static block survive; adding an
     * initializer would overwrite them.
     */
    private static int[] intConstants;
    private static String[] messages;

    private static void initIntConstants() {
        intConstants = new int[4];
        // The two halves evaluate to 60 and ~60, so the AND gives 0.
        intConstants[0] = (50 + 52 - 55 + 81 ^ 102 + 26 - 10 + 70)
                & (143 + 132 - 227 + 99 ^ 81 + 20 - 7 + 81 ^ -" ".length());
        intConstants[1] = " ".length();
        // 6 ^ 36 ^ 42 gives 8, the DES key length in bytes.
        intConstants[2] = 6 ^ 0x24 ^ (0xea ^ 0xc0);
        intConstants[3] = "  ".length();
    }

    private static void initMessages() {
        messages = new String[intConstants[1]];
        messages[intConstants[0]] = decrypt(
                "qNO5RguO63S5Ooc3gbRihCUkOQLogKBza7eWSSnGE8TnBFbAlGqcpym9HJRYNNJYWjZ+C8Tn21A=",
                "erLDg");
    }

    /**
     * Decrypts a Base64 DES ciphertext using a key taken from the MD5 digest of the key text.
     */
    private static String decrypt(String encoded, String keyText) {
        try {
            SecretKeySpec key = new SecretKeySpec(
                    Arrays.copyOf(MessageDigest.getInstance("MD5")
                            .digest(keyText.getBytes(StandardCharsets.UTF_8)),
                            intConstants[2]),
                    "DES");

            Cipher cipher = Cipher.getInstance("DES");
            // The value 2 equals Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], key);

            return new String(
                    cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure, such as a bad key or bad padding, returns null instead of throwing.
            ex.printStackTrace();
            return null;
        }
    }
}
