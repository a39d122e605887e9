/*
 * Pairs an HTTP request with the listener that handles it, plus a closed flag that callers set and
 * read, whose starting value comes from a static table filled when the class loads.
 */
package optifine;

public class HttpPipelineRequest {
   private HttpRequest httpRequest = null;
   private HttpListener httpListener = null;
   /**
    * Class initialization completes before any constructor runs, so the table is already filled
    * when this reads it.
    */
   private boolean closed = constants[0] != 0;
   private static int[] constants;
   
   static {
      initConstants();
   }

   public HttpRequest getHttpRequest() {
      return this.httpRequest;
   }

   public void setClosed(boolean closed) {
      this.closed = closed;
   }

   public HttpListener getHttpListener() {
      return this.httpListener;
   }

   /**
    * Neither argument is checked, so either may be null.
    */
   public HttpPipelineRequest(HttpRequest httpRequest, HttpListener httpListener) {
      this.httpRequest = httpRequest;
      this.httpListener = httpListener;
   }

   // Initial value of the closed flag; the expression evaluates to 0.
   private static void initConstants() {
      constants = new int[1];
      constants[0] = (0xe0 ^ 0xbb ^ 110 + 114 - 146 + 49) & (0x5c ^ 0x79 ^ " ".length() ^ -" ".length());
   }

   public boolean isClosed() {
      return this.closed;
   }
}
