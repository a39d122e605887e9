/*
 * Default shader pack whose resources are looked up on the class path relative to this class; it
 * takes a fixed name from Shaders and has nothing to release on close.
 */
package wellevia.client;

import java.io.InputStream;

public class ShaderPackDefault implements IShaderPack {
   private static int[] intConstants;

   static {
      initIntConstants();
   }

   @Override
   public InputStream getResourceAsStream(String resourceName) {
      // Class.getResourceAsStream resolves names without a leading slash against this class's
      // package and returns null when a resource is absent.
      return ShaderPackDefault.class.getResourceAsStream(resourceName);
   }

   @Override
   public void close() {
   }

   @Override
   public String getName() {
      return Shaders.packNameDefault;
   }

   private static void initIntConstants() {
      intConstants = new int[1];
      intConstants[0] = (0x68 ^ 0x33) & ~(0x76 ^ 0x2d);
   }

   @Override
   public boolean hasDirectory(String name) {
      // Gives the same answer for every name, because the name is never inspected.
      return intConstants[0] != 0;
   }
}
