/*
 * Shows a colour-choice screen: a column of ten square swatches stacked up from the bottom-left
 * corner under a title. Clicking a swatch makes its colour the client theme colour, saves it and
 * opens GuiCMenu. drawScreen and mouseClicked each rebuild the same swatch rectangles from
 * colorsRGB on every call, so drawing and hit testing only line up while both loops keep the same
 * geometry. The static block fills the int table first, then the string table that drawing reads.
 */
package ixdaren.initclt.hud;

import ixdaren.initclt.Client;
import ixdaren.initclt.MCInstances;
import ixdaren.initclt.util.render.RenderUtil;

import java.awt.Color;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;

public class GuiSetupClient extends GuiScreen implements MCInstances {
    /**
     * Read from index 1 up; entry i's swatch top sits i*20 pixels above the bottom edge, so extra
     * entries extend the column upward.
     */
    Color[] colorsRGB;
    private static int[] intConstants;
    private static String[] stringConstants;


    public GuiSetupClient(){
        // slot 0 stays empty; the swatches are read from index 1 on
        colorsRGB = new Color[]{
                null,
                Color.red,
                Color.GREEN,
                Color.white,
                Color.yellow,
                new Color(255,179,179),
                Color.blue,
                new Color(255,120,0),
                Color.cyan,
                Color.magenta,
                Color.pink
        };
    }

    /**
     * Swatch rectangle in which height holds the bottom y coordinate rather than a size, as both
     * drawRect and the hit test use it; original marks the swatch that gets a text label.
     */
    private class Position {
        public int x, y, width, height, color;
        public boolean original;

        public Position(int x,int y,int width,int height,Color c,boolean original){
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.color = c.getRGB();
            this.original = original;
        }

        public Position(int x, int y, int width, int height, Color c){
            this(x,y,width,height,c,false);
        }


    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        // When string slot 0 equals Client.DISPLAY the stock darkened background is drawn,
        // otherwise the client's texture background.
        if( Client.DISPLAY.equals(stringConstants[intConstants[11]]) ){
            this.drawDefaultBackground();
        }else{
            HudManager.drawBackground();
        }
        // The title is centred horizontally at y = height/2 - height/3; on a 240-high screen that
        // is 120 - 80 = 40.
        fontRenderer.drawCenteredStringWithShadow(String.valueOf(Client.CLIENT_NAME + stringConstants[intConstants[1]]), ( width / intConstants[2] ), ( height / intConstants[2] ) - ( height / intConstants[3] ), Client.CLIENT_THEME_COLOR);
        List<Position> colors = new ArrayList<>();
        ScaledResolution scaledResolution = new ScaledResolution(Minecraft.getMinecraft() );
        // i runs from 1 to 10; with a scaled height of 240, swatch 1 spans y 220 to 240 and swatch
        // 10 spans y 40 to 60.
        for(int i = intConstants[1]; i < (colorsRGB.length); i++){
            // Only swatch 5, the (255,179,179) entry, is flagged original, because 1 != 0 is true.
            if(i == intConstants[5]){
                colors.add(new Position(intConstants[11], scaledResolution.getScaledHeight() - ((i ) * intConstants[15]), intConstants[15], scaledResolution.getScaledHeight() - ((i ) * intConstants[15]) + intConstants[15], colorsRGB[i], intConstants[1] != 0));
            }else {
                colors.add(new Position(intConstants[11], scaledResolution.getScaledHeight() - ((i) * intConstants[15]), intConstants[15], scaledResolution.getScaledHeight() - ((i) * intConstants[15]) + intConstants[15], colorsRGB[i]));
            }
        }
        int node = intConstants[1];
        for( Position position : colors ){
            Gui.drawRect(0.0, position.y, 20.0, position.height, position.color);
            if(position.original) {
                // The label sits just right of the 20-pixel swatch, 15 pixels above its bottom
                // edge.
                fontRenderer.drawString(stringConstants[intConstants[2]], 23.0F, position.height - intConstants[16], Color.black.getRGB());
            }
            node++;
        }
        RenderUtil.color(Color.white);
    }


    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException {
        List<Position> colors = new ArrayList<>();
        ScaledResolution scaledResolution = new ScaledResolution(Minecraft.getMinecraft() );
        for(int i = intConstants[1]; i < (colorsRGB.length); i++){
            // Rebuilds the geometry drawScreen uses; the original flag plays no part in hit
            // testing.
            colors.add(new Position(intConstants[11], scaledResolution.getScaledHeight() - (i * intConstants[15]), intConstants[15], scaledResolution.getScaledHeight() - (i * intConstants[15]) + intConstants[15], colorsRGB[i]));
        }
        int node = intConstants[1];
        for( Position position : colors ){
            // Bounds are inclusive and neighbouring swatches share an edge, so a click exactly on
            // a boundary matches two swatches, and since the loop does not stop, the higher
            // swatch's colour is the one kept.
            if ( mouseX >= 0 && mouseY >= position.y && mouseX <= (intConstants[15]) && mouseY <= position.height ) {
                Client.CLIENT_THEME_COLOR = position.color;
                // The theme colour is assigned before saving so that the new value is what gets
                // stored.
                Client.saveColor();
                MCInstances.mc.displayGuiScreen(new GuiCMenu());
            }
            node++;
        }
    }

