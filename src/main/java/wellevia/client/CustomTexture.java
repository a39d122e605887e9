/*
 * Holds a texture unit number, a path string and a texture object, set once in the constructor and
 * read through getters, with toString joining all three plus the texture's GL id. The label text
 * toString uses sits in a static string table filled at class load. The static block must run
 * initInts before initStrs, because initStrs sizes the table and picks its slots from the int
 * table, and decrypt reads the key length and cipher mode from it.
 */
package wellevia.client;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.renderer.texture.ITextureObject;

public class CustomTexture
{
    /**
     * Starts at ints[0], which is -1, but the only constructor overwrites it; static
     * initialization has filled ints before any instance exists, so reading it here is valid.
     */
    private int textureUnit = ints[0];
    private String path = null;
    private ITextureObject texture = null;
    /**
     * Int table from initInts: slots 1 to 3 index strs, 4 sizes strs, 5 is the DES key length and
     * 3 doubles as the cipher mode.
     */
    private static int[] ints;
    private static String[] strs;
    
    public CustomTexture(final int textureUnit, final String path, final ITextureObject texture) {
        this.textureUnit = textureUnit;
        this.path = path;
        this.texture = texture;
    }
    
    public int getTextureUnit() {
        return this.textureUnit;
    }
    
    public String getPath() {
        return this.path;
    }
    
    public ITextureObject getTexture() {
        return this.texture;
    }
    
    @Override
    public String toString() {
        // Interleaves the labels strs[0], strs[1] and strs[2] with unit, path and GL id; it calls
        // getGlTextureId, so a null texture throws here.
        return String.valueOf(new StringBuilder(CustomTexture.strs[ints[1]]).append(this.textureUnit).append(CustomTexture.strs[CustomTexture.ints[2]]).append(this.path).append(CustomTexture.strs[CustomTexture.ints[3]]).append(this.texture.getGlTextureId()));
    }
    
    static {
        // Order matters: initStrs and decrypt index ints, which would still be null if initStrs
        // ran first.
        initInts();
        initStrs();
    }
    
    private static void initInts() {
        (ints = new int[6])[0] = -" ".length();
        // Both 0x1B ^ 0xB and 0xE ^ 0x1E are 0x10, so masking one with the complement of the other
        // gives 0.
        CustomTexture.ints[1] = ((0x1B ^ 0xB) & ~(0xE ^ 0x1E));
        CustomTexture.ints[2] = " ".length();
        CustomTexture.ints[3] = "  ".length();
        CustomTexture.ints[4] = "   ".length();
        // 0x97 ^ 0x9F is 8, the byte length of a DES key.
        CustomTexture.ints[5] = (0x97 ^ 0x9F);
    }
    
    private static void initStrs() {
        (strs = new String[CustomTexture.ints[4]])[CustomTexture.ints[1]] = decrypt("", "");
        CustomTexture.strs[CustomTexture.ints[2]] = decrypt("", "");
        CustomTexture.strs[CustomTexture.ints[3]] = decrypt("", "");
    }
    
    // Base64-decodes the input and decrypts it with DES, keyed by a digest of keyStr; null on failure
    private static String decrypt(final String inputStr, final String keyStr) {
        try {
            // Arrays.copyOf cuts the digest, or zero-pads it, to exactly 8 bytes, so SecretKeySpec
            // receives a DES-sized key.
            final SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(keyStr.getBytes(StandardCharsets.UTF_8)), CustomTexture.ints[5]), "DES");
            final Cipher desCipher = Cipher.getInstance("DES");
            // ints[3] is 2, the value of Cipher.DECRYPT_MODE.
            desCipher.init(CustomTexture.ints[3], key);
            return new String(desCipher.doFinal(Base64.getDecoder().decode(inputStr.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
