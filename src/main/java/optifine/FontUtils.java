/*
 * Reads font settings from properties resources and redirects font locations to alternative paths.
 * readFontProperties derives a properties resource path from a font location and loads it, while
 * readCustomCharWidths and readFloat pull values out of such a Properties object.
 * getHdFontLocation swaps a path prefix and keeps the new location only if the resource manager
 * has it. Every string constant comes from stringTable, and every integer index from intConstants,
 * both filled once by the static initializer.
 */
package optifine;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.util.ResourceLocation;

public class FontUtils
{

    /**
     * Index table used in place of integer literals; slot 4 holds -1, the parse default, and slot
     * 9 holds 8, which sizes stringTable and the truncated DES key.
     */
    private static int[] intConstants;
    /**
     * Eight entries, each assigned in initStringTable and reached through intConstants, so
     * stringTable[intConstants[5]] is index 4.
     */
    private static String[] stringTable;

    /**
     * Writes a width into widthFontCustom for each property key that starts with the stored prefix
     * and ends in an in-range character index; other keys are ignored.
     */
    public static void readCustomCharWidths(Properties props, float widthFontCustom[])
    {
        Set setKeys = props.keySet();
        Iterator iter = setKeys.iterator();
        do
        {
            if(isZero(iter.hasNext() ? 1 : 0))
            {
                break;
            }
            Object keyObj = iter.next();
            String key = (String)keyObj;
            String prefix = stringTable[intConstants[3]];
            if(isNonZero(key.startsWith(prefix) ? 1 : 0))
            {
                String suffix = key.substring(prefix.length());
                // An unparsable suffix yields -1 and is rejected by the range check below, as is
                // any index at or past widthFontCustom.length.
                int letter = Config.parseInt(suffix, intConstants[4]);
                if(isNonNegative(letter) && isLessThan(letter, widthFontCustom.length))
                {
                    String valStr = props.getProperty(key);
                    float val = Config.parseFloat(valStr, -1F);
                    // Zero is kept; negative values, the -1 parse default and NaN
                    // (compareFloatsSigned gives -1 for NaN) are skipped.
                    if(isNonNegative(compareFloatsSigned(val, 0.0F)))
                    {
                        widthFontCustom[letter] = val;
                    }
                }
            }
        } while(true);
    }

    /**
     * Base64-decodes str as UTF-8 text, then XORs each char with the key chars in turn; with a
     * 3-char key, chars 0, 1, 2 use key chars 0, 1, 2 and char 3 wraps to key char 0.
     */
    private static String xorDecodeString(String str, String f)
    {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] ca = f.toCharArray();
        int j = intConstants[0];
        char chars[] = str.toCharArray();
        int k = chars.length;
        for(int l = intConstants[0]; isLessThan(l, k); l += " ".length())
        {
            char ch = chars[l];
            sb.append((char)(ch ^ ca[j % ca.length]));
            j += " ".length();
        }

