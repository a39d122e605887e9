/*
 * Holds one received response: its status code, status line, header map and body, all set by the
 * constructor and read back through getters.
 */
package optifine;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpResponse
{
    private int status;
    private String statusLine;
    private Map<String, String> headers;
    private byte[] body;
    private static int[] constants;
    
    /**
     * The raw headers Map is stored unchecked, so a non-String value makes getHeader throw
     * ClassCastException.
     */
    public HttpResponse(final int status, final String statusLine, final Map headers, final byte[] body) {
        this.status = HttpResponse.constants[0];
        this.statusLine = null;
        this.headers = new LinkedHashMap<String, String>();
        this.body = null;
        this.status = status;
        this.statusLine = statusLine;
        this.headers = headers;
        this.body = body;
    }
    
    public int getStatus() {
        return this.status;
    }
    
    public String getStatusLine() {
        return this.statusLine;
    }
    
    public String getHeader(final String name) {
        // The lookup follows the stored map's key rules; for a HashMap or LinkedHashMap the name
        // must match exactly, including case, and a missing name gives null.
        final String s = this.headers.get(name);
        return s;
    }
    
    public Map getHeaders() {
        return this.headers;
    }
    
    public byte[] getBody() {
        return this.body;
    }
    
    private static void initConstants() {
        (HttpResponse.constants = new int[1])[0] = 0;
    }
    
    static {
        initConstants();
    }
}
