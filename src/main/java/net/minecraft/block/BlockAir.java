/*
 * Defines the air block: no collision box, not opaque, replaceable, skipped by collision checks,
 * and dropping nothing; its return values come from a static int table filled once at class load.
 */
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.BlockPos;
import net.minecraft.world.World;

public class BlockAir extends Block {
	private static int[] constants;
	private static void initConstants() {
      constants = new int[3];
      constants[0] = -1;
      // 1 & ~1 is 0, so isOpaqueCube and canCollideCheck both return false.
      constants[1] = 1 & ~1;
      // Non-zero, so isReplaceable returns true.
      constants[2] = 1;
   }

	static {
      initConstants();
   }

	protected BlockAir() {
		super(Material.air);
	}

	@Override
	public int getRenderType() {
		return constants[0];
	}

	@Override
	public boolean isOpaqueCube() {
		return constants[1] != 0;
	}

	@Override
	public AxisAlignedBB getCollisionBoundingBox(World worldIn, BlockPos pos, IBlockState state) {
		return null;
	}

	@Override
	public boolean canCollideCheck(IBlockState state, boolean hitIfLiquid) {
		return constants[1] != 0;
	}

	@Override
	public boolean isReplaceable(World worldIn, BlockPos pos) {
		return constants[2] != 0;
	}

	@Override
	public void dropBlockAsItemWithChance(World worldIn, BlockPos pos, IBlockState state, float chance,
			int fortune) {
	}

}
