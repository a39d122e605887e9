/*
 * Supplies one reusable scratch object per thread for rendering a single block, so that per-block
 * values and buffers are not reallocated for every block. getInstance hands out the calling
 * thread's instance and calls reset to rebind it to a new block access, state and position. The
 * block id, metadata and breaking-animation flag use -1 to mean "not computed yet" and are worked
 * out on first request, then cached until the next reset. The quad bounds, bounds flags,
 * ambient-occlusion face, border flags and colorizer position are buffers kept across blocks.
 */
package optifine;

import java.util.BitSet;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.state.BlockStateBase;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.renderer.BlockModelRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BreakingFour;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.world.IBlockAccess;

public class RenderEnv {
   private int metadata;
   private BlockPos blockPos;
   private BlockPosM colorizerBlockPosM;
   private IBlockState blockState;
   private GameSettings gameSettings;
   private IBlockAccess blockAccess;
   private BitSet boundsFlags;
   private BlockModelRenderer.AmbientOcclusionFace aoFace;
   private static int[] constants;
   private static ThreadLocal threadLocalInstance;
   private int blockId;
   private float[] quadBounds;
   private boolean[] borderFlags;
   private int breakingAnimation;

   private static void initConstants() {
      // Entries by use: -1 is the "not computed" marker, 0 and 1 are the cached false and true
      // states, 2 is floats per facing, 3 is the bit-set size and 4 is the border flag count.
      constants = new int[6];
      constants[0] = -1;
      constants[1] = "  ".length();
      constants[2] = "   ".length();
      constants[3] = 0;
      constants[4] = " ".length();
      constants[5] = 4;
   }

   /**
    * Made on first use at (0, 0, 0) and then reused, so callers must set its coordinates
    * themselves.
    */
   public BlockPosM getColorizerBlockPosM() {
      if (isNull(this.colorizerBlockPosM)) {
         this.colorizerBlockPosM = new BlockPosM(constants[3], constants[3], constants[3]);
      }
      return this.colorizerBlockPosM;
   }

   /**
    * Only reachable through getInstance, so the buffers are allocated once per thread.
    */
   private RenderEnv(IBlockAccess blockAccess, IBlockState blockState, BlockPos blockPos) {
      this.blockId = constants[0];
      this.metadata = constants[0];
      this.breakingAnimation = constants[0];
      // Two floats per facing: with six facings that is 12 floats.
      this.quadBounds = new float[EnumFacing.$VALUES$.length * constants[1]];
      this.boundsFlags = new BitSet(constants[2]);
      this.aoFace = new BlockModelRenderer.AmbientOcclusionFace();
      this.colorizerBlockPosM = null;
      this.borderFlags = null;
      this.blockAccess = blockAccess;
      this.blockState = blockState;
      this.blockPos = blockPos;
      this.gameSettings = Config.getGameSettings();
   }

   private static boolean isNegative(int value) {
      return value < 0;
   }

   /**
    * Decides from the first quad only, so a list whose first quad is a BreakingFour counts as a
    * breaking animation whatever follows it.
    */
   public boolean isBreakingAnimation(List quads) {
      if (isNegative(this.breakingAnimation)) {
         // An empty list leaves the marker at -1, so this call returns false but a later call can
         // still decide.
         if (isPositive(quads.size())) {
            if (isNonZero(quads.get(constants[3]) instanceof BreakingFour ? 1 : 0)) {
               this.breakingAnimation = constants[4];
               "".length();
               if (((144 ^ 147) & ~(132 ^ 143)) != 0) {
                  return ("  ".length() & ~"  ".length()) != 0;
               }
            } else {
               this.breakingAnimation = constants[3];
            }
         }
      }

      if (isEqual(this.breakingAnimation, constants[4])) {
         return constants[4] != 0;
      } else {
         return constants[3] != 0;
      }
   }