        return String.valueOf(sb);
    }

    private static boolean isLessThan(int i, int j)
    {
        return i < j;
    }

    private static boolean isNonZero(int i)
    {
        return i != 0;
    }

    /**
     * Returns an empty Properties when the path lacks the stored suffix or the resource is absent;
     * other IO errors are printed and whatever was loaded is returned.
     */
    public static Properties readFontProperties(ResourceLocation loc)
    {
        String basePath = loc.getResourcePath();
        Properties props = new Properties();
        String suffix = stringTable[intConstants[0]];
        if(isZero(basePath.endsWith(suffix) ? 1 : 0))
        {
            return props;
        }
        // Replaces the suffix with stringTable[1]: a path of "x" plus the suffix becomes "x" plus
        // stringTable[1] in the same domain.
        String filename = basePath.substring(intConstants[0], basePath.length() - suffix.length()) + stringTable[intConstants[1]];
        try
        {
            ResourceLocation locProps = new ResourceLocation(loc.getResourceDomain(), filename);
            InputStream in = Config.getResourceStream(Config.getResourceManager(), locProps);
            if(isNull(in))
            {
                return props;
            }
            Config.log(stringTable[intConstants[2]] + filename);
            props.load(in);
        }
        catch(FileNotFoundException e) { }
        catch(IOException ex)
        {
            ex.printStackTrace();
        }
        return props;
    }

    /**
     * Must run before initStringTable, which reads intConstants for both the array size and every
     * index.
     */
    private static void initIntConstants()
    {
        intConstants = new int[10];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = -1;
        intConstants[5] = 4;
        intConstants[6] = 5;
        intConstants[7] = 6;
        intConstants[8] = 7;
        intConstants[9] = 8;
    }

    /**
     * Hashes keyPhrase, keeps the first 8 digest bytes as a DES key and decrypts the Base64 input;
     * any failure prints the trace and returns null.
     */
    private static String desDecrypt(String encryptedBase64, String keyPhrase)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte key[] = sha.digest(keyPhrase.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, intConstants[9]);
            SecretKeySpec spec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // intConstants[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isZero(int i)
    {
        return i == 0;
    }

    /**
     * Gives 1 if f is greater, 0 if equal, and -1 otherwise, including when either is NaN.
     */
    private static int compareFloats(float f, float f1)
    {
        return f > f1 ? 1 : f != f1 ? -1 : 0;
    }

    /**
     * Float.MIN_VALUE serves as the parse-failure marker: "abc" parses to it, triggers the warning
     * and returns valDef, while "1.5" returns 1.5; a value that parses exactly to the marker is
     * also treated as invalid.
     */
    public static float readFloat(Properties props, String name, float valDef)
    {
        String str = props.getProperty(name);
        if(isNull(str))
        {
            return valDef;
        }
        float val = Config.parseFloat(str, 1.401298E-45F);
        if(isZero(compareFloats(val, 1.401298E-45F)))
        {
            Config.warn(stringTable[intConstants[5]] + name + stringTable[intConstants[6]] + str);
            return valDef;
        } else
        {
            return val;
        }
    }

    private static int compareFloatsSigned(float f, float f1)
    {
        return f > f1 ? 1 : f != f1 ? -1 : 0;
    }

    private static void initStringTable()
    {
        stringTable = new String[intConstants[9]];
        stringTable[intConstants[0]] = decryptWithDigestKey("", "");
        stringTable[intConstants[1]] = decryptWithDigestKey("", "");
        stringTable[intConstants[2]] = xorDecodeString("", "");
        stringTable[intConstants[3]] = desDecrypt("", "");
        stringTable[intConstants[5]] = xorDecodeString("", "");
        stringTable[intConstants[6]] = desDecrypt("", "");
        stringTable[intConstants[7]] = decryptWithDigestKey("", "");
        stringTable[intConstants[8]] = decryptWithDigestKey("", "");
    }

    /**
     * Same steps as desDecrypt, but the whole digest becomes the key with no truncation.
     */
    private static String decryptWithDigestKey(String encryptedBase64, String keyPhrase)
    {
        try
        {
            MessageDigest sha = MessageDigest.getInstance("");
            byte key[] = sha.digest(keyPhrase.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec spec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], spec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedBase64.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isNull(Object obj)
    {
        return obj == null;
    }

    private static boolean isNonNegative(int i)
    {
        return i >= 0;
    }

    /**
     * Returns loc unchanged when custom fonts are off, loc is null, its path lacks the stored
     * prefix, or the rewritten location is not an existing resource.
     */
    public static ResourceLocation getHdFontLocation(ResourceLocation loc)
    {
        if(isZero(Config.isCustomFonts() ? 1 : 0))
        {
            return loc;
        }
        if(isNull(loc))
        {
            return loc;
        }
        String basePath = loc.getResourcePath();
        String prefix = stringTable[intConstants[7]];
        String hdPrefix = stringTable[intConstants[8]];
        if(isZero(basePath.startsWith(prefix) ? 1 : 0))
        {
            return loc;
        }
        basePath = basePath.substring(prefix.length());
        // A path of prefix plus "rest" becomes hdPrefix plus "rest", in the same domain.
        basePath = hdPrefix + basePath;
        ResourceLocation locHd = new ResourceLocation(loc.getResourceDomain(), basePath);
        if(isNonZero(Config.hasResource(Config.getResourceManager(), locHd) ? 1 : 0))
        {
            return locHd;
        } else
        {
            return loc;
        }
    }

    /**
     * The order matters: initStringTable indexes through intConstants, so the integers must be set
     * first.
     */
    static
    {
        initIntConstants();
        initStringTable();
    }
}
