/*
 * Parses a single texture-variant setting into a rotation amount and a mirror flag, and produces
 * copies of baked quads whose texture corners are rotated or mirrored to match. The constructor
 * picks rotation and flip by matching its argument against a table of strings decoded once when
 * the class loads, and isValid reports whether that choice is usable. Callers pass each quad
 * through getQuad, which keys a cache on rotation and flip. On a cache miss it builds the
 * transformed quad through makeQuad and transformVertexData. It hands back the original quad when
 * that quad does not span its whole sprite.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.MathHelper;

public class NaturalProperties
{
    /**
     * isValid rejects these defaults of rotation 1 with no flip, so an unmatched constructor
     * argument leaves the object invalid.
     */
    public int rotation = 1;
    public boolean flip = false;
    /**
     * There are eight lazily created caches, one per getQuad index; slot 0 is never filled because
     * getQuad returns early for index 0.
     */
    private Map[] quadMaps = new Map[8];
    private static String[] stringTable;
    private static int[] intConstants;

    private static void initIntConstants() {
        // Indexes 0 to 7 hold 1, 0, 8, 4, 2, 3, 5, 6, and the class reads its small integers from
        // here, so 4 is the corner count, 2 the decrypt mode, 8 the DES key length and 6 the
        // string table size.
        intConstants = new int[8];
        intConstants[0] = " ".length();
        intConstants[1] = 0;
        intConstants[2] = 8;
        intConstants[3] = 4;
        intConstants[4] = " ".length() + " ".length();
        intConstants[5] = " ".length() + " ".length() + " ".length();
        intConstants[6] = 5;
        intConstants[7] = 6;
    }
    
    static {
        // This must run before initStringTable, which sizes and indexes its table and picks the
        // cipher mode through intConstants.
        initIntConstants();
        initStringTable();
    }


    public NaturalProperties(final String value) {
        // Table entry 0 sets rotation 4 and entry 1 sets rotation 2; entry 2 only flips; entry 3
        // sets rotation 4 with flip and entry 4 sets rotation 2 with flip. A null argument throws
        // here, and an entry that failed to decrypt is null and never equals the argument.
        if (isNonZero(value.equals(NaturalProperties.stringTable[NaturalProperties.intConstants[1]]) ? 1 : 0)) {
            this.rotation = NaturalProperties.intConstants[3];
        }
        else if (isNonZero(value.equals(NaturalProperties.stringTable[NaturalProperties.intConstants[0]]) ? 1 : 0)) {
            this.rotation = NaturalProperties.intConstants[4];
        }
        else if (isNonZero(value.equals(NaturalProperties.stringTable[NaturalProperties.intConstants[4]]) ? 1 : 0)) {
            this.flip = (NaturalProperties.intConstants[0] != 0);
        }
        else if (isNonZero(value.equals(NaturalProperties.stringTable[NaturalProperties.intConstants[5]]) ? 1 : 0)) {
            this.rotation = NaturalProperties.intConstants[3];
            this.flip = (NaturalProperties.intConstants[0] != 0);
        }
        else if (isNonZero(value.equals(NaturalProperties.stringTable[NaturalProperties.intConstants[3]]) ? 1 : 0)) {
            this.rotation = NaturalProperties.intConstants[4];
            this.flip = (NaturalProperties.intConstants[0] != 0);
        }
        else {
            // Any other argument only logs a warning made of table entry 5 followed by the
            // argument, and the defaults stay in place.
            Config.warn(String.valueOf(new StringBuilder(NaturalProperties.stringTable[NaturalProperties.intConstants[6]]).append(value)));
        }
    }
    
    private boolean equalsDelta(final float value, final float target, final float delta) {
        // This is true only when the gap is strictly below delta; a NaN gap compares as greater in
        // compareFloats and gives false.
        if (isNegative(compareFloats(MathHelper.abs(value - target), delta))) {
            return NaturalProperties.intConstants[0] != 0;
        }
        return NaturalProperties.intConstants[1] != 0;
    }

    // A quad uses the full sprite when every corner's UV lies on the sprite's edges
    private boolean isFullSprite(final BakedQuad bakedQuad) {
        final TextureAtlasSprite sprite = bakedQuad.getSprite();
        final float minU = sprite.getMinU();
        final float maxU = sprite.getMaxU();
        // The tolerance is 1/256 of the sprite's span, so for a U range of 0.25 to 0.5 a
        // coordinate within 0.0009765625 of an edge counts as on it.
        final float uDelta = (maxU - minU) / 256.0f;
        final float minV = sprite.getMinV();
        final float maxV = sprite.getMaxV();
        final float vDelta = (maxV - minV) / 256.0f;
        final int[] vertexData = bakedQuad.getVertexData();
        // The code expects four vertices of equal size per quad, with texture U and V stored as
        // float bits at ints 4 and 5 of each vertex.
        final int step = vertexData.length / NaturalProperties.intConstants[3];
        int vertex = NaturalProperties.intConstants[1];
        while (!isGreaterOrEqual(vertex, NaturalProperties.intConstants[3])) {
            final int offset = vertex * step;
            final float u = Float.intBitsToFloat(vertexData[offset + NaturalProperties.intConstants[3]]);
            final float v = Float.intBitsToFloat(vertexData[offset + NaturalProperties.intConstants[3] + NaturalProperties.intConstants[0]]);
            // One corner that lies off both edges, in U or in V, means the quad shows only part of
            // its sprite.
            if (isZero(this.equalsDelta(u, minU, uDelta) ? 1 : 0) && isZero(this.equalsDelta(u, maxU, uDelta) ? 1 : 0)) {
                return NaturalProperties.intConstants[1] != 0;
            }
            if (isZero(this.equalsDelta(v, minV, vDelta) ? 1 : 0) && isZero(this.equalsDelta(v, maxV, vDelta) ? 1 : 0)) {
                return NaturalProperties.intConstants[1] != 0;
            }
            ++vertex;
        }
        return NaturalProperties.intConstants[0] != 0;
    }

    private static boolean isGreaterOrEqual(final int value, final int limit) {
        return value >= limit;
    }

    private BakedQuad makeQuad(final BakedQuad quad, final int rotation, final boolean flipped) {
        final int[] vertexData = quad.getVertexData();
        final int tintIndex = quad.getTintIndex();
        final EnumFacing face = quad.getFace();
        final TextureAtlasSprite sprite = quad.getSprite();
        // Quads that cover only part of a sprite are returned unchanged, so only whole-sprite
        // quads get their UVs moved.
        if (isZero(this.isFullSprite(quad) ? 1 : 0)) {
            return quad;
        }
        return new BakedQuad(this.transformVertexData(vertexData, rotation, flipped), tintIndex, face, sprite);
    }
    
    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    // Moves the texture coordinates (ints 4 and 5 of each vertex) to rotated or mirrored corners
    private int[] transformVertexData(final int[] vertexData, final int rotation, final boolean flipped) {
        // Working on a clone leaves the source quad's array untouched; only the two UV ints per
        // vertex are overwritten, and every other int stays where it was.
        final int[] result = vertexData.clone();
        // For example, rotation 1 unflipped gives start 3, so vertex 0's UV goes to corner 3 and
        // vertices 1 to 3 fill corners 0, 1 and 2. Rotation 2 flipped gives start 5 and corner 1,
        // and the walk goes down through corners 1, 0, 3 and 2.
        int start = NaturalProperties.intConstants[3] - rotation;
        if (isNonZero(flipped ? 1 : 0)) {
            start += NaturalProperties.intConstants[5];
        }
        int corner = start % NaturalProperties.intConstants[3];
        final int step = result.length / NaturalProperties.intConstants[3];
        int vertex = NaturalProperties.intConstants[1];
        while (!isGreaterOrEqual(vertex, NaturalProperties.intConstants[3])) {
            final int srcOffset = vertex * step;
            final int dstOffset = corner * step;
            result[dstOffset + NaturalProperties.intConstants[3]] = vertexData[srcOffset + NaturalProperties.intConstants[3]];
            result[dstOffset + NaturalProperties.intConstants[3] + NaturalProperties.intConstants[0]] = vertexData[srcOffset + NaturalProperties.intConstants[3] + NaturalProperties.intConstants[0]];
            // When flipped, the walk goes backwards through the corners and wraps from below 0 to
            // 3; otherwise it goes forwards and wraps from past 3 to 0.
            if (isNonZero(flipped ? 1 : 0)) {
                --corner;
                if (isNegative(corner)) {
                    corner = NaturalProperties.intConstants[5];
                }
            }
            else {
                ++corner;
                if (isGreater(corner, NaturalProperties.intConstants[5])) {
                    corner = NaturalProperties.intConstants[1];
                }
            }
            ++vertex;
        }
        return result;
    }

    private static boolean isLess(final int value, final int limit) {
        return value < limit;
    }

    private static boolean isGreater(final int value, final int limit) {
        return value > limit;
    }

    public boolean isValid() {
        // Rotation 2 or 4 is valid with or without flip; any other rotation is valid only when
        // flip is set.
        return ((isNotEqual(this.rotation, NaturalProperties.intConstants[4]) && isNotEqual(this.rotation, NaturalProperties.intConstants[3])) ? (this.flip ? 1 : 0) : NaturalProperties.intConstants[0]) != 0;
    }

    private static boolean isNotEqual(final int value, final int other) {
        return value != other;
    }

    /**
     * It is synchronized so concurrent callers cannot create the same slot's map twice or race on
     * an IdentityHashMap, which is not thread-safe.
     */
    public synchronized BakedQuad getQuad(final BakedQuad quad, final int rotation, final boolean flipped) {
        int index = rotation;
        // Flipping sets bit 2 of the index, so rotation 2 flipped lands in slot 6; an index of 0
        // or of 8 and up returns the input quad without caching.
        if (isNonZero(flipped ? 1 : 0)) {
            index = (rotation | NaturalProperties.intConstants[3]);
        }
        if (!isPositive(index) || !isLess(index, this.quadMaps.length)) {
            return quad;
        }
        Map map = this.quadMaps[index];
        if (isNull(map)) {
            // The map is keyed by object identity rather than equality, so each distinct quad
            // instance gets its own cached result.
            map = new IdentityHashMap(NaturalProperties.intConstants[0]);
            this.quadMaps[index] = map;
        }
        BakedQuad result = (BakedQuad)map.get(quad);
        if (isNull(result)) {
            result = this.makeQuad(quad, rotation, flipped);
            // The stored result can be the input quad itself when makeQuad declined to transform
            // it, which still spares a later full-sprite check.
            map.put(quad, result);
        }
        return result;
    }
    
    private static boolean isZero(final int value) {
        return value == 0;
    }
    
    private static boolean isPositive(final int value) {
        return value > 0;
    }

    private static boolean isNull(final Object obj) {
        return obj == null;
    }

    private static boolean isNegative(final int value) {
        return value < 0;
    }
    
    private static void initStringTable() {
        // The table has six entries, each decoded from Base64 ciphertext; entries 0 to 4 are the
        // accepted constructor arguments and entry 5 prefixes the warning.
        NaturalProperties.stringTable = new String[NaturalProperties.intConstants[7]];
        NaturalProperties.stringTable[NaturalProperties.intConstants[1]] = decryptBlowfish("taQPpUE7w88=", "yrSMc");
        NaturalProperties.stringTable[NaturalProperties.intConstants[0]] = decryptDes("aj7YAiup60U=", "atosz");
        NaturalProperties.stringTable[NaturalProperties.intConstants[4]] = decryptDes("VPlTEeX5c10=", "zVNtX");
        NaturalProperties.stringTable[NaturalProperties.intConstants[5]] = decryptDes("Ntb36R+EhCE=", "ScqQc");
        NaturalProperties.stringTable[NaturalProperties.intConstants[3]] = decryptBlowfish("l1Jh4Ju4GCY=", "MfXxT");
        NaturalProperties.stringTable[NaturalProperties.intConstants[6]] = decryptDes("PsyrlUILG/7tBBqTsTU20jZTe4UQ3jlTMKtMwpTPHe0=", "qMpjY");
    }

    private static String decryptBlowfish(final String encrypted, final String key) {
        try {
            // The key is the 16-byte MD5 digest of the key string, and the mode 2 passed to init
            // is Cipher.DECRYPT_MODE.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(NaturalProperties.intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            // Any failure prints a trace and yields null, which the constructor then never
            // matches.
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(final String encrypted, final String key) {
        try {
            // DES uses only the first 8 bytes of the MD5 digest, because a DES key is 8 bytes
            // long.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), NaturalProperties.intConstants[2]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(NaturalProperties.intConstants[4], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * It returns -1, 0 or 1; when either argument is NaN both tests fail and 1 is returned.
     */
    private static int compareFloats(final float left, final float right) {
        if (left < right) {
            return -1;
        }
        if (left == right) {
            return 0;
        }
        return 1;
    }
}
