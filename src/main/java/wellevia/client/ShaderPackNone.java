/*
 * Empty shader pack: it supplies no resources, gives the same directory flag for every name, has
 * nothing to close, and takes its name from Shaders.
 */
package wellevia.client;

import java.io.InputStream;

public class ShaderPackNone implements IShaderPack {
   private static int[] intConstants;

   static {
      initIntConstants();
   }

   @Override
   public String getName() {
      return Shaders.packNameNone;
   }

   @Override
   public InputStream getResourceAsStream(String resourceName) {
      // Always null, so any lookup through this pack finds nothing.
      return null;
   }

   @Override
   public boolean hasDirectory(String name) {
      return intConstants[0] != 0;
   }

   @Override
   public void close() {
   }

   private static void initIntConstants() {
      intConstants = new int[1];
      intConstants[0] = (0x4f ^ 0x3b ^ (0x69 ^ 0x45)) & (0x28 ^ 0x68 ^ (0xa6 ^ 0xbe) ^ -" ".length());
   }
}
