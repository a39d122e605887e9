/*
 * Static helpers for aiming at blocks from the local player's view: they compute yaw and pitch
 * toward a point or block face, check whether a ray cast with a given rotation lands on a block,
 * and pick a usable block from the player's inventory slots. The static initializer fills the
 * constant table first, then the string table, then the client handle and blacklist, because every
 * later step indexes into numbers. getDirectionToBlock feeds getRotations, and lookingAtBlock can
 * check the resulting angles. Each public method reads mc.thePlayer, so a loaded player and world
 * must exist.
 */
package ixdaren.initclt.util.world;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.entity.projectile.EntityEgg;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.BlockPos;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;

public final class BlockUtil {
   // Numeric constants used for indices, sizes and slot bounds throughout this class
   private static int[] numbers;
   /**
    * Blocks findBlock never returns; Arrays.asList gives a fixed-size view, so add or remove
    * throws.
    */
   public static final List<Block> BLOCK_BLACKLIST;
   /**
    * Holds the constructor's exception message, which is null if decryption failed.
    */
   private static String[] strings;
   private static final Minecraft mc;

   static {
      // Must run first: initStrings sizes its array from numbers, and the blacklist indices below
      // come from it too.
      initNumbers();
      initStrings();
      mc = Minecraft.getMinecraft();
      // Every index used below must be smaller than numbers[0], or class loading fails with an
      // out-of-bounds error.
      Block[] blocks = new Block[numbers[0]];
      blocks[numbers[1]] = Blocks.enchanting_table;
      blocks[numbers[2]] = Blocks.chest;
      blocks[numbers[3]] = Blocks.ender_chest;
      blocks[numbers[4]] = Blocks.trapped_chest;
      blocks[numbers[5]] = Blocks.anvil;
      blocks[numbers[6]] = Blocks.sand;
      blocks[numbers[7]] = Blocks.web;
      blocks[numbers[8]] = Blocks.torch;
      blocks[numbers[9]] = Blocks.crafting_table;
      blocks[numbers[10]] = Blocks.furnace;
      blocks[numbers[11]] = Blocks.waterlily;
      blocks[numbers[12]] = Blocks.dispenser;
      blocks[numbers[13]] = Blocks.stone_pressure_plate;
      blocks[numbers[14]] = Blocks.wooden_pressure_plate;
      blocks[numbers[15]] = Blocks.noteblock;
      blocks[numbers[16]] = Blocks.dropper;
      blocks[numbers[17]] = Blocks.tnt;
      blocks[numbers[18]] = Blocks.standing_banner;
      blocks[numbers[19]] = Blocks.wall_banner;
      blocks[numbers[20]] = Blocks.redstone_torch;
      BLOCK_BLACKLIST = Arrays.asList(blocks);
   }

   private BlockUtil() {
      // Blocks instantiation, including through reflection.
      throw new UnsupportedOperationException(strings[numbers[1]]);
   }

   // True if the ray traced with the given rotation hits inside the block at pos,
   // and, when strict is set, on the given side.
   public static boolean lookingAtBlock(BlockPos pos, float yaw, float pitch, EnumFacing facing, boolean strict) {
      // Casts a ray at the player's block reach with the caller's angles rather than the current
      // view; a null result means nothing was hit.
      MovingObjectPosition result = mc.thePlayer
         .rayTraceCustom((double)mc.playerController.getBlockReachDistance(), mc.timer.renderPartialTicks, (double)yaw, (double)pitch);
      if (isNull(result)) {
         return numbers[1] != 0;
      } else {
         Vec3 hitVec = result.hitVec;
         if (isNull(hitVec)) {
            return numbers[1] != 0;
         } else if (!isPositive(compareNanLow(hitVec.xCoord - (double)pos.getX(), 1.0))
            && !isNegative(compareNanHigh(hitVec.xCoord - (double)pos.getX(), 0.0))) {
            if (!isPositive(compareNanLow(hitVec.yCoord - (double)pos.getY(), 1.0))
               && !isNegative(compareNanHigh(hitVec.yCoord - (double)pos.getY(), 0.0))) {
               if (!isPositive(compareNanLow(hitVec.zCoord - (double)pos.getZ(), 1.0))
                  && isNonNegative(compareNanHigh(hitVec.zCoord - (double)pos.getZ(), 0.0))
                  && (!isDifferent(result.sideHit, facing) || isZero(strict ? 1 : 0))) {
                  return numbers[2] != 0;
               } else {
                  return numbers[1] != 0;
               }
            } else {
               return numbers[1] != 0;
            }
         } else {
            return numbers[1] != 0;
         }
      }
   }

   /**
    * Yaw is atan2 in degrees minus 90 because yaw 0 faces +Z: a target straight along +Z gives
    * atan2(1, 0) = 90, so yaw 0. Pitch is negated, so targets above the eyes give negative pitch.
    */
   public static float[] getRotations(double x, double y, double z) {
      EntityPlayerSP player = mc.thePlayer;
      double deltaX = x - player.posX;
      // Measures height from the eyes, not the feet, so the ray starts where the player looks
      // from.
      double deltaY = y - (player.posY + (double)player.getEyeHeight());
      double deltaZ = z - player.posZ;
      double horizontalDistance = (double)MathHelper.sqrt_double(deltaX * deltaX + deltaZ * deltaZ);
      float yaw = (float)(Math.atan2(deltaZ, deltaX) * 180.0 / Math.PI) - 90.0F;
      float pitch = (float)(-(Math.atan2(deltaY, horizontalDistance) * 180.0 / Math.PI));
      return new float[]{yaw, pitch};
   }

