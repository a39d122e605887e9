package ixdaren.initclt.util.misc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ClientLogger {

    private static int[] intConstants;
    private static String[] stringConstants;
    private static final EvictingList<String> messages;

    static {
        initIntConstants();
        initStringConstants();
        messages = new EvictingList<String>(intConstants[0]);
    }

    private static boolean isLessThan(final int left, final int right) {
        return left < right;
    }

    private static void initStringConstants() {
        (ClientLogger.stringConstants = new String[intConstants[5]])[intConstants[1]] = decryptAes("", "");
        ClientLogger.stringConstants[intConstants[2]] = decryptDes("", "");
        ClientLogger.stringConstants[intConstants[3]] = decryptDes("", "");
        ClientLogger.stringConstants[intConstants[4]] = xorDecode("", "");
    }

    // Stores the message with the current time stamp in the bounded message list.
    public static void println(final String message) {
        final DateTimeFormatter formatter = DateTimeFormatter.ofPattern(ClientLogger.stringConstants[ClientLogger.intConstants[1]]);
        final LocalDateTime now = LocalDateTime.now();
        ClientLogger.messages.add(new StringBuilder(stringConstants[intConstants[2]]).append(formatter.format(now)).append(stringConstants[intConstants[3]]).append(message).toString());
    }

    @SuppressWarnings("SameParameterValue")
    private static String decryptDes(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[6]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // Base64-decodes the data and XORs it with the key, repeating the key as needed.
    private static String xorDecode(String data, final String key) {
        data = new String(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        final char[] dataChars = data.toCharArray();
        for (int length = dataChars.length, i = intConstants[1]; isLessThan(i, length); ++i) {
            final char c = dataChars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    private ClientLogger() {
        throw new UnsupportedOperationException(ClientLogger.stringConstants[ClientLogger.intConstants[4]]);
    }

    private static void initIntConstants() {
        (ClientLogger.intConstants = new int[7])[0] = -(~0x2ED3 & 0x6ED7) & (~0x1028 & 0x57FB);
        ClientLogger.intConstants[1] = (0x13 ^ 0x2E) & ~(0x6C ^ 0x51);
        ClientLogger.intConstants[2] = " ".length();
        ClientLogger.intConstants[3] = "  ".length();
        ClientLogger.intConstants[4] = "   ".length();
        ClientLogger.intConstants[5] = (0x21 ^ 0x25);
        ClientLogger.intConstants[6] = (0xD7 ^ 0xBE ^ (0x66 ^ 0x7));
    }

    public static EvictingList<String> getMessages() {
        return ClientLogger.messages;
    }

    @SuppressWarnings("SameParameterValue")
    private static String decryptAes(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
