/*
 * Draws a beacon's light beam as a stack of colored, scrolling column segments, one per entry in
 * the beacon's segment list. Each segment is a rotating inner prism drawn with blending off, then
 * a fixed translucent outer box. renderTileEntityAt reads the scale, segment list, world time and
 * colors from the beacon and sends vertices to the shared Tessellator twice per segment. The
 * static block fills the int table first, then the string table, then the beam texture location,
 * and that order matters because every later step reads the int table. Small static helpers wrap
 * the comparisons used by the render loop and the string decoder.
 */
package net.minecraft.client.renderer.tileentity;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.tileentity.TileEntityBeacon;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * Holds no instance fields; the texture and tables it reads are static and are set once in the
 * static initializer.
 */
public class TileEntityBeaconRenderer extends TileEntitySpecialRenderer<TileEntityBeacon> {

    /**
     * Texture bound before each segment is drawn; built in the static block from the first entry
     * of stringConstants, so it can't be assigned until that table exists.
     */
    private static final ResourceLocation beaconBeam;
    /**
     * Ten ints read throughout. Indices 0, 5 and 7 hold 0, 1 and 2 and serve as array indices,
     * booleans and loop starts. The rest are passed straight to GL calls.
     */
    private static int[] intConstants;
    /**
     * Single-entry table, its length being intConstants[5], that holds the string used to build
     * beaconBeam.
     */
    private static String[] stringConstants;

    @Override
    public boolean func_181055_a() {
        // Always returns true, because intConstants[5] is 1 once the static block has run.
        return TileEntityBeaconRenderer.intConstants[5] != 0;
    }

