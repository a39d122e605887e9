package ixdaren.initclt.hack.implementation.render;

import ixdaren.initclt.Client;
import ixdaren.initclt.event.implementation.render.Render3DEvent;
import ixdaren.initclt.hack.Category;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.hack.ModuleInfo;
import ixdaren.initclt.setting.impl.ModeSetting;
import ixdaren.initclt.util.render.RenderUtil;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityChest;
import net.minecraft.tileentity.TileEntityEnderChest;

import org.lwjgl.opengl.GL11;

@ModuleInfo(name = "ChestESP", description = "Draw a box around chests", category = Category.RENDER)
public class ChestESP
extends Hack {
    private final ModeSetting mode;
    private static String[] strings;
    private static int[] constants;

    static {
        ChestESP.initConstants();
        ChestESP.initStrings();
    }

    public ChestESP() {
        this.mode = new ModeSetting(strings[ChestESP.constants[0]], (Hack)this, strings[ChestESP.constants[1]], new String[]{strings[ChestESP.constants[2]]});
    }

    @Override
    public void onRender3DEvent(Render3DEvent event) {
        String currentMode;
        switch ((currentMode = this.mode.getMode()).hashCode()) {
            case 1618: {
                if (ChestESP.isZero(currentMode.equals(strings[ChestESP.constants[3]]) ? 1 : 0)) break;
                GL11.glPushAttrib(ChestESP.constants[4]);
                GL11.glPushMatrix();
                int index = ChestESP.constants[0];
                Iterator iterator = ChestESP.mc.theWorld.loadedTileEntityList.iterator();
                "".length();
                if (" ".length() >= "   ".length()) {
                    return;
                }
                while (!ChestESP.isZero(iterator.hasNext() ? 1 : 0)) {
                    TileEntity tileEntity = (TileEntity)iterator.next();
                    // only chests and ender chests get a box
                    if (ChestESP.isZero(tileEntity instanceof TileEntityChest ? 1 : 0) && !ChestESP.isNonZero(tileEntity instanceof TileEntityEnderChest ? 1 : 0)) continue;
                    this.render(index, tileEntity);
                    ++index;
                }
                GL11.glPopMatrix();
                GL11.glPopAttrib();
                break;
            }
            default:
                break;
        }
    }

    // Key is the digest of the key text
    private static String digestKeyDecrypt(String text, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(ChestESP.constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        strings = new String[ChestESP.constants[5]];
        ChestESP.strings[ChestESP.constants[0]] = ChestESP.desDecrypt("", "");
        ChestESP.strings[ChestESP.constants[1]] = ChestESP.xorDecrypt("", "");
        ChestESP.strings[ChestESP.constants[2]] = ChestESP.desDecrypt("", "");
        ChestESP.strings[ChestESP.constants[3]] = ChestESP.digestKeyDecrypt("", "");
    }

    // Base64-decodes the text and XORs it with the repeating key
    private static String xorDecrypt(String text, String key) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = ChestESP.constants[0];
        char[] textChars = text.toCharArray();
        int length = textChars.length;
        int i = ChestESP.constants[0];
        while (ChestESP.isLess(i, length)) {
            char c = textChars[i];
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
            "".length();
            if ("  ".length() < 0) {
                return null;
            }
        }
        return String.valueOf(result);
    }

    private static void initConstants() {
        (constants = new int[7])[0] = 0;
        ChestESP.constants[1] = " ".length();
        ChestESP.constants[2] = "  ".length();
        ChestESP.constants[3] = "   ".length();
        ChestESP.constants[4] = 0x2000;
        ChestESP.constants[5] = 4;
        ChestESP.constants[6] = 0x17 ^ 0x1F;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private void render(int index, TileEntity tileEntity) {
        GL11.glPushMatrix();
        RenderManager renderManager = ChestESP.mc.getRenderManager();
        double x = tileEntity.getPos().getX() + 0.5 - renderManager.renderPosX;
        double y = tileEntity.getPos().getY() - renderManager.renderPosY;
        double z = tileEntity.getPos().getZ() + 0.5 - renderManager.renderPosZ;
        GL11.glTranslated(x, y, z);
        GL11.glRotated(-renderManager.playerViewY, 0.0, 1.0, 0.0);
        double pitch = renderManager.playerViewX;
        double pitchAxis = ChestESP.mc.gameSettings.thirdPersonView == ChestESP.constants[2] ? -1.0 : 1.0;
        GL11.glRotated(pitch, pitchAxis, 0.0, 0.0);
        float scale = 0.01f;
        GL11.glScalef(-0.01f, -0.01f, 0.01f);
        Color color = new Color(Client.CLIENT_THEME_COLOR);
        float offset = renderManager.playerViewX * 0.5f;
        RenderUtil.lineNoGl(-50.0, offset, 50.0, offset, color);
        RenderUtil.lineNoGl(-50.0, -95.0f + offset, -50.0, offset, color);
        RenderUtil.lineNoGl(-50.0, -95.0f + offset, 50.0, -95.0f + offset, color);
        RenderUtil.lineNoGl(50.0, -95.0f + offset, 50.0, offset, color);
        GL11.glPopMatrix();
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    // DES with the first bytes of the key digest
    private static String desDecrypt(String text, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), ChestESP.constants[6]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(ChestESP.constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }
}
