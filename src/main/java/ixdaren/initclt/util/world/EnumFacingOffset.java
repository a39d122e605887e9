/*
 * Pairs a block face with a Vec3 offset; the offset stays fixed after construction, while the
 * public face field can be reassigned directly.
 */
package ixdaren.initclt.util.world;

import net.minecraft.util.EnumFacing;
import net.minecraft.util.Vec3;

public class EnumFacingOffset {
   public EnumFacing enumFacing;
   private final Vec3 offset;

   public EnumFacingOffset(EnumFacing enumFacing, Vec3 offset) {
      this.enumFacing = enumFacing;
      this.offset = offset;
   }

   public Vec3 getOffset() {
      return this.offset;
   }

   public EnumFacing getEnumFacing() {
      return this.enumFacing;
   }
}