   private static boolean isEqual(int first, int second) {
      return first == second;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   /**
    * Only the cached id, metadata, breaking flag and bounds bits are cleared; quadBounds, aoFace,
    * borderFlags and the colorizer position keep the previous block's contents, so they must be
    * written before being read.
    */
   private void reset(IBlockAccess blockAccess, IBlockState blockState, BlockPos blockPos) {
      this.blockAccess = blockAccess;
      this.blockState = blockState;
      this.blockPos = blockPos;
      this.blockId = constants[0];
      this.metadata = constants[0];
      this.breakingAnimation = constants[0];
      this.boundsFlags.clear();
   }

   public BitSet getBoundsFlags() {
      return this.boundsFlags;
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   public IBlockState getBlockState() {
      return this.blockState;
   }

   public BlockModelRenderer.AmbientOcclusionFace getAoFace() {
      return this.aoFace;
   }

   public float[] getQuadBounds() {
      return this.quadBounds;
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   /**
    * Uses the id cached on a BlockStateBase when available, otherwise looks it up from the block;
    * either way the result is cached until reset.
    */
   public int getBlockId() {
      if (isNegative(this.blockId)) {
         if (isNonZero(this.blockState instanceof BlockStateBase ? 1 : 0)) {
            BlockStateBase stateBase = (BlockStateBase)this.blockState;
            this.blockId = stateBase.getBlockId();
            "".length();
            if ((167 ^ 162) < 0) {
               return (99 ^ 126) & ~(70 ^ 41);
            }
         } else {
            this.blockId = Block.getIdFromBlock(this.blockState.getBlock());
         }
      }

      return this.blockId;
   }

   /**
    * Same caching as the list form: the first quad checked after a reset fixes the answer for
    * later calls.
    */
   public boolean isBreakingAnimation(BakedQuad quad) {
      if (isNegative(this.breakingAnimation)) {
         if (isNonZero(quad instanceof BreakingFour ? 1 : 0)) {
            this.breakingAnimation = constants[4];
            "".length();
            if (-"   ".length() > 0) {
               return ((52 ^ 112 ^ 28 ^ 37) & (51 ^ 19 ^ 107 ^ 78 ^ -" ".length()) & 1) != 0;
            }
         } else {
            this.breakingAnimation = constants[3];
         }
      }

      if (isEqual(this.breakingAnimation, constants[4])) {
         return constants[4] != 0;
      } else {
         return constants[3] != 0;
      }
   }

   /**
    * The returned object belongs to the calling thread, and a later call on that thread resets it,
    * so values from an earlier block must not be kept past this call.
    */
   public static RenderEnv getInstance(IBlockAccess blockAccess, IBlockState blockState, BlockPos blockPos) {
      RenderEnv renderEnv = (RenderEnv)threadLocalInstance.get();
      if (isNull(renderEnv)) {
         renderEnv = new RenderEnv(blockAccess, blockState, blockPos);
         threadLocalInstance.set(renderEnv);
         return renderEnv;
      } else {
         renderEnv.reset(blockAccess, blockState, blockPos);
         return renderEnv;
      }
   }

   static {
      initConstants();
      threadLocalInstance = new ThreadLocal();
   }

   /**
    * Only reads the cache: before either other overload has decided, it returns false.
    */
   public boolean isBreakingAnimation() {
      if (isEqual(this.breakingAnimation, constants[4])) {
         return constants[4] != 0;
      } else {
         return constants[3] != 0;
      }
   }

   public boolean[] getBorderFlags() {
      if (isNull(this.borderFlags)) {
         this.borderFlags = new boolean[constants[5]];
      }

      return this.borderFlags;
   }

   /**
    * Takes metadata from a BlockStateBase when possible, otherwise asks the block to compute it
    * from the state, and caches the result.
    */
   public int getMetadata() {
      if (isNegative(this.metadata)) {
         if (isNonZero(this.blockState instanceof BlockStateBase ? 1 : 0)) {
            BlockStateBase stateBase = (BlockStateBase)this.blockState;
            this.metadata = stateBase.getMetadata();
            "".length();
            if ((192 ^ 197) == 0) {
               return (26 ^ 50) & ~(128 ^ 144);
            }
         } else {
            this.metadata = this.blockState.getBlock().getMetaFromState(this.blockState);
         }
      }

      return this.metadata;
   }
}
