package net.minecraftforge.client.model;

import javax.vecmath.Matrix4f;

import net.minecraft.util.EnumFacing;

/**
 * Implementations rotate faces and face-dependent metadata under one transform, exposed as a
 * matrix.
 */
public interface ITransformation
{
	int rotate(EnumFacing face, int metaData);

	/**
	 * Rotate an EnumFacing to the associated rotation face.
	 */
	EnumFacing rotate(EnumFacing face);

	/**
	 * Returns the matrix associated with this ITransformation.
	 */
	Matrix4f getMatrix();
}
