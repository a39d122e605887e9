/*
 * Builds a baked full-cube block model with one textured quad on each face, from either a sprite
 * or a sprite name looked up in the block texture atlas. Each face quad spans 0 to 16 on every
 * axis and is baked by FaceBakery with no rotation. A static initializer fills an integer table
 * and then a one-entry string table. Every other method reads these tables for sizes, indexes,
 * flags and the cipher mode.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.BlockFaceUV;
import net.minecraft.client.renderer.block.model.BlockPartFace;
import net.minecraft.client.renderer.block.model.BlockPartRotation;
import net.minecraft.client.renderer.block.model.FaceBakery;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.IBakedModel;
import net.minecraft.client.resources.model.ModelRotation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.util.EnumFacing;

import org.lwjgl.util.vector.Vector3f;

public class BlockModelUtils
{
    /**
     * Filled once by initIntConstants. Later code uses its entries as array sizes, indexes,
     * boolean flags, the cipher mode and the key length.
     */
    private static int[] intConstants;
    private static String[] stringConstants;

    /**
     * The integer table must come first. initStringConstants sizes its array from it and
     * decryptDes reads it, so swapping the two calls would throw a NullPointerException during
     * class initialization.
     */
    static
    {
        initIntConstants();
        initStringConstants();
    }

    /**
     * Bakes one face of the full block. The four UV slots get 0, 0, 16 and 16, so the face covers
     * the whole sprite. The face's texture string is the decrypted prefix joined with the facing's
     * name.
     */
    private static BakedQuad makeBakedQuad(final EnumFacing facing, final TextureAtlasSprite sprite, final int tintIndex)
    {
        final Vector3f vector3f = new Vector3f(0.0F, 0.0F, 0.0F);
        final Vector3f vector3f1 = new Vector3f(16.0F, 16.0F, 16.0F);
        final float[] afloat = new float[BlockModelUtils.intConstants[2]];
        afloat[BlockModelUtils.intConstants[0]] = 0.0F;
        afloat[BlockModelUtils.intConstants[1]] = 0.0F;
        afloat[BlockModelUtils.intConstants[3]] = 16.0F;
        afloat[BlockModelUtils.intConstants[4]] = 16.0F;
        final BlockFaceUV blockfaceuv = new BlockFaceUV(afloat, BlockModelUtils.intConstants[0]);
        final BlockPartFace blockpartface = new BlockPartFace(facing, tintIndex, BlockModelUtils.stringConstants[BlockModelUtils.intConstants[0]] + facing.getName(), blockfaceuv);
        final ModelRotation modelrotation = ModelRotation.X0_Y0;
        final BlockPartRotation blockpartrotation = null;
        final boolean flag = BlockModelUtils.intConstants[0] != 0;
        // intConstants[1] is the length of a one-character string, so this second flag is true.
        final boolean flag1 = BlockModelUtils.intConstants[1] != 0;
        final FaceBakery facebakery = new FaceBakery();
        final BakedQuad bakedquad = facebakery.makeBakedQuad(vector3f, vector3f1, blockpartface, sprite, facing, modelrotation, blockpartrotation, flag, flag1);
        return bakedquad;
    }

    /**
     * Used as the loop bound, so the loop runs while value is below limit.
     */
    private static boolean isAtLeast(final int value, final int limit)
    {
        return value >= limit;
    }

    // Decodes Base64 text and decrypts it with DES, keyed by the first bytes of the key's MD5 digest
    private static String decryptDes(final String encrypted, final String key)
    {
        try
        {
            // If decoding or decryption fails, the stack trace is printed and null is returned.
            // String concatenation in makeBakedQuad then turns that null into the text "null".
            final SecretKeySpec secretkeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), BlockModelUtils.intConstants[5]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            // intConstants[3] is 2, which equals Cipher.DECRYPT_MODE.
            cipher.init(BlockModelUtils.intConstants[3], secretkeyspec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (final Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * The general quad list stays empty. The per-face list gets one single-quad list per
     * EnumFacing in enum order, so each entry's position matches its facing's ordinal. Both
     * boolean arguments are true, and the sprite is also passed as the model's texture.
     */
    public static IBakedModel makeModelCube(final TextureAtlasSprite sprite, final int tintIndex)
    {
        final List list = new ArrayList();
        final EnumFacing[] aenumfacing = EnumFacing.values();
        final List<List<BakedQuad>> list1 = new ArrayList<List<BakedQuad>>(aenumfacing.length);
        for (int i = BlockModelUtils.intConstants[0]; !isAtLeast(i, aenumfacing.length); ++i)
        {
            final EnumFacing enumfacing = aenumfacing[i];
            final List list2 = new ArrayList();
            list2.add(makeBakedQuad(enumfacing, sprite, tintIndex));
            list1.add(list2);
        }

        final IBakedModel ibakedmodel = new SimpleBakedModel(list, list1, BlockModelUtils.intConstants[1] != 0, BlockModelUtils.intConstants[1] != 0, sprite, ItemCameraTransforms.DEFAULT);
        return ibakedmodel;
    }

    private static void initStringConstants()
    {
        // intConstants[1] is 1, so the table holds one string.
        BlockModelUtils.stringConstants = new String[BlockModelUtils.intConstants[1]];
        BlockModelUtils.stringConstants[BlockModelUtils.intConstants[0]] = decryptDes("mWHiIfIBWvc=", "hPoOL");
    }

    // Resolves to 0, 1, 4, 2, 3, 8
    private static void initIntConstants()
    {
        BlockModelUtils.intConstants = new int[6];
        BlockModelUtils.intConstants[0] = (0x7A ^ 0x11 ^ (0x73 ^ 0x1)) & (0x48 ^ 0x77 ^ (0x1F ^ 0x39) ^ -" ".length());
        BlockModelUtils.intConstants[1] = " ".length();
        BlockModelUtils.intConstants[2] = 0x39 ^ 0x6C ^ (0xEF ^ 0xBE);
        BlockModelUtils.intConstants[3] = "  ".length();
        BlockModelUtils.intConstants[4] = "   ".length();
        BlockModelUtils.intConstants[5] = 0x68 ^ 0x6E ^ (0xAD ^ 0xA3);
    }

    /**
     * Resolves the name through the block texture map and then delegates to the sprite overload.
     */
    public static IBakedModel makeModelCube(final String spriteName, final int tintIndex)
    {
        final TextureAtlasSprite textureatlassprite = Config.getMinecraft().getTextureMapBlocks().getAtlasSprite(spriteName);
        return makeModelCube(textureatlassprite, tintIndex);
    }
}
