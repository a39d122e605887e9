/*
 * Runs a background thread that opens one socket to the host, port and proxy supplied by its
 * HttpPipelineConnection, then repeatedly takes the next request from that connection, writes its
 * request line and header lines as ASCII text to the connection's output stream, and reports each
 * one as sent. The connection object is the only shared state: it supplies the endpoint, the
 * requests and the stream, and it receives the socket, the sent notices and any failure. The
 * static block must build the index table before the string table, since every string slot and
 * separator is read through it.
 */
package optifine;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class HttpPipelineSender extends Thread
{
    /**
     * Owner of the pipeline; set once in the constructor and used for every lookup and callback in
     * run.
     */
    private HttpPipelineConnection httpPipelineConnection = null;
    private static final String CRLF;
    private static String[] strings;
    private static Charset ASCII;
    /**
     * Index table filled by initConstants: slot 0 holds 0, slots 1 and 2 hold 1 and 2, slot 3
     * holds the 5000 ms connect timeout, and slots 4 to 10 hold 3 to 9 (slot 5 is 0 ^ 4 = 4, slot
     * 6 is 2 ^ 7 = 5).
     */
    private static int[] constants;
    
    public HttpPipelineSender(final HttpPipelineConnection connection) {
        // Names the thread after string slot 2, which the static block has filled before any
        // instance can exist.
        super(HttpPipelineSender.strings[HttpPipelineSender.constants[2]]);
        this.httpPipelineConnection = null;
        this.httpPipelineConnection = connection;
    }
    
    @Override
    public void run() {
        // Holds the most recently taken request so that a failure can be reported against it; it
        // stays null if connect fails, and it still refers to the previous request if a later
        // getNextRequestSend fails.
        HttpPipelineRequest httppipelinerequest = null;
        try {
            this.connect();
            // Thread.interrupted also clears the flag; apart from that check, the loop ends only
            // on an exception, and one socket carries every request in turn.
            while (!Thread.interrupted()) {
                httppipelinerequest = this.httpPipelineConnection.getNextRequestSend();
                final HttpRequest httprequest = httppipelinerequest.getHttpRequest();
                final OutputStream outputstream = this.httpPipelineConnection.getOutputStream();
                this.writeRequest(httprequest, outputstream);
                // Called only after the request line, all header lines and the final separator
                // have been written without error.
                this.httpPipelineConnection.onRequestSent(httppipelinerequest);
            }
        }
        catch (InterruptedException interrupted) {
            return;
        }
        catch (Exception exception) {
            // Any other failure, whether from connecting or from a request, is passed to the
            // connection once, and then the thread ends.
            this.httpPipelineConnection.onExceptionSend(httppipelinerequest, exception);
        }
    }
    
    private void connect() throws IOException {
        final String s = this.httpPipelineConnection.getHost();
        final int i = this.httpPipelineConnection.getPort();
        final Proxy proxy = this.httpPipelineConnection.getProxy();
        // Passing the proxy to the Socket constructor routes the connection through it;
        // Proxy.NO_PROXY gives a direct connection.
        final Socket socket = new Socket(proxy);
        final SocketAddress socketaddress = new InetSocketAddress(s, i);
        // Waits at most 5000 ms (constants[3]); a timeout raises SocketTimeoutException, which
        // reaches the generic handler in run.
        socket.connect(socketaddress, HttpPipelineSender.constants[3]);
        // The socket is handed over before any request is taken from the connection.
        this.httpPipelineConnection.setSocket(socket);
    }
    
    private void writeRequest(final HttpRequest request, final OutputStream out) throws IOException {
        // Request line order: method, slot 3, file, slot 4, protocol, slot 5.
        final String s = String.valueOf(request.getMethod()) + HttpPipelineSender.strings[HttpPipelineSender.constants[4]] + request.getFile() + HttpPipelineSender.strings[HttpPipelineSender.constants[5]] + request.getHttp() + HttpPipelineSender.strings[HttpPipelineSender.constants[6]];
        this.write(out, s);
        final Map map = request.getHeaders();
        // Header lines are written as key, slot 6, value, slot 7, in the map's iteration order
        // (insertion order for a LinkedHashMap); each value is looked up again through getHeaders.
        for (final Object s2 : map.keySet()) {
            final String s3 = (String)s2;
            final String s4 = request.getHeaders().get(s3);
            final String s5 = String.valueOf(s3) + HttpPipelineSender.strings[HttpPipelineSender.constants[7]] + s4 + HttpPipelineSender.strings[HttpPipelineSender.constants[8]];
            this.write(out, s5);
        }
        // Slot 8 is written last, after every header line.
        this.write(out, HttpPipelineSender.strings[HttpPipelineSender.constants[9]]);
    }
    
    private void write(final OutputStream out, final String str) throws IOException {
        // Characters the charset cannot map become its replacement byte instead of raising an
        // error.
        final byte[] abyte = str.getBytes(HttpPipelineSender.ASCII);
        out.write(abyte);
    }
    
    // Decrypts a Base64 string with DES, keyed by the first bytes of the key's digest
    private static String decryptDes(final String str, final String key) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("");
            final byte[] hash = digest.digest(key.getBytes(StandardCharsets.UTF_8));
            // Arrays.copyOf cuts the digest to, or zero-pads it to, constants[9] = 8 bytes, the
            // DES key length.
            byte[] keyBytes = Arrays.copyOf(hash, HttpPipelineSender.constants[9]);
            final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(HttpPipelineSender.constants[2], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // On any failure the stack trace is printed and null is returned, so the matching
            // string slot stays null.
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
            cipher.init(HttpPipelineSender.constants[2], secretKey);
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
        // The key index wraps with modulo; for a key of length 3, the char at i = 4 is XORed with
        // K[1].
        int i = HttpPipelineSender.constants[0];
        final char[] b = sb.toCharArray();
        final int len = b.length;
        for (int f = HttpPipelineSender.constants[0]; f < len; ++f) {
            final char be = b[f];
            // The XOR works on UTF-16 chars, after the Base64 bytes have been read as UTF-8.
            sb2.append((char)(be ^ K[i % K.length]));
            ++i;
        }
        return sb2.toString();
    }
    
    /**
     * Fills slots 0 to 8 by index through the constants table, so it must run after initConstants.
     */
    private static void initStrings() {
        (HttpPipelineSender.strings = new String[HttpPipelineSender.constants[10]])[HttpPipelineSender.constants[0]] = decryptDes("", "");
        HttpPipelineSender.strings[HttpPipelineSender.constants[1]] = decryptDes("", "");
        HttpPipelineSender.strings[HttpPipelineSender.constants[2]] = decryptXor("", "");
        HttpPipelineSender.strings[HttpPipelineSender.constants[4]] = decryptDes("", "");
        HttpPipelineSender.strings[HttpPipelineSender.constants[5]] = decryptDes("", "");
        HttpPipelineSender.strings[HttpPipelineSender.constants[6]] = decryptDes("", "");
        HttpPipelineSender.strings[HttpPipelineSender.constants[7]] = decryptWithHashKey("", "");
        HttpPipelineSender.strings[HttpPipelineSender.constants[8]] = decryptXor("", "");
        HttpPipelineSender.strings[HttpPipelineSender.constants[9]] = decryptXor("", "");
    }
    
    /**
     * Eleven entries; the string lengths give 1, 2 and 3.
     */
    private static void initConstants() {
        (HttpPipelineSender.constants = new int[11])[0] = 0;
        HttpPipelineSender.constants[1] = " ".length();
        HttpPipelineSender.constants[2] = "  ".length();
        HttpPipelineSender.constants[3] = 5000;
        HttpPipelineSender.constants[4] = "   ".length();
        HttpPipelineSender.constants[5] = 0 ^ 4;
        HttpPipelineSender.constants[6] = 2 ^ 7;
        HttpPipelineSender.constants[7] = 6;
        HttpPipelineSender.constants[8] = 7;
        HttpPipelineSender.constants[9] = 8;
        HttpPipelineSender.constants[10] = 9;
    }
    
    private static boolean isZero(final int n) {
        return n == 0;
    }
    
    private static boolean isNonZero(final int n) {
        return n != 0;
    }
    
    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }
    
    static {
        // Constants come first because initStrings reads its array size and indices from them, and
        // the two fields below read string slots 0 and 1.
        initConstants();
        initStrings();
        CRLF = HttpPipelineSender.strings[HttpPipelineSender.constants[0]];
        // Charset.forName throws if slot 1 is null or names no supported charset, and that would
        // fail class initialization.
        HttpPipelineSender.ASCII = Charset.forName(HttpPipelineSender.strings[HttpPipelineSender.constants[1]]);
    }
}