    static {
        // Must run before initStringConstants, whose array size and decoders index into
        // intConstants.
        initIntConstants();
        initStringConstants();
    }

    private static String desDecryptWithEmptyKey(String cipherText, String keyString) {
        try {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(keyString.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // decodes the screen's title suffix, background marker and label text
    private static void initStringConstants() {
        stringConstants = new String[intConstants[3]];
        stringConstants[intConstants[11]] = xorDecode("", "");
        stringConstants[intConstants[1]] = desDecryptWithDigestKey("", "");
        stringConstants[intConstants[2]] = desDecryptWithEmptyKey("", "");
    }

    private static String desDecryptWithDigestKey(String cipherText, String keyString) {
        try {
            // The digest is cut to its first 8 bytes, the key length DES takes.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf((MessageDigest.getInstance("")).digest(keyString.getBytes(StandardCharsets.UTF_8)), intConstants[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretKey);
            byte[] decrypted = cipher.doFinal(Base64.getDecoder().decode(cipherText.getBytes(StandardCharsets.UTF_8)));
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int a, int b) {
        return a < b;
    }

    /**
     * Base64-decodes the input as UTF-8, then XORs each character with the key character at the
     * same index modulo the key length, so a two-character key alternates; a non-empty input with
     * an empty key throws ArithmeticException on the modulo.
     */
    private static String xorDecode(String encodedString, String keyStr) {
        encodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] key = keyStr.toCharArray();
        int keyIndex = intConstants[11];
        char[] charArray = encodedString.toCharArray();
        int length = charArray.length;
        int i = intConstants[11];
        while (isLessThan(i, length)) {
            char character = charArray[i];
            result.append((char) (character ^ key[keyIndex % key.length]));
            keyIndex++;
            i++;
        }
        return String.valueOf(result);
    }

    private static void initIntConstants() {
        // Slot 11 holds 0 and slot 1 holds 1, used as loop starts and array slots; slot 15 is the
        // swatch size 20, slot 16 the label offset 15, and slot 12 the DES key length 8.
        intConstants = new int[17];
        intConstants[0] = 11;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = 5;
        intConstants[6] = 255;
        intConstants[7] = 179;
        intConstants[8] = 6;
        intConstants[9] = 7;
        intConstants[10] = 120;
        intConstants[11] = 0;
        intConstants[12] = 8;
        intConstants[13] = 9;
        intConstants[14] = 10;
        intConstants[15] = 20;
        intConstants[16] = 15;
    }
}
