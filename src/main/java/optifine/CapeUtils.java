/*
 * Looks up or starts an asynchronous cape download for a player, and pads each downloaded image
 * onto a canvas that is 64x32 doubled as often as needed. downloadCape builds a download address
 * and a texture key from the player's name. It reuses a finished texture registered under that
 * key, and otherwise registers a ThreadDownloadImageData whose buffer calls parseCape and then
 * gives the key to the player. All strings and numbers come from two static tables filled once in
 * the static block, and the number table must be filled first.
 */
package optifine;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.AbstractClientPlayer;
import net.minecraft.client.renderer.IImageBuffer;
import net.minecraft.client.renderer.ImageBufferDownload;
import net.minecraft.client.renderer.ThreadDownloadImageData;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.util.ResourceLocation;

import org.apache.commons.io.FilenameUtils;

public class CapeUtils {
    /**
     * Filled by initStringTable: indices 0 and 1 go before and after the player name in the
     * download address, and index 2 prefixes the texture key.
     */
    private static String[] stringTable;
    /**
     * Holds 0, 1, 2, 64, 32, 3 and 8 at indices 0 to 6, read in place of literals throughout the
     * class.
     */
    private static int[] intConstants;


    public static void downloadCape(final AbstractClientPlayer player) {
        final String playerName = player.getNameClear();
        // A null or empty name returns without touching the texture manager.
        if (null != playerName && !playerName.isEmpty()) {
            final String downloadUrl = String.valueOf(new StringBuilder(CapeUtils.stringTable[0]).append(playerName).append(CapeUtils.stringTable[1]));
            // getBaseName strips the directory and extension, so the key depends only on the
            // file-name part of the address.
            final String baseName = FilenameUtils.getBaseName(downloadUrl);
            final String capeUrl = String.valueOf(new StringBuilder(CapeUtils.stringTable[2]).append(baseName));
            final ResourceLocation capeLocation = new ResourceLocation(capeUrl);
            final TextureManager textureManager = Minecraft.getMinecraft().getTextureManager();
            final ITextureObject textureObject = textureManager.getTexture(capeLocation);
            // A registered download whose imageFound is set is reused: true assigns the cape,
            // false leaves the player without one, and both return. While imageFound is still null
            // the code falls through and registers a fresh download under the same key.
            if (null != textureObject && textureObject instanceof ThreadDownloadImageData) {
                final ThreadDownloadImageData textureCape = (ThreadDownloadImageData)textureObject;
                if (null != textureCape.imageFound) {
                    if (textureCape.imageFound) {
                        player.setLocationOfCape(capeLocation);
                    }
                    return;
                }
            }
            final IImageBuffer imageBuffer = new IImageBuffer() {
                ImageBufferDownload ibd = new ImageBufferDownload();

                @Override
                public BufferedImage parseUserSkin(final BufferedImage image) {
                    return parseCape(image);
                }

                // Runs once the downloaded image is ready, so the player gets the cape location
                // only after a successful download.
                @Override
                public void skinAvailable() {
                    player.setLocationOfCape(capeLocation);
                }
            };
            final ThreadDownloadImageData newTexture = new ThreadDownloadImageData(null, downloadUrl, null, imageBuffer);
            // intConstants[1] is 1, so this is always true.
            newTexture.pipeline = (CapeUtils.intConstants[1] != 0);
            textureManager.loadTexture(capeLocation, newTexture);
        }
    }

    /**
     * Copies the image into the top-left corner of a canvas that starts at 64x32 and doubles both
     * sides until the image fits, keeping the 2:1 shape. For a 100x40 image, one doubling gives
     * 128x64. A 22x17 image stays on 64x32.
     */
    public static BufferedImage parseCape(final BufferedImage img) {
        int width = CapeUtils.intConstants[3];
        int height = CapeUtils.intConstants[4];
        int imageWidth = img.getWidth();
        int imageHeight = img.getHeight();
        // Double the canvas size until the source image fits
        while (isLessThan(width, imageWidth) || isLessThan(height, imageHeight)) {
            width *= CapeUtils.intConstants[2];
            height *= CapeUtils.intConstants[2];
        }
        // Type 2 is BufferedImage.TYPE_INT_ARGB, so the area outside the copied image stays fully
        // transparent.
        final BufferedImage imgNew = new BufferedImage(width, height, CapeUtils.intConstants[2]);
        final Graphics g = imgNew.getGraphics();
        g.drawImage(img, CapeUtils.intConstants[0], CapeUtils.intConstants[0], null);
        g.dispose();
        return imgNew;
    }

    private static void initStringTable() {
        // Three slots, sized from intConstants[5].
        CapeUtils.stringTable = new String[CapeUtils.intConstants[5]];
        CapeUtils.stringTable[CapeUtils.intConstants[0]] = xorDecode("", "");
        CapeUtils.stringTable[CapeUtils.intConstants[1]] = decryptWithDigestKey("", "");
        CapeUtils.stringTable[CapeUtils.intConstants[2]] = decryptDes("", "");
    }

    private static void initIntConstants() {
        (CapeUtils.intConstants = new int[7])[0] = 0;
        CapeUtils.intConstants[1] = " ".length();
        CapeUtils.intConstants[2] = "  ".length();
        CapeUtils.intConstants[3] = 64;
        CapeUtils.intConstants[4] = 32;
        CapeUtils.intConstants[5] = "   ".length();
        CapeUtils.intConstants[6] = 8;
    }

    private static boolean isLessThan(final int value, final int limit) {
        return value < limit;
    }

    /**
     * Base64-decodes the input as UTF-8 text, then XORs each character with the key character at
     * the same position, cycling through the key.
     */
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = CapeUtils.intConstants[0];
        final char[] chars = encoded.toCharArray();
        for (int length = chars.length, i = CapeUtils.intConstants[0]; isLessThan(i, length); ++i) {
            final char c = chars[i];
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    /**
     * Hashes the key text, keeps the first 8 bytes as a DES key and decrypts the Base64-decoded
     * input (mode 2 is Cipher.DECRYPT_MODE). Any failure prints the trace and returns null,
     * leaving that table slot null.
     */
    private static String decryptDes(final String str, final String keyText) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), CapeUtils.intConstants[6]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            instance.init(CapeUtils.intConstants[2], secretKey);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Works like decryptDes but uses the whole digest as the key.
     */
    private static String decryptWithDigestKey(final String str, final String keyText) {
        try {
            final SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(keyText.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(CapeUtils.intConstants[2], secretKey);
            return new String(instance.doFinal(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    static {
        // initStringTable sizes and indexes its array from the number table, and the decoders read
        // it too.
        initIntConstants();
        initStringTable();
    }
}
