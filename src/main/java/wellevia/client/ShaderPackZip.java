/*
 * Shader pack read from a zip archive on disk. The archive is opened lazily by the first
 * hasDirectory or getResourceAsStream call and shared in packZipFile until close releases it; a
 * later call reopens it. Both lookups strip a prefix from the requested name before finding the
 * zip entry, though each uses a different table string. The text constants are decoded once in the
 * static block, which needs intConstants filled first.
 */
package wellevia.client;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import optifine.StrUtils;

public class ShaderPackZip implements IShaderPack {
   private static String[] stringConstants;
   protected File packFile;
   /**
    * Null until first use and again after close; a failed open leaves it null, so the next call
    * tries again.
    */
   protected ZipFile packZipFile;
   private static int[] intConstants;

   static {
      initIntConstants();
      initStringConstants();
   }

   /**
    * The name argument is ignored; getName reports the file's own name.
    */
   public ShaderPackZip(String name, File file) {
      this.packFile = file;
      this.packZipFile = null;
   }

   private static void initStringConstants() {
      // The array size and both slot indices come from intConstants, which must already be set.
      stringConstants = new String[intConstants[2]];
      stringConstants[intConstants[0]] = decryptDes("", "");
      stringConstants[intConstants[1]] = xorDecode("", "");
   }

   private static String decryptDes(String encoded, String key) {
      try {
         // The digest of the key text, cut or zero-padded by Arrays.copyOf to intConstants[3]
         // bytes, forms the DES key.
         SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[3]), "DES");
         Cipher cipher = Cipher.getInstance("DES");
         // intConstants[2] is 2, matching Cipher.DECRYPT_MODE.
         cipher.init(intConstants[2], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         // Any error is printed and returns null, which leaves a null slot in stringConstants.
         exception.printStackTrace();
         return null;
      }
   }

   private static void initIntConstants() {
      intConstants = new int[4];
      intConstants[0] = (0xe1 ^ 0xae) & ~(0x1c ^ 0x53);
      intConstants[1] = " ".length();
      intConstants[2] = "  ".length();
      intConstants[3] = 'v' ^ '~';
   }

   private static boolean isNotNull(Object object) {
      return object != null;
   }

   @Override
   public void close() {
      // Does nothing if the archive was never opened.
      if (isNotNull(this.packZipFile)) {
         try {
            this.packZipFile.close();
            "".length();
            if (" ".length() == 0) {
               return;
            }
         } catch (Exception exception) {
         }

         // A failure while closing is ignored and the field is still cleared, so the next lookup
         // opens a fresh ZipFile.
         this.packZipFile = null;
      }

   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   private static String xorDecode(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder result = new StringBuilder();
      char[] keyChars = key.toCharArray();
      int keyIndex = intConstants[0];
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int index = intConstants[0];

      while(isLessThan(index, length)) {
         char c = chars[index];
         // The key repeats cyclically: with a key of length 3, input character 5 uses key
         // character 2.
         result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
         "".length();
         ++keyIndex;
         ++index;
         "".length();
         if (-('Ã' ^ 'Z') >= 0) {
            return null;
         }
      }

      return String.valueOf(result);
   }

   @Override
   public boolean hasDirectory(String name) {
      try {
         if (isNull(this.packZipFile)) {
            this.packZipFile = new ZipFile(this.packFile);
         }

         // Uses the table string at index 1 as the prefix, while getResourceAsStream uses index 0.
         String entryName = StrUtils.removePrefix(name, stringConstants[intConstants[1]]);
         ZipEntry entry = this.packZipFile.getEntry(entryName);
         if (isNotNull(entry)) {
            // An existing entry gives true, since intConstants[1] is 1.
            return intConstants[1] != 0;
         } else {
            return intConstants[0] != 0;
         }
      } catch (IOException exception) {
         // An archive that cannot be opened or read is reported with the intConstants[0] flag, the
         // same as a missing entry.
         return intConstants[0] != 0;
      }
   }

   @Override
   public InputStream getResourceAsStream(String resourceName) {
      try {
         if (isNull(this.packZipFile)) {
            this.packZipFile = new ZipFile(this.packFile);
         }

         String entryName = StrUtils.removePrefix(resourceName, stringConstants[intConstants[0]]);
         ZipEntry entry = this.packZipFile.getEntry(entryName);
         InputStream stream;
         if (isNull(entry)) {
            stream = null;
            "".length();
            if (" ".length() > "   ".length()) {
               return null;
            }
         } else {
            // The stream reads from the shared ZipFile, and closing the ZipFile closes it too, so
            // callers should finish reading before close.
            stream = this.packZipFile.getInputStream(entry);
         }

         return stream;
      } catch (Exception exception) {
         // Any exception, including a failed open, gives null, the same as a missing entry.
         return null;
      }
   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   @Override
   public String getName() {
      // The name is the archive file's name, including any extension.
      return this.packFile.getName();
   }
}
