/*
 * Picks the render chunks a shadow pass should visit. When the shadow distance is positive and
 * shorter than the view distance, it builds an IteratorRenderChunks along a line through the
 * viewer's chunk, aligned with the sun or moon direction. Otherwise it returns every chunk in the
 * frustum. The static block fills intConstants before any method can run.
 */
package wellevia.client;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.ViewFrustum;
import net.minecraft.client.renderer.chunk.RenderChunk;
import net.minecraft.entity.Entity;
import net.minecraft.util.BlockPos;
import net.minecraft.util.MathHelper;

public class ShadowUtils {

   private static int[] intConstants;


   private static boolean isNegative(int value) {
      return value < 0;
   }

   // 0: one, 1: blocks per chunk, 2: shift from block to chunk coordinates
   private static void initConstants() {
      intConstants = new int[3];
      intConstants[0] = 1;
      intConstants[1] = 16;
      intConstants[2] = 4;
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   /**
    * Returns 1, 0 or -1; a NaN argument gives -1, so a NaN shadow distance takes the full-frustum
    * branch.
    */
   private static int compareFloats(float first, float second) {
      return first > second?1:(first == second?0:-1);
   }

   public static Iterator<RenderChunk> makeShadowChunkIterator(WorldClient world, double partialTicks, Entity viewEntity, int renderDistanceChunks, ViewFrustum viewFrustum) {
      float shadowRenderDistance = Shaders.getShadowRenderDistance();
      // With renderDistanceChunks 8 the limit is (8-1)*16 = 112 blocks, so 64 uses the narrowed
      // iterator while 128 or 0 falls back.
      if(isPositive(compareFloats(shadowRenderDistance, 0.0F)) && isNegative(compareFloatsReversed(shadowRenderDistance, (renderDistanceChunks - intConstants[0]) * intConstants[1]))) {
         // A distance of 64 gives ceil(64/16)+1 = 5 chunks of reach.
         int shadowChunks = MathHelper.ceiling_float_int(shadowRenderDistance / 16.0F) + intConstants[0];
         float celestialAngle = world.getCelestialAngleRadians((float)partialTicks);
         // Converts degrees to radians.
         float sunPathRotation = Shaders.sunPathRotation * 0.017453292F;
         // Between sunset and sunrise the shadow follows the moon, opposite the sun
         if(isPositive(compareFloats(celestialAngle, 1.5707964F)) && isNegative(compareFloatsReversed(celestialAngle, 4.712389F))) {
            celestialAngle += 3.1415927F;
         }

         // The vector has unit length. At angle 0 with rotation 0 it is (0, 1, 0), straight up.
         float lightDirX = -MathHelper.sin(celestialAngle);
         float lightDirY = MathHelper.cos(celestialAngle) * MathHelper.cos(sunPathRotation);
         float lightDirZ = -MathHelper.cos(celestialAngle) * MathHelper.sin(sunPathRotation);
         // The arithmetic shift floors toward negative infinity, so block -1 maps to chunk -1
         // rather than 0.
         BlockPos entityChunkPos = new BlockPos(MathHelper.floor_double(viewEntity.posX) >> intConstants[2], MathHelper.floor_double(viewEntity.posY) >> intConstants[2], MathHelper.floor_double(viewEntity.posZ) >> intConstants[2]);
         // The line runs shadowChunks chunks against the light and renderDistanceChunks chunks
         // toward it. With the upward vector, that is 5 chunks below the viewer to 8 above.
         BlockPos startPos = entityChunkPos.add((double)((float)(-lightDirX * (float)shadowChunks)), (double)((float)(-lightDirY * (float)shadowChunks)), (double)((float)(-lightDirZ * (float)shadowChunks)));
         BlockPos endPos = entityChunkPos.add((double)((float)(lightDirX * (float)renderDistanceChunks)), (double)((float)(lightDirY * (float)renderDistanceChunks)), (double)((float)(lightDirZ * (float)renderDistanceChunks)));
         IteratorRenderChunks chunkIterator = new IteratorRenderChunks(viewFrustum, startPos, endPos, shadowChunks, shadowChunks);
         return chunkIterator;
      } else {
         List<RenderChunk> renderChunks = Arrays.asList(viewFrustum.renderChunks);
         return renderChunks.iterator();
      }
   }

   /**
    * Matches compareFloats except on NaN, which yields 1 here.
    */
   private static int compareFloatsReversed(float first, float second) {
      return first < second?-1:(first == second?0:1);
   }
   static {
         initConstants();
      }
}
