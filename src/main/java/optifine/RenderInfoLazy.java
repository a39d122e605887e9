/*
 * Defers building a ContainerLocalRenderInformation until it is asked for. setRenderChunk stores
 * the chunk and drops any cached info, and the next getRenderInfo builds one from the current
 * chunk with a null second argument and 0, then reuses it.
 */
package optifine;

import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.chunk.RenderChunk;

public class RenderInfoLazy {
   private RenderGlobal.ContainerLocalRenderInformation renderInfo;
   private RenderChunk renderChunk;
   private static int[] constants = new int[1];

   static {
      initConstants();
   }

   public void setRenderChunk(RenderChunk renderChunk) {
      this.renderChunk = renderChunk;
      // Clearing here keeps getRenderInfo from returning info built for the previous chunk.
      this.renderInfo = null;
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   public RenderChunk getRenderChunk() {
      return this.renderChunk;
   }

   public RenderGlobal.ContainerLocalRenderInformation getRenderInfo() {
      if (isNull(this.renderInfo)) {
         this.renderInfo = new RenderGlobal.ContainerLocalRenderInformation(this.renderChunk, null, constants[0]);
      }

      return this.renderInfo;
   }

   private static void initConstants() {
      constants[0] = 0;
   }
}
