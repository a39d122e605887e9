/*
 * Holds one HTTP request: the host, port and proxy to connect to, the method, path, protocol
 * string, a header map and a body, plus a mutable redirect counter. The constructor sets every
 * field except the counter, and each getter returns the stored reference itself. The public method
 * and protocol names come from a string table that is built in the static block through an int
 * index table, so initConstants must run first.
 */
package optifine;

import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HttpRequest
{
    private String host;
    private int port;
    private Proxy proxy;
    private String method;
    private String file;
    private String http;
    /**
     * Stored by reference, so whoever holds this map can change the headers a sender later writes.
     */
    private Map<String, String> headers;
    private byte[] body;
    /**
     * Starts at 0 and changes only through setRedirects.
     */
    private int redirects;
    private static int[] constants;
    /**
     * METHOD_GET is string slot 0, METHOD_POST slot 1, HTTP_1_0 slot 2, METHOD_HEAD slot 3 and
     * HTTP_1_1 slot 4.
     */
    public static final String METHOD_GET;
    public static final String METHOD_POST;
    public static final String METHOD_HEAD;
    public static final String HTTP_1_0;
    public static final String HTTP_1_1;
    private static String[] strings;
    
    public HttpRequest(final String host, final int port, final Proxy proxy, final String method, final String file, final String http, final Map<String, String> headers, final byte[] body) {
        // The arguments below overwrite all of these defaults, so a null proxy or a null headers
        // argument replaces NO_PROXY or the empty LinkedHashMap.
        this.port = HttpRequest.constants[0];
        this.proxy = Proxy.NO_PROXY;
        this.method = null;
        this.file = null;
        this.http = null;
        this.headers = new LinkedHashMap<String, String>();
        this.body = null;
        this.redirects = HttpRequest.constants[0];
        this.host = host;
        this.port = port;
        this.proxy = proxy;
        this.method = method;
        this.file = file;
        this.http = http;
        // The caller's map and body array are kept by reference.
        this.headers = headers;
        this.body = body;
    }
    
    public String getHost() {
        return this.host;
    }
    
    public int getPort() {
        return this.port;
    }
    
    public Proxy getProxy() {
        return this.proxy;
    }
    
    public String getMethod() {
        return this.method;
    }
    
    public String getFile() {
        return this.file;
    }
    
    public String getHttp() {
        return this.http;
    }
    
    /**
     * Returns the live map; HttpPipelineSender iterates it key by key.
     */
    public Map<String, String> getHeaders() {
        return this.headers;
    }
    
    public byte[] getBody() {
        return this.body;
    }
    
    public int getRedirects() {
        return this.redirects;
    }
    
    /**
     * No range check is made, so any int is stored.
     */
    public void setRedirects(final int redirects) {
        this.redirects = redirects;
    }
    
    // Decrypts a Base64 string with DES, keyed by the first bytes of the key's digest
    private static String decryptDes(final String str, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // constants[6] is 9 ^ 1 = 8, the DES key length in bytes.
            byte[] keyBytes = Arrays.copyOf(hash, HttpRequest.constants[6]);
            final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(HttpRequest.constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Failures print a stack trace and give null for that slot.
            ex.printStackTrace();
            return null;
        }
    }
    
    // Decrypts a Base64 string, keyed by the full digest of the key
    private static String decryptWithHashKey(final String str, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final byte[] keyBytes = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(HttpRequest.constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
    
    // Decodes a Base64 string and XORs it with the repeated key
    private static String decryptXor(String sb, final String k) {
        sb = new String(Base64.getDecoder().decode(sb.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb2 = new StringBuilder();
        final char[] K = k.toCharArray();
        // The key index wraps; for a key of length 2, chars 0, 1, 2 and 3 use K[0], K[1], K[0] and
        // K[1].
        int i = HttpRequest.constants[0];
        final char[] b = sb.toCharArray();
        final int len = b.length;
        for (int f = HttpRequest.constants[0]; f < len; ++f) {
            final char be = b[f];
            sb2.append((char)(be ^ K[i % K.length]));
            ++i;
        }
        return sb2.toString();
    }
    
    /**
     * Builds a five-slot table (constants[5] = 5) and fills indices 0 to 4.
     */
    private static void initStrings() {
        (HttpRequest.strings = new String[HttpRequest.constants[5]])[HttpRequest.constants[0]] = decryptXor("", "");
        HttpRequest.strings[HttpRequest.constants[1]] = decryptWithHashKey("", "");
        HttpRequest.strings[HttpRequest.constants[2]] = decryptXor("", "");
        HttpRequest.strings[HttpRequest.constants[3]] = decryptDes("", "");
        HttpRequest.strings[HttpRequest.constants[4]] = decryptDes("", "");
    }
    
    /**
     * Seven entries: 0 through 5 at their own indices, and 8 at index 6.
     */
    private static void initConstants() {
        (HttpRequest.constants = new int[7])[0] = 0;
        HttpRequest.constants[1] = " ".length();
        HttpRequest.constants[2] = "  ".length();
        HttpRequest.constants[3] = "   ".length();
        HttpRequest.constants[4] = 4;
        HttpRequest.constants[5] = 5;
        HttpRequest.constants[6] = 9 ^ 1;
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    static {
        // initConstants runs before initStrings because both the array size and every index come
        // from the constants table.
        initConstants();
        initStrings();
        METHOD_GET = HttpRequest.strings[HttpRequest.constants[0]];
        METHOD_POST = HttpRequest.strings[HttpRequest.constants[1]];
        HTTP_1_0 = HttpRequest.strings[HttpRequest.constants[2]];
        METHOD_HEAD = HttpRequest.strings[HttpRequest.constants[3]];
        HTTP_1_1 = HttpRequest.strings[HttpRequest.constants[4]];
    }
}
