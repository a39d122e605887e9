package ixdaren.initclt.util.misc;

import ixdaren.initclt.Client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ClickUtil {

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        initIntConstants();
        initStringConstants();
        // The values built below are not kept anywhere.
        new StringBuilder(stringConstants[intConstants[0]]).append(Client.CLIENT_NAME).append(stringConstants[intConstants[1]]).append(Client.PRICE).toString();
        new StringBuilder().append(Client.CLIENT_NAME).append(stringConstants[intConstants[2]]).toString();
        final String constant = stringConstants[intConstants[3]];
        final char[] array = new char[intConstants[4]];
        array[intConstants[0]] = (char)intConstants[5];
        array[intConstants[1]] = (char)intConstants[5];
        array[intConstants[2]] = (char)intConstants[5];
        array[intConstants[3]] = (char)intConstants[5];
        new String(array);
        final char[] array2 = new char[intConstants[6]];
        array2[intConstants[0]] = (char)intConstants[7];
        array2[intConstants[1]] = (char)intConstants[5];
        array2[intConstants[2]] = (char)intConstants[5];
        array2[intConstants[3]] = (char)intConstants[5];
        array2[intConstants[4]] = (char)intConstants[5];
        new String(array2);
    }

    @SuppressWarnings("SameParameterValue")
    private static String decryptAes(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Picks a delay in milliseconds between the intervals of the two click rates, then scales it by a random factor.
    public static long randomClickDelay(final int minCps, final int maxCps) {
        return (long)((long)(Math.random() * (intConstants[8] / minCps - intConstants[8] / maxCps + intConstants[1]) + intConstants[8] / maxCps) * Math.random());
    }

    // Base64-decodes the data and XORs it with the key, repeating the key as needed.
    private static String xorDecode(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[0];
        final char[] dataChars = data.toCharArray();
        for (int length = dataChars.length, i = intConstants[0]; isLessThan(i, length); ++i) {
            final char c = dataChars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private static boolean isLessThan(final int left, final int right) {
        return left < right;
    }

    @SuppressWarnings("SameParameterValue")
    private static String decryptDes(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants() {
        (ClickUtil.intConstants = new int[10])[0] = (0x49 ^ 0x22 ^ (0x23 ^ 0x61)) & (0xBF ^ 0x8A ^ (0x44 ^ 0x58) ^ -" ".length());
        ClickUtil.intConstants[1] = 1;
        ClickUtil.intConstants[2] = 2;
        ClickUtil.intConstants[3] = 3;
        ClickUtil.intConstants[4] = (87 + 113 - 159 + 136 ^ 0 + 84 - 21 + 118);
        ClickUtil.intConstants[5] = ~0x4703 & 0x67AF;
        ClickUtil.intConstants[6] = (0x3F ^ 0x3A);
        ClickUtil.intConstants[7] = -(~0x6B8C & 0x6F8F) & (~0x4101 & 0x47DF);
        ClickUtil.intConstants[8] = -(~0x13C0 & 0x7FC3) & (~0x1011 & 0x7FFB);
        ClickUtil.intConstants[9] = (0x81 ^ 0x89);
    }

    private static void initStringConstants() {
        (ClickUtil.stringConstants = new String[intConstants[6]])[intConstants[0]] = decryptDes("", "");
        ClickUtil.stringConstants[intConstants[1]] = xorDecode("", "");
        ClickUtil.stringConstants[intConstants[2]] = xorDecode("", "");
        ClickUtil.stringConstants[intConstants[3]] = decryptAes("", "");
        ClickUtil.stringConstants[intConstants[4]] = xorDecode("", "");
    }

    private ClickUtil() {
        throw new UnsupportedOperationException(ClickUtil.stringConstants[ClickUtil.intConstants[4]]);
    }
}
