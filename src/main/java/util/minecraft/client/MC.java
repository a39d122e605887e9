/*
 * Sets the game client's timer speed through reflection, taking the target field's name from a
 * string pool filled once by the static initializer. initConstants must run before initStrings
 * because decryption, the pool size and the pool index all read the constants array. setTimerSpeed
 * then finds the field by that pooled name, opens its access and writes the new speed into the
 * client's Timer.
 */
package util.minecraft.client;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Timer;

public class MC
{
    // Decrypted strings, filled once in the static initializer
    private static String[] stringPool;
    // Small integer constants used as indices and flags
    private static int[] constants;

    public static void setTimerSpeed(final float timerSpeed) throws Exception
    {
        final Field timerField = Minecraft.class.getDeclaredField(MC.stringPool[MC.constants[0]]);
        // constants[1] is one, so this passes true and lets a private field be read.
        timerField.setAccessible(MC.constants[1] != 0);
        final Timer timer = (Timer)timerField.get(Minecraft.getMinecraft());
        timer.timerSpeed=timerSpeed;
    }

    // Decodes Base64 input and decrypts it with Blowfish, keyed by the MD5 of the given key
    private static String decryptBlowfish(final String input, final String key) {
        try {
            final SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)),"Blowfish");
            final Cipher cipher = Cipher.getInstance("Blowfish");
            // constants[2] is two, the value of Cipher.DECRYPT_MODE.
            cipher.init(MC.constants[2], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure prints the trace and returns null, which leaves a null name in the pool.
            return null;
        }
    }
    
    private static void initConstants() {
        (MC.constants = new int[3])[0] = (0x92 ^ 0xc1 ^ (0x76 ^ 0x79)) & (44 + 200 - 78 + 35 ^ 127 + 131 - 118 + 9 ^ -" ".length());
        MC.constants[1] = " ".length();
        MC.constants[2] = "  ".length();
    }
    
    private static void initStrings() {
        (MC.stringPool = new String[MC.constants[1]])[MC.constants[0]] = decryptBlowfish("4tZe5Mgfok0=", "OUpnC");
    }
    
    static {
        initConstants();
        initStrings();
    }
}
