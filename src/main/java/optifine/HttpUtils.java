/*
 * Sends and fetches data over HTTP for the game client, opening each connection through the proxy
 * that the Minecraft instance returns. get reads a whole response body into a byte array, and post
 * writes a byte body and returns the response text line by line. Both take their fixed strings
 * (error prefixes, request method, header names and values, charset) from decodedStrings. The
 * static initializer fills that table once by decrypting or XOR-decoding embedded values, using
 * intConstants as the index table, and POST_URL and SERVER_URL are copied from it. Each connection
 * is disconnected in a finally block, whether the call returns or throws.
 */
package optifine;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;

public class HttpUtils
{
    public static final String POST_URL;
    public static final String SERVER_URL;
    /**
     * Index and value table filled by initIntConstants: slot 0 holds 1, slot 1 holds 0, slot 2
     * holds 100, slots 3 to 9 hold 2 to 8, slot 10 holds 13, and slots 11 to 13 hold 9, 10 and 11.
     */
    private static int[] intConstants;
    /**
     * Table of intConstants[13] = 11 entries; a slot holds null if its decryption failed, since
     * the cipher helpers return null on any exception.
     */
    private static String[] decodedStrings;

    private static void initIntConstants() {
        intConstants = new int[14];
        intConstants[0] = " ".length();
        intConstants[1] = "".length();
        intConstants[2] = 100;
        intConstants[3] = "  ".length();
        intConstants[4] = "   ".length();
        intConstants[5] = 4;
        intConstants[6] = 5;
        intConstants[7] = 6;
        intConstants[8] = 7;
        intConstants[9] = 8;
        intConstants[10] = 13;
        intConstants[11] = 9;
        intConstants[12] = 10;
        intConstants[13] = 11;
    }
    
    private static boolean lessThan(final int n, final int n2) {
        return n < n2;
    }
    
    private static boolean isNotNull(final Object o) {
        return o != null;
    }
    
    private static boolean greaterOrEqual(final int n, final int n2) {
        return n >= n2;
    }
    
    private static boolean notEquals(final int n, final int n2) {
        return n != n2;
    }
    
    private static boolean isNull(final Object o) {
        return o == null;
    }
    
