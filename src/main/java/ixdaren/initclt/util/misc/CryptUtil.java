/*
 * Derives password-based keys, wraps raw bytes as IVs, and encrypts or decrypts strings with a
 * Cipher, carrying ciphertext as Base64 text and plaintext as UTF-8. Algorithm names and numeric
 * parameters are not written inline but read from two static tables: an int table filled first,
 * and a string table whose entries the private decoding helpers produce at class load. The order
 * of static initialization matters because both the table fills and the constant fields depend on
 * earlier entries. The class cannot be instantiated.
 */
package ixdaren.initclt.util.misc;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptUtil {

    /**
     * Entries serve both as numeric parameters and as slot indices into stringTable, so changing
     * one value can affect both tables.
     */
    private static int[] intConstants;
    private static String[] stringTable;

    // Both tables must be filled before the constants below read from them.
    static {
        CryptUtil.initIntConstants();
        CryptUtil.initStringTable();
    }

    /**
     * These initializers run after the static block above because static initializers execute in
     * textual order; moving them above it would read unfilled tables.
     */
    private static final String algorithm = CryptUtil.stringTable[CryptUtil.intConstants[2]];
    private static final Charset charset = StandardCharsets.UTF_8;
    private static final int bits = CryptUtil.intConstants[1];
    private static final String algorithmBase = CryptUtil.stringTable[CryptUtil.intConstants[0]];

    /**
     * Throws unconditionally, so even reflective access to this constructor yields no instance.
     */
    private CryptUtil() {
        super();
        throw new UnsupportedOperationException(CryptUtil.stringTable[CryptUtil.intConstants[8]]);
    }

    /**
     * Encrypts the UTF-8 bytes with the transformation at stringTable[intConstants[6]] and the
     * caller's key and IV, then Base64-encodes them so the result can travel as text. Any cipher
     * failure propagates as a checked exception.
     */
    public static String encrypt(final String plaintext, final SecretKey key, final IvParameterSpec iv) throws NoSuchPaddingException, NoSuchAlgorithmException, BadPaddingException, InvalidAlgorithmParameterException, IllegalBlockSizeException, InvalidKeyException {
        final Cipher cipher = Cipher.getInstance(CryptUtil.stringTable[CryptUtil.intConstants[6]]);
        cipher.init(CryptUtil.intConstants[2], key, iv);
        final byte[] encrypted = cipher.doFinal(plaintext.getBytes(CryptUtil.charset));
        return Base64.getEncoder().encodeToString(encrypted);
    }

    /**
     * Must run before initStringTable, which sizes and indexes its array with these values.
     */
    private static void initIntConstants() {
        (CryptUtil.intConstants = new int[11])[0] = ("  ".length() & ("  ".length() ^ -" ".length()));
        CryptUtil.intConstants[1] = (0x79D ^ 0x69D);
        CryptUtil.intConstants[2] = " ".length();
        CryptUtil.intConstants[3] = "  ".length();
        CryptUtil.intConstants[4] = (-(0xF7F ^ 0x20A) & (0x11DFC ^ 0x1088));
        CryptUtil.intConstants[5] = "   ".length();
        CryptUtil.intConstants[6] = (0x29 ^ 0x46 ^ (0xD4 ^ 0xBF));
        CryptUtil.intConstants[7] = (70 + 7 - -78 + 26 ^ 100 + 129 - 218 + 165);
        CryptUtil.intConstants[8] = (0x1C ^ 0x7F ^ (0x7E ^ 0x1B));
        CryptUtil.intConstants[9] = (0x18 ^ 0x1F);
        CryptUtil.intConstants[10] = (0x88 ^ 0x80);
    }

    /**
     * Hashes the password and uses the digest bytes directly as the key, then Base64-decodes and
     * decrypts the input. Any failure is printed and becomes null, and that null is what gets
     * stored in stringTable.
     */
    private static String decryptAes(String encrypted, String password) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], secretKey);
            byte[] originalData = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(originalData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as decryptAes, but Arrays.copyOf cuts or zero-pads the digest to intConstants[10]
     * bytes, because a DES key spec needs a fixed key length.
     */
    private static String decryptDes(final String encrypted, final String password) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), CryptUtil.intConstants[10]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(CryptUtil.intConstants[3], secretKey);
            final byte[] originalData = cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8)));
            return new String(originalData, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reverses encrypt: Base64-decodes, decrypts with the transformation at
     * stringTable[intConstants[7]], and rebuilds UTF-8 text. It only recovers the plaintext when
     * given the same key and IV that encrypt used.
     */
    public static String decrypt(final String encrypted, final SecretKey key, final IvParameterSpec iv) throws BadPaddingException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, InvalidAlgorithmParameterException {
        final Cipher cipher = Cipher.getInstance(CryptUtil.stringTable[CryptUtil.intConstants[7]]);
        cipher.init(CryptUtil.intConstants[3], key, iv);
        final byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(encrypted));
        return new String(decrypted, CryptUtil.charset);
    }

    /**
     * Base64-decodes the input to text, then XORs each char with a key char whose index advances
     * once per char and wraps modulo key.length, so the key repeats. For example, with a 3-char
     * key the fourth char reuses the slot the first one used. An empty key makes the modulo throw
     * ArithmeticException.
     */
    private static String xorDecode(String data, final String keyStr) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] key = keyStr.toCharArray();
        int i = CryptUtil.intConstants[0];
        for (char c : data.toCharArray()) {
            builder.append((char)(c ^ key[i % key.length]));
            ++i;
            if (2 <= 1) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    public static IvParameterSpec getIV(final byte[] iv) {
        return new IvParameterSpec(iv);
    }

    /**
     * Every slot index comes from intConstants, so initIntConstants must already have run. getKey
     * and the cipher methods later read their algorithm names from these same slots.
     */
    private static void initStringTable() {
        CryptUtil.stringTable = new String[CryptUtil.intConstants[9]];
        CryptUtil.stringTable[CryptUtil.intConstants[0]] = decryptDes("", "");
        CryptUtil.stringTable[CryptUtil.intConstants[2]] = decryptDes("", "");
        CryptUtil.stringTable[CryptUtil.intConstants[3]] = decryptDes("", "");
        CryptUtil.stringTable[CryptUtil.intConstants[5]] = decryptAes("", "");
        CryptUtil.stringTable[CryptUtil.intConstants[6]] = xorDecode("", "");
        CryptUtil.stringTable[CryptUtil.intConstants[7]] = decryptAes("", "");
        CryptUtil.stringTable[CryptUtil.intConstants[8]] = xorDecode("", "");
    }

    /**
     * Builds a PBEKeySpec with intConstants[4] as the iteration count and intConstants[1] as the
     * key length in bits. It then rewraps the derived bytes under the name at
     * stringTable[intConstants[5]] so a Cipher accepts the key. The same password and salt always
     * give the same key.
     */
    public static SecretKey getKey(final String password, final String salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        final SecretKeyFactory factory = SecretKeyFactory.getInstance(CryptUtil.stringTable[CryptUtil.intConstants[3]]);
        final KeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes(CryptUtil.charset), CryptUtil.intConstants[4], CryptUtil.intConstants[1]);
        return new SecretKeySpec(factory.generateSecret(spec).getEncoded(), CryptUtil.stringTable[CryptUtil.intConstants[5]]);
    }
}
