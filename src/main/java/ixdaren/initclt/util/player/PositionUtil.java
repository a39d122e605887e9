package ixdaren.initclt.util.player;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;

public final class PositionUtil {

    private static int[] intConstants;
    private static String[] stringConstants;

    private static final Minecraft mc;

    /**
     * Decrypts Base64-encoded Blowfish data with a key derived from the digest of the given key.
     * 
     * @param data Base64-encoded encrypted data
     * @param key key the data was encrypted with
     * @return decrypted data, or null if decryption failed
     */
    private static String decryptBlowfish(final String data, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(2, secretKeySpec);

            return new String(cipher.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    public static double getX() {
        return mc.thePlayer.posX;
    }

    public static double getY() {
        return mc.thePlayer.posY;
    }

    public static double getZ() {
        return mc.thePlayer.posZ;
    }

    public static void setXZ(double x, double z) {
        setXYZ(x, getY(), z);
    }

    public static void setY(double y) {
        setXYZ(getX(), y, getZ());
    }

    public static void setXYZ(double x, double y, double z) {
        mc.thePlayer.setPosition(x, y, z);
    }

    private static void initIntConstants() {
        intConstants = new int[3];
        intConstants[0] = (138 ^ 130) & (166 ^ 164 ^ (0xB ^ 0xC));
        intConstants[1] = 1;
        intConstants[2] = 2;
    }

    private static void initStringConstants() {
        stringConstants = new String[1];
        stringConstants[0] = decryptBlowfish("", "");
    }

    private PositionUtil() {
        throw new UnsupportedOperationException(stringConstants[0]);
    }

    static {
        initIntConstants();
        initStringConstants();
        mc = Minecraft.getMinecraft();
    }
}
