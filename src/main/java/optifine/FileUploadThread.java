/*
 * Runs one HTTP POST on its own thread and reports the outcome to the listener: a null throwable
 * after HttpUtils.post returns normally, or the caught exception if it throws. The work runs only
 * once the thread is started; the getters expose the request's URL, body and listener.
 */
package optifine;

import java.util.Map;

public class FileUploadThread extends Thread {
   private String urlString;
   private Map headers;
   private byte[] content;
   private IFileUploadListener listener;

   @Override
   public void run() {
      try {
         HttpUtils.post(this.urlString, this.headers, this.content);
         // The listener runs on this upload thread, not the caller's; if it throws here, the catch
         // below calls it a second time with that exception.
         this.listener.fileUploadFinished(this.urlString, this.content, (Throwable)null);
      } catch (Exception e) {
         this.listener.fileUploadFinished(this.urlString, this.content, e);
      }

   }

   public String getUrlString() {
      return this.urlString;
   }

   public byte[] getContent() {
      return this.content;
   }

   public FileUploadThread(String urlString, Map headers, byte[] content, IFileUploadListener listener) {
      this.urlString = urlString;
      this.headers = headers;
      this.content = content;
      this.listener = listener;
   }

   public IFileUploadListener getListener() {
      return this.listener;
   }
}
