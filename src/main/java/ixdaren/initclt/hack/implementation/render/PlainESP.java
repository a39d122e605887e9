package ixdaren.initclt.hack.implementation.render;

import ixdaren.initclt.event.implementation.render.Render3DEvent;
import ixdaren.initclt.hack.Category;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.hack.ModuleInfo;
import ixdaren.initclt.util.render.RenderUtil;
import ixdaren.initclt.util.render.theme.ThemeType;
import ixdaren.initclt.util.render.theme.ThemeUtil;

import java.awt.Color;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.vecmath.Vector3d;

import net.minecraft.client.renderer.GLAllocation;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;

import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.GL11;
import org.lwjgl.util.glu.GLU;

@ModuleInfo(name = "2DESP", description = "Render a 2D Box around players", category = Category.RENDER)
public class PlainESP extends Hack {

    private static String[] strings;
    private static int[] constants;
    private final IntBuffer viewport = GLAllocation.createDirectIntBuffer(PlainESP.constants[0]);
    private final FloatBuffer modelview = GLAllocation.createDirectFloatBuffer(PlainESP.constants[0]);
    private final FloatBuffer projection = GLAllocation.createDirectFloatBuffer(PlainESP.constants[0]);
    private final FloatBuffer vector;

    private static boolean isNonZero(final int value) {
        return value != 0;
    }

    private static boolean isNotSame(final Object first, final Object second) {
        return first != second;
    }

    // Decodes a Base64 Blowfish ciphertext using the MD5 digest of the given key.
    private static String decrypt(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(PlainESP.constants[10], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    private Vector3d project2D(final int scale, final double x, final double y, final double z) {
        GL11.glGetFloat(PlainESP.constants[6], this.modelview);
        GL11.glGetFloat(PlainESP.constants[7], this.projection);
        GL11.glGetInteger(PlainESP.constants[8], this.viewport);
        if (isNonZero(GLU.gluProject((float)x, (float)y, (float)z, this.modelview, this.projection, this.viewport, this.vector) ? 1 : 0)) {
            return new Vector3d(this.vector.get(PlainESP.constants[2]) / scale, (Display.getHeight() - this.vector.get(PlainESP.constants[9])) / scale, this.vector.get(PlainESP.constants[10]));
        }
        return null;
    }

    public PlainESP() {
        this.vector = GLAllocation.createDirectFloatBuffer(PlainESP.constants[1]);
    }

    // Draws the eight corner segments of a box outline centred on the origin.
    private void draw2DBox(final float width, final float height, final float thickness, final float offset, final Color color) {
        RenderUtil.rect(-width / 2.0f - offset, -offset, width / 4.0f, thickness, color);
        RenderUtil.rect(width / 2.0f - offset, -offset, -width / 4.0f, thickness, color);
        RenderUtil.rect(width / 2.0f - offset, height - offset, -width / 4.0f, thickness, color);
        RenderUtil.rect(-width / 2.0f - offset, height - offset, width / 4.0f, thickness, color);
        RenderUtil.rect(-width / 2.0f - offset, height - offset, thickness, -height / 4.0f, color);
        RenderUtil.rect(width / 2.0f - thickness - offset, height - offset, thickness, -height / 4.0f, color);
        RenderUtil.rect(width / 2.0f - thickness - offset, -offset, thickness, height / 4.0f, color);
        RenderUtil.rect(-width / 2.0f - offset, -offset, thickness, height / 4.0f, color);
    }

    private static boolean isPositive(final int value) {
        return value > 0;
    }

    @Override
    public void onRender3DEvent(final Render3DEvent render3DEvent) {
        int index = 0;
        final Iterator<EntityPlayer> iterator = mc.theWorld.playerEntities.iterator();
        "".length();
        if (((0xB0 ^ 0xB4) & ~(0x20 ^ 0x24)) != 0x0) {
            return;
        }
        while (!isZero(iterator.hasNext() ? 1 : 0)) {
            final EntityPlayer entityPlayer = iterator.next();
            if (isNotNull(entityPlayer)) {
                final String name = entityPlayer.getName();
                if (isZero(entityPlayer.isDead ? 1 : 0)) {
                    if (isNotSame(entityPlayer, PlainESP.mc.thePlayer)) {
                        if (isZero(name.isEmpty() ? 1 : 0)) {
                            if (isZero(name.equals(PlainESP.strings[PlainESP.constants[2]]) ? 1 : 0)) {
                                if (isNonZero(RenderUtil.isInViewFrustrum(entityPlayer) ? 1 : 0)) {
                                    final double x = entityPlayer.lastTickPosX + (entityPlayer.posX - entityPlayer.lastTickPosX) * PlainESP.mc.timer.renderPartialTicks - PlainESP.mc.getRenderManager().renderPosX;
                                    final double y = entityPlayer.lastTickPosY + (entityPlayer.posY - entityPlayer.lastTickPosY) * PlainESP.mc.timer.renderPartialTicks - PlainESP.mc.getRenderManager().renderPosY;
                                    final double z = entityPlayer.lastTickPosZ + (entityPlayer.posZ - entityPlayer.lastTickPosZ) * PlainESP.mc.timer.renderPartialTicks - PlainESP.mc.getRenderManager().renderPosZ;
                                    GL11.glPushMatrix();
                                    GL11.glTranslated(x, y - 0.2, z);
                                    GlStateManager.disableDepth();
                                    GL11.glRotated((double)(-PlainESP.mc.getRenderManager().playerViewY), 0.0, 1.0, 0.0);
                                    final float width = 1.1f;
                                    final float height = 2.2f;
                                    final float thickness = 0.07f;
                                    this.draw2DBox(width, height, thickness, 0.04f, new Color(PlainESP.constants[2], PlainESP.constants[2], PlainESP.constants[2], PlainESP.constants[3]));
                                    if (isPositive(entityPlayer.hurtTime)) {
                                        this.draw2DBox(width, height, thickness, 0.0f, new Color(PlainESP.constants[4], PlainESP.constants[5], PlainESP.constants[5], PlainESP.constants[4]));
                                        if (-" ".length() == "   ".length()) {
                                            return;
                                        }
                                    } else {
                                        this.draw2DBox(width, height, thickness, 0.0f, ThemeUtil.getThemeColor(index, ThemeType.GENERAL, 0.5f));
                                    }
                                    GlStateManager.enableDepth();
                                    GL11.glPopMatrix();
                                    ++index;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Buffer sizes, colour components, GL query ids and the cipher mode.
    private static void initConstants() {
        (PlainESP.constants = new int[11])[0] = 16;
        PlainESP.constants[1] = 4;
        PlainESP.constants[2] = 0;
        PlainESP.constants[3] = 165;
        PlainESP.constants[4] = 255;
        PlainESP.constants[5] = 30;
        PlainESP.constants[6] = 2982;
        PlainESP.constants[7] = 2983;
        PlainESP.constants[8] = 2978;
        PlainESP.constants[9] = 1;
        PlainESP.constants[10] = 2;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    static {
        initConstants();
        initStrings();
    }

    private static void initStrings() {
        (PlainESP.strings = new String[PlainESP.constants[9]])[PlainESP.constants[2]] = decrypt("Fo8XoFJouPY=", "wnQUD");
    }
}
