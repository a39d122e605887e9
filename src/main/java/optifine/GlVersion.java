/*
 * Stores a version as major, minor and release numbers plus an optional suffix, and renders it
 * either as one packed integer or as a string joined by separators. The separators live in a
 * static four-slot table that the static initialiser fills after the index table, because both the
 * table indices and the cipher settings read values from constants. Each separator comes from one
 * of three private decoding helpers; the two cipher-based ones print the stack trace and return
 * null on any exception.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class GlVersion
{
    private int major;
    private int minor;
    private int release;
    /**
     * Null selects the toString form that uses strings[0] and strings[1]; non-null selects
     * strings[2] and strings[3] and appends the suffix.
     */
    private String suffix;

    /**
     * Chains to the three-argument form, so release defaults to 0 and suffix to null.
     */
    public GlVersion(int major, int minor)
    {
        this(major, minor, 0);
    }

    public GlVersion(int major, int minor, int release)
    {
        this(major, minor, release, (String)null);
    }

    public GlVersion(int major, int minor, int release, String suffix)
    {
        this.major = major;
        this.minor = minor;
        this.release = release;
        this.suffix = suffix;
    }

    public int getMajor()
    {
        return this.major;
    }

    public int getMinor()
    {
        return this.minor;
    }

    public int getRelease()
    {
        return this.release;
    }

    public int toInt()
    {
        // Packs into three decimal digits, clamping release to 9, e.g. 4.5.0 gives 450 and 4.5.12
        // gives 459; a two-digit minor skips release, so 4.10.x gives 410.
        return this.minor > 9 ? this.major * 100 + this.minor : (this.release > 9 ? this.major * 100 + this.minor * 10 + 9 : this.major * 100 + this.minor * 10 + this.release);
    }

    @Override
    public String toString()
    {
        // With the table built as below, constants[0], [4], [5] and [6] evaluate to 0, 1, 2 and 3.
        return this.suffix == null ? "" + this.major + strings[constants[0]] + this.minor + strings[constants[4]] + this.release : "" + this.major + strings[constants[5]] + this.minor + strings[constants[6]] + this.release + this.suffix;
    }
    
    private static int[] constants;
    private static String[] strings;
    
    /**
     * Order matters: initStrings reads constants for array size, slot indices, key length and
     * cipher mode.
     */
    static
    {
    	initConstants();
        initStrings();
    }
    
    private static String decryptBase64(String input, String key)
    {
    	try
    	{
    		// The key bytes are the digest of the key string, not the string itself.
    		SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
    		Cipher cipher = Cipher.getInstance("");
    		cipher.init(constants[5], secretKeySpec);
    		return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		return null;
    	}
    }
    
    private static String decryptDesBase64(String input, String key)
    {
    	try
    	{
    		// The digest is cut to constants[8] bytes, which is 8, the byte length a DES key
    		// takes.
    		SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), constants[8]), "DES");
    		Cipher cipher = Cipher.getInstance("DES");
    		cipher.init(constants[5], secretKeySpec);
    		return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		return null;
    	}
    }
    
    // Base64-decodes the input, then XORs each char with the repeating key
    private static String decodeXorBase64(String base64Encoded, String xorKey)
    {
    	base64Encoded = new String(Base64.getDecoder().decode(base64Encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    	StringBuilder stringBuilder = new StringBuilder();
    	char[] chars = xorKey.toCharArray();
    	int keyLength = 0;
    	char[] base64Chars = base64Encoded.toCharArray();
    	int base64Length = base64Chars.length;
    	for (int i = 0; i < base64Length; i++)
    	{
    		char c = base64Chars[i];
    		// The key index wraps by modulo, so with a 3-char key the fourth char uses key char 0.
    		stringBuilder.append((char)((int)c ^ (int)chars[keyLength % chars.length]));
    		keyLength++;
    	}
    	return stringBuilder.toString();
    }
    
    private static void initConstants()
    {
        constants = new int[9];
        constants[0] = 0x00 ^ (0xad ^ 0x96) & ~(0x4a ^ 0x71);
        constants[1] = 0x21 ^ 0x28;
        constants[2] = 0x6a ^ 0xe;
        constants[3] = 0xc ^ 6;
        constants[4] = 0 ^ 1;
        constants[5] = 1 ^ 3;
        constants[6] = 3 ^ 0;
        constants[7] = (0x47 ^ 0x1e) ^ (0x26 ^ 0x7b);
        constants[8] = 0x25 ^ 0x2d;
    }
    
    // Separators used by toString
    private static void initStrings()
    {
        // Size is 3 + 1, giving four slots.
        strings = new String[constants[6] + constants[4]];
        strings[constants[0] - constants[0]] = decryptDesBase64("", "");
        strings[constants[5] - constants[4]] = decodeXorBase64("", "");
        strings[constants[5]] = decodeXorBase64("", "");
        strings[constants[6]] = decryptBase64("", "");
    }
}