   /**
    * Aims at the centre of the given face; block (0, 64, 0) with UP gives (0.5, 65.0, 0.5).
    */
   public static float[] getDirectionToBlock(double x, double y, double z, EnumFacing facing) {
      // The egg only holds the coordinates; it is not added to the world here.
      EntityEgg target = new EntityEgg(mc.theWorld);
      target.posX = x + 0.5;
      target.posY = y + 0.5;
      target.posZ = z + 0.5;
      target.posX += (double)facing.getDirectionVec().getX() * 0.5;
      target.posY += (double)facing.getDirectionVec().getY() * 0.5;
      target.posZ += (double)facing.getDirectionVec().getZ() * 0.5;
      return getRotations(target.posX, target.posY, target.posZ);
   }

   // Returns the first hotbar slot holding a full, non-blacklisted block, or -1.
   public static int findBlock() {
      // Slots are container indices from numbers[21] up to but not including numbers[22], and the
      // value returned is that container index.
      int slot = numbers[21];

      while (!isAtLeast(slot, numbers[22])) {
         ItemStack stack;
         // Empty slots and items that are not blocks are skipped.
         if ((stack = mc.thePlayer.inventoryContainer.getSlot(slot).getStack()) != null && isNonZero(stack.getItem() instanceof ItemBlock ? 1 : 0)) {
            if (isPositive(stack.stackSize)) {
               ItemBlock itemBlock = (ItemBlock)stack.getItem();
               Block block = itemBlock.getBlock();
               // Only full cubes outside the blacklist qualify, so the first such slot wins.
               if (isNonZero(block.isFullCube() ? 1 : 0)
                  && isZero(BLOCK_BLACKLIST.contains(block) ? 1 : 0)) {
                  return slot;
               }
            }
         }

         slot++;
      }

      // -1 means no slot qualified.
      return numbers[23];
   }

   private static void initStrings() {
      // One entry, because " ".length() is 1.
      strings = new String[numbers[2]];
      strings[numbers[1]] = decrypt(
         "Gd0htBZWs5YpziOePpXzGmMxCujiYacmEyjgvVCNh9JQ2+vBRgUj8rkQQ7E1KDCmjx2ARdkCbjc=", "zAecI"
      );
   }

   /**
    * Fills all 24 entries; everything else in the class reads these values.
    */
   private static void initNumbers() {
      numbers = new int[24];
      numbers[0] = 8 + 46 - -75 + 19 ^ 116 + 96 - 201 + 117;
      numbers[1] = (0xeb ^ 0xbd) & ~(0xd6 ^ 0x80);
      numbers[2] = " ".length();
      numbers[3] = 0 + 0 + 2 - 0 + 0;
      numbers[4] = 0 + 1 + 2 - 0 + 0;
      numbers[5] = 0xa2 ^ 0xa7 ^ " ".length();
      numbers[6] = 16 + 140 - 112 + 149 ^ 123 + 10 - 84 + 147;
      numbers[7] = 7 + 100 - 32 + 85 ^ 52 + 148 - 141 + 107;
      numbers[8] = 100 ^ 99;
      numbers[9] = 136 ^ 128;
      numbers[10] = 190 ^ 183;
      numbers[11] = 206 ^ 196;
      numbers[12] = 110 ^ 101;
      numbers[13] = 97 ^ 109;
      numbers[14] = 0x14 ^ 0x10 ^ (0x7b ^ 0x72);
      numbers[15] = 55 + 64 - 106 + 163 ^ 4 + 179 - 74 + 81;
      numbers[16] = 206 ^ 193;
      numbers[17] = 100 ^ 116;
      numbers[18] = 212 ^ 197;
      numbers[19] = 52 + 41 - -19 + 33 ^ 40 + 84 - -6 + 1;
      numbers[20] = 145 ^ 130;
      numbers[21] = 175 ^ 139;
      numbers[22] = 0x13 ^ 0x3b ^ (0x67 ^ 0x62);
      numbers[23] = -1;
   }

   // DES-decrypts a Base64 string with a key derived from the MD5 of the given password
   private static String decrypt(String encoded, String password) {
      try {
         // The key is the MD5 digest of the UTF-8 password, cut to numbers[9] bytes.
         SecretKeySpec key = new SecretKeySpec(
            Arrays.copyOf(
               MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8)), numbers[9]
            ),
            "DES"
         );
         // Plain "DES" uses the provider's default mode and padding, which must match how the
         // input was encrypted.
         Cipher cipher = Cipher.getInstance("DES");
         // Mode 2 is Cipher.DECRYPT_MODE.
         cipher.init(numbers[3], key);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   private static boolean isNull(Object object) {
      return object == null;
   }

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static boolean isPositive(int value) {
      return value > 0;
   }

   private static boolean isNegative(int value) {
      return value < 0;
   }

   /**
    * Returns -1 when either argument is NaN.
    */
   private static int compareNanLow(double first, double second) {
      return first > second ? 1 : (first == second ? 0 : -1);
   }

   private static boolean isAtLeast(int first, int second) {
      return first >= second;
   }

   private static boolean isNonNegative(int value) {
      return value >= 0;
   }

   /**
    * Compares references, which suits enum constants such as EnumFacing.
    */
   private static boolean isDifferent(Object first, Object second) {
      return first != second;
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   /**
    * Returns 1 when either argument is NaN.
    */
   private static int compareNanHigh(double first, double second) {
      return first < second ? -1 : (first == second ? 0 : 1);
   }
}