    /**
     * Renders the beam segments of a beacon.
     */
    @Override
    public void renderTileEntityAt(final TileEntityBeacon beacon, final double x, final double y, final double z,
            final float partialTicks, final int destroyStage) {
        // A scale of zero, below zero or NaN skips all drawing. A positive scale also stretches
        // how far the texture V coordinate runs along each segment.
        final float beamScale = beacon.shouldBeamRender();
        // Set on every call with a threshold of 0.1, even when no beam is drawn.
        GlStateManager.alphaFunc(
                TileEntityBeaconRenderer.intConstants[1], 0.1f);
        // compareFloats yields -1 for NaN since both of its tests fail, so NaN counts as not
        // positive.
        if (isPositive(compareFloats(beamScale, 0.0f))) {
            final Tessellator tessellator = Tessellator.getInstance();
            final WorldRenderer worldRenderer = tessellator.getWorldRenderer();
            // Fog stays off for all segments and is turned back on only after the loop, inside
            // this branch.
            GlStateManager.disableFog();
            final List<TileEntityBeacon.BeamSegment> segments = beacon.getBeamSegments();
            // Running base height of the current segment relative to y. Each segment starts where
            // the previous one ended, so heights 2 and 3 give spans 0 to 2 and 2 to 5.
            int segmentBottom = TileEntityBeaconRenderer.intConstants[0];
            // Same as i < segments.size(); an empty list draws nothing.
            for (int i = TileEntityBeaconRenderer.intConstants[0]; !isAtLeast(i, segments.size()); ++i) {
                final TileEntityBeacon.BeamSegment segment = segments.get(i);
                final int segmentTop = segmentBottom + segment.getHeight();
                this.bindTexture(
                        TileEntityBeaconRenderer.beaconBeam);
                // Both texture parameter calls pass the value 10497 for the bound texture, one per
                // parameter name held at indices 3 and 4.
                GL11.glTexParameterf(
                        TileEntityBeaconRenderer.intConstants[2],
                        TileEntityBeaconRenderer.intConstants[3], 10497.0f);
                GL11.glTexParameterf(
                        TileEntityBeaconRenderer.intConstants[2],
                        TileEntityBeaconRenderer.intConstants[4], 10497.0f);
                GlStateManager.disableLighting();
                GlStateManager.disableCull();
                GlStateManager.disableBlend();
                // The inner beam writes depth, since index 5 is 1 and gives true; the glow pass
                // below turns depth writes off.
                GlStateManager.depthMask(TileEntityBeaconRenderer.intConstants[5] != 0);
                GlStateManager.tryBlendFuncSeparate(
                        TileEntityBeaconRenderer.intConstants[6],
                        TileEntityBeaconRenderer.intConstants[5],
                        TileEntityBeaconRenderer.intConstants[5],
                        TileEntityBeaconRenderer.intConstants[0]);
                // Adding partialTicks lets the animation move between whole game ticks.
                final double worldTime = (double) beacon.getWorld().getTotalWorldTime() + partialTicks;
                // Scroll offset derived from time. For worldTime 10 the argument is -2 - floor(-1)
                // = -1 before MathHelper.func_181162_h is applied.
                final double texOffset = MathHelper.func_181162_h(-worldTime * 0.2 - MathHelper.floor_double(-worldTime * 0.1));
                // Colors are read at indices 0, 1 and 2, so each segment's color array needs at
                // least three entries.
                final float red = segment.getColors()[TileEntityBeaconRenderer.intConstants[0]];
                final float green = segment.getColors()[TileEntityBeaconRenderer.intConstants[5]];
                final float blue = segment.getColors()[TileEntityBeaconRenderer.intConstants[7]];
                // Rotation angle in radians, changing by -0.0375 per tick; worldTime 100 gives
                // -3.75.
                final double angle = worldTime * 0.025 * -1.5;
                final double radius = 0.2;
                // corners of the rotating inner beam
                final double beamX1 = 0.5 + Math.cos(angle + 2.356194490192345) * radius;
                final double beamZ1 = 0.5 + Math.sin(angle + 2.356194490192345) * radius;
                // The offsets π/4, 3π/4, 5π/4 and 7π/4 put the corners a quarter turn apart on a
                // circle of radius 0.2 around the block center 0.5. The cross-section is therefore
                // a square that turns with angle.
                final double beamX2 = 0.5 + Math.cos(angle + 0.7853981633974483) * radius;
                final double beamZ2 = 0.5 + Math.sin(angle + 0.7853981633974483) * radius;
                final double beamX3 = 0.5 + Math.cos(angle + 3.9269908169872414) * radius;
                final double beamZ3 = 0.5 + Math.sin(angle + 3.9269908169872414) * radius;
                final double beamX4 = 0.5 + Math.cos(angle + 5.497787143782138) * radius;
                final double beamZ4 = 0.5 + Math.sin(angle + 5.497787143782138) * radius;
                final double texU0 = 0.0;
                final double texU1 = 1.0;
                // Both passes start V at texOffset - 1, so the inner and glow textures scroll
                // together.
                final double texV0 = -1.0 + texOffset;
                // The V span grows with segment height and beam scale. Height 3 at scale 1 gives
                // texV1 = texV0 + 7.5.
                final double texV1 = segment.getHeight() * beamScale * 2.5 + texV0;
                // Sixteen vertices follow, four per side face, each face listed top, bottom,
                // bottom, top. The faces join corners 1-2, 4-3, 2-4 and 3-1, and each of those
                // pairs is adjacent on the circle.
                worldRenderer.begin(TileEntityBeaconRenderer.intConstants[8], DefaultVertexFormats.POSITION_TEX_COLOR);
                worldRenderer.pos(x + beamX1, y + segmentTop, z + beamZ1).tex(texU1, texV1).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX1, y + segmentBottom, z + beamZ1).tex(texU1, texV0).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX2, y + segmentBottom, z + beamZ2).tex(texU0, texV0).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX2, y + segmentTop, z + beamZ2).tex(texU0, texV1).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX4, y + segmentTop, z + beamZ4).tex(texU1, texV1).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX4, y + segmentBottom, z + beamZ4).tex(texU1, texV0).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX3, y + segmentBottom, z + beamZ3).tex(texU0, texV0).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX3, y + segmentTop, z + beamZ3).tex(texU0, texV1).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX2, y + segmentTop, z + beamZ2).tex(texU1, texV1).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX2, y + segmentBottom, z + beamZ2).tex(texU1, texV0).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX4, y + segmentBottom, z + beamZ4).tex(texU0, texV0).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX4, y + segmentTop, z + beamZ4).tex(texU0, texV1).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX3, y + segmentTop, z + beamZ3).tex(texU1, texV1).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX3, y + segmentBottom, z + beamZ3).tex(texU1, texV0).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX1, y + segmentBottom, z + beamZ1).tex(texU0, texV0).color(red, green, blue, 1.0f)
                        .endVertex();
                worldRenderer.pos(x + beamX1, y + segmentTop, z + beamZ1).tex(texU0, texV1).color(red, green, blue, 1.0f)
                        .endVertex();
                // Flushes the inner prism before the blend and depth state change for the glow.
                tessellator.draw();
                GlStateManager.enableBlend();
                // Differs from the earlier blend call only in its second argument, 771 instead of
                // 1.
                GlStateManager.tryBlendFuncSeparate(
                        TileEntityBeaconRenderer.intConstants[6],
                        TileEntityBeaconRenderer.intConstants[9],
                        TileEntityBeaconRenderer.intConstants[5],
                        TileEntityBeaconRenderer.intConstants[0]);
                // Index 0 holds 0, so depth writes are off while the translucent glow is drawn.
                GlStateManager.depthMask(TileEntityBeaconRenderer.intConstants[0] != 0);
                // translucent outer glow
                final double glowTexU0 = 0.0;
                final double glowTexU1 = 1.0;
                final double glowTexV0 = -1.0 + texOffset;
                // No 2.5 factor here, so the glow spans a shorter V range; height 3 at scale 1
                // gives glowTexV0 + 3.
                final double glowTexV1 = segment.getHeight() * beamScale + glowTexV0;
                // The glow is an unrotated square from 0.2 to 0.8 in x and z. That is wider than
                // the inner prism, whose corners stay within 0.2 of the center 0.5.
                worldRenderer.begin(TileEntityBeaconRenderer.intConstants[8], DefaultVertexFormats.POSITION_TEX_COLOR);
                worldRenderer.pos(x + 0.2, y + segmentTop, z + 0.2).tex(glowTexU1, glowTexV1).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.2, y + segmentBottom, z + 0.2).tex(glowTexU1, glowTexV0).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.8, y + segmentBottom, z + 0.2).tex(glowTexU0, glowTexV0).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.8, y + segmentTop, z + 0.2).tex(glowTexU0, glowTexV1).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.8, y + segmentTop, z + 0.8).tex(glowTexU1, glowTexV1).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.8, y + segmentBottom, z + 0.8).tex(glowTexU1, glowTexV0).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.2, y + segmentBottom, z + 0.8).tex(glowTexU0, glowTexV0).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.2, y + segmentTop, z + 0.8).tex(glowTexU0, glowTexV1).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.8, y + segmentTop, z + 0.2).tex(glowTexU1, glowTexV1).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.8, y + segmentBottom, z + 0.2).tex(glowTexU1, glowTexV0).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.8, y + segmentBottom, z + 0.8).tex(glowTexU0, glowTexV0).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.8, y + segmentTop, z + 0.8).tex(glowTexU0, glowTexV1).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.2, y + segmentTop, z + 0.8).tex(glowTexU1, glowTexV1).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.2, y + segmentBottom, z + 0.8).tex(glowTexU1, glowTexV0).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.2, y + segmentBottom, z + 0.2).tex(glowTexU0, glowTexV0).color(red, green, blue, 0.125f)
                        .endVertex();
                worldRenderer.pos(x + 0.2, y + segmentTop, z + 0.2).tex(glowTexU0, glowTexV1).color(red, green, blue, 0.125f)
                        .endVertex();
                tessellator.draw();
                // Restores lighting and texturing and turns depth writes back on, because the next
                // segment repeats the same setup from the start.
                GlStateManager.enableLighting();
                GlStateManager.enableTexture2D();
                GlStateManager.depthMask(TileEntityBeaconRenderer.intConstants[5] != 0);
                // The next segment starts at this one's top.
                segmentBottom = segmentTop;
            }
            // Reached even when the segment list was empty, pairing with the disableFog call
            // above.
            GlStateManager.enableFog();
        }
    }

    /**
     * Base64-decodes the input and XORs it with the key, character by character.
     */
    private static String decryptString(String encoded,
            final String key) {
        // The input is Base64-decoded to bytes and read back as UTF-8, so the key is applied per
        // char rather than per byte.
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
                StandardCharsets.UTF_8);
        final StringBuilder decoded = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        // keyIndex and index advance together, and the key repeats through the modulo. The key
        // must therefore be nonempty whenever the decoded text is nonempty.
        int keyIndex = TileEntityBeaconRenderer.intConstants[0];
        final char[] encodedChars = encoded.toCharArray();
        final int length = encodedChars.length;
        int index = TileEntityBeaconRenderer.intConstants[0];
        // Walks every decoded char exactly once; empty input returns an empty result without
        // touching the key.
        while (isLessThan(index, length)) {
            final char current = encodedChars[index];
            decoded
                    .append((char) (current ^ keyChars[keyIndex
                            % keyChars.length]));
            "".length();
            ++keyIndex;
            ++index;
            "".length();
            if ("  ".length() == 0) {
                return null;
            }
        }
        return String.valueOf(decoded);
    }

    private static boolean isLessThan(final int left,
            final int right) {
        return left < right;
    }

    // OpenGL enum values and small numbers used by the renderer
    private static void initIntConstants() {
        (intConstants = new int[10])[0] = 0;
        // Must run before anything that reads the table, including decryptString and
        // initStringConstants.
        TileEntityBeaconRenderer.intConstants[1] = 516;
        TileEntityBeaconRenderer.intConstants[2] = 3553;
        TileEntityBeaconRenderer.intConstants[3] = 10242;
        TileEntityBeaconRenderer.intConstants[4] = 10243;
        // The string lengths give 1 here and 2 at index 7.
        TileEntityBeaconRenderer.intConstants[5] = " ".length();
        TileEntityBeaconRenderer.intConstants[6] = 770;
        TileEntityBeaconRenderer.intConstants[7] = "  ".length();
        TileEntityBeaconRenderer.intConstants[8] = 7;
        TileEntityBeaconRenderer.intConstants[9] = 771;
    }

    /**
     * Returns 1, 0 or -1 like a three-way compare; any NaN operand yields -1.
     */
    private static int compareFloats(final float left,
            final float right) {
        return (left > right) ? 1 : ((left == right) ? 0 : -1);
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    /**
     * Allocates one slot and fills index 0 through decryptString, so the int table has to be
     * filled first.
     */
    private static void initStringConstants() {
        (stringConstants = new String[TileEntityBeaconRenderer.intConstants[5]])[TileEntityBeaconRenderer.intConstants[0]] = decryptString(
                "", "");
    }

    static {
        // The int table is read by both following steps, so this call has to come first.
        initIntConstants();
        initStringConstants();
        beaconBeam = new ResourceLocation(
                TileEntityBeaconRenderer.stringConstants[TileEntityBeaconRenderer.intConstants[0]]);
    }

    /**
     * Used negated as the render loop's bound test.
     */
    private static boolean isAtLeast(final int left,
            final int right) {
        return left >= right;
    }
}