    private static void initDecodedStrings() {
        // Each slot index comes through intConstants, so intConstants[11] selects slot 9 and
        // intConstants[12] selects slot 10; together the calls below fill slots 0 to 10.
        HttpUtils.decodedStrings = new String[HttpUtils.intConstants[13]];
        HttpUtils.decodedStrings[HttpUtils.intConstants[1]] = decryptDes("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[0]] = decryptAes("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[3]] = xorDecode("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[4]] = decryptDes("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[5]] = decryptDes("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[6]] = decryptDes("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[7]] = xorDecode("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[8]] = decryptAes("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[9]] = decryptDes("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[11]] = decryptAes("", "");
        HttpUtils.decodedStrings[HttpUtils.intConstants[12]] = decryptAes("", "");
    }
    
    static {
        // intConstants must be filled first, because initDecodedStrings and the decrypt helpers
        // index it and would throw NullPointerException on a null table.
        initIntConstants();
        initDecodedStrings();
        // The URLs are slots 9 and 10 of the table, so either is null if its decryption failed.
        POST_URL = HttpUtils.decodedStrings[HttpUtils.intConstants[11]];
        SERVER_URL = HttpUtils.decodedStrings[HttpUtils.intConstants[12]];
    }
    
    /**
     * Downloads the resource at the given URL and returns its body; throws IOException for a
     * non-2xx status or for a body shorter than the declared length.
     */
    public static byte[] get(final String s) throws IOException {
        HttpURLConnection httpURLConnection = null;
        try {
            final URL url = new URL(s);
            httpURLConnection = (HttpURLConnection)url.openConnection(Minecraft.getMinecraft().getProxy());
            // Input is on because intConstants[0] is 1, and output is off because intConstants[1]
            // is 0, which makes this a plain read request.
            httpURLConnection.setDoInput(HttpUtils.intConstants[0] != 0);
            httpURLConnection.setDoOutput(HttpUtils.intConstants[1] != 0);
            httpURLConnection.connect();
            // Integer division by 100 groups status codes: 200 or 204 give 2 and pass, while 404
            // gives 4 and throws.
            if (notEquals(httpURLConnection.getResponseCode() / HttpUtils.intConstants[2], HttpUtils.intConstants[3])) {
                if (isNotNull(httpURLConnection.getErrorStream())) {
                    // The error stream is drained before throwing, and its contents are discarded.
                    Config.readAll(httpURLConnection.getErrorStream());
                    "".length();
                }
                // The message is the prefix in slot 0 followed by the numeric status code.
                throw new IOException(new StringBuilder(HttpUtils.decodedStrings[HttpUtils.intConstants[1]]).append(httpURLConnection.getResponseCode()).toString());
            }
            final InputStream inputStream = httpURLConnection.getInputStream();
            final int contentLength = httpURLConnection.getContentLength();
            final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            final byte[] buffer = new byte[8192];
            // A negative content length means the size is unknown, so the loop reads until end of
            // stream; otherwise it stops once the declared count is buffered.
            while (isNegative(contentLength) || lessThan(byteArrayOutputStream.size(), contentLength)) {
                // Never asks for more than remains: with a declared length of 10000, the first
                // read asks for 8192 bytes and the next for at most 1808.
                final int toRead = isNegative(contentLength) ? buffer.length : Math.min(buffer.length, contentLength - byteArrayOutputStream.size());
                final int length = inputStream.read(buffer, HttpUtils.intConstants[1], toRead);
                // End of stream is normal only when the length is unknown; with a known length it
                // means the body was cut short, and the IOException names the URL after the slot 1
                // prefix.
                if (isNegative(length)) {
                    if (isNegative(contentLength)) {
                        break;
                    }
                    throw new IOException(new StringBuilder(HttpUtils.decodedStrings[HttpUtils.intConstants[0]]).append(s).toString());
                }
                byteArrayOutputStream.write(buffer, HttpUtils.intConstants[1], length);
            }
            final byte[] array = byteArrayOutputStream.toByteArray();
            "".length();
            if (-" ".length() != -" ".length()) {
                return null;
            }
            return array;
        }
        finally {
            if (isNotNull(httpURLConnection)) {
                httpURLConnection.disconnect();
            }
        }
    }
    
    /**
     * Sends the byte body to the URL with the given extra headers. Returns the response decoded
     * with the charset in slot 8, with each line followed by the char whose code is 13.
     */
    public static String post(final String s, final Map map, final byte[] array) throws IOException {
        HttpURLConnection httpURLConnection = null;
        try {
            final URL url = new URL(s);
            httpURLConnection = (HttpURLConnection)url.openConnection(Minecraft.getMinecraft().getProxy());
            // The request method comes from slot 2.
            httpURLConnection.setRequestMethod(HttpUtils.decodedStrings[HttpUtils.intConstants[3]]);
            if (isNotNull(map)) {
                final Iterator<Object> iterator = map.keySet().iterator();
                "".length();
                if (" ".length() <= 0) {
                    return null;
                }
                while (!isZero(iterator.hasNext() ? 1 : 0)) {
                    final Object next = iterator.next();
                    // Each header value is the map value's string form, so a null value is sent as
                    // the text null; keys must be Strings or the cast throws ClassCastException.
                    final String s2 = new StringBuilder().append(map.get(next)).toString();
                    httpURLConnection.setRequestProperty((String)next, s2);
                }
            }
            // These three fixed headers are set after the caller's, so they replace any caller
            // header of the same name. The middle one carries the body length in bytes, and a null
            // body throws NullPointerException here.
            httpURLConnection.setRequestProperty(HttpUtils.decodedStrings[HttpUtils.intConstants[4]], HttpUtils.decodedStrings[HttpUtils.intConstants[5]]);
            httpURLConnection.setRequestProperty(HttpUtils.decodedStrings[HttpUtils.intConstants[6]], new StringBuilder().append(array.length).toString());
            httpURLConnection.setRequestProperty(HttpUtils.decodedStrings[HttpUtils.intConstants[7]], HttpUtils.decodedStrings[HttpUtils.intConstants[8]]);
            // Caching is off, and both input and output are on, which the body write below needs.
            httpURLConnection.setUseCaches(HttpUtils.intConstants[1] != 0);
            httpURLConnection.setDoInput(HttpUtils.intConstants[0] != 0);
            httpURLConnection.setDoOutput(HttpUtils.intConstants[0] != 0);
            // The output stream is closed before the input stream is opened, so the whole body is
            // sent before the response is read.
            final OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(array);
            outputStream.flush();
            outputStream.close();
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), HttpUtils.decodedStrings[HttpUtils.intConstants[9]]));
            final StringBuffer sb = new StringBuffer();
            "".length();
            if ((0x9 ^ 0x10 ^ (0x5E ^ 0x57)) << "   ".length() <= 0) {
                return null;
            }
            String value;
            // readLine strips the received line terminators, so each line gets the code-13 char
            // appended; an empty response gives an empty string.
            while (!isNull(value = bufferedReader.readLine())) {
                sb.append(value);
                "".length();
                sb.append((char)HttpUtils.intConstants[10]);
                "".length();
            }
            bufferedReader.close();
            final String response = sb.toString();
            "".length();
            if ((3 ^ 7) < 0) {
                return null;
            }
            return response;
        }
        finally {
            if (isNotNull(httpURLConnection)) {
                httpURLConnection.disconnect();
            }
        }
    }
    
    private static boolean isNegative(final int n) {
        return n < 0;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    /**
     * Decrypts Base64 text s with a key made from the digest of s2, printing the stack trace and
     * returning null on any failure; init mode 2 is Cipher.DECRYPT_MODE.
     */
    private static String decryptAes(final String s, final String s2) {
        try {
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(HttpUtils.intConstants[3], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Uses the same scheme as decryptAes but with DES, which needs the shortened key below.
     */
    private static String decryptDes(final String s, final String s2) {
        try {
            // The digest is cut to its first 8 bytes (intConstants[9]) because a DES key is 8
            // bytes long.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), HttpUtils.intConstants[9]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(HttpUtils.intConstants[3], key);
            return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    /**
     * Base64-decodes s, then XORs each char with the key char at the same index modulo the key
     * length, so with a 3-char key the fifth char (i = 4) uses key char 1. Unlike the cipher
     * helpers it catches nothing, so bad Base64 throws.
     */
    private static String xorDecode(final String s, final String s2) {
        final String s3 = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = HttpUtils.intConstants[1];
        final char[] charArray2 = s3.toCharArray();
        for (int length = charArray2.length, i = HttpUtils.intConstants[1]; lessThan(i, length); ++i) {
            sb.append((char)(charArray2[i] ^ charArray[n % charArray.length]));
            "".length();
            ++n;
            "".length();
            if (((0x38 ^ 0x21 ^ (0x8E ^ 0xA5)) & (81 + 134 - 157 + 185 ^ 114 + 129 - 227 + 147 ^ -" ".length())) < 0) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
}
