/*
 * Reads typed values from Gson JSON objects, falling back to a caller default when a field is
 * absent, and parses fixed-length float and int arrays from JSON elements. The array parsers
 * return their default for a null element, throw JsonParseException when the size differs from the
 * expected count, and otherwise convert each element in order. Their error text is assembled from
 * a string table that the static initializer builds at class load. The int table is filled first
 * because the string table takes its size, its slot indices and the cipher mode from it.
 */
package optifine;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Json
{
    private static int[] intConstants;
    private static String[] stringConstants;

    /**
     * Order matters: initStringConstants and the decrypt helpers read intConstants, so swapping
     * these calls would index a null array.
     */
    static
    {
        initIntConstants();
        initStringConstants();
    }

    /**
     * Only a Java null from get falls back to def; an explicit JSON null is a JsonNull object, so
     * it reaches getAsFloat instead of returning def.
     */
    public static float getFloat(JsonObject jsonObj, String field, float def)
    {
        var jsonElem = jsonObj.get(field);
        if (isNull(jsonElem))
        {
            return def;
        }
        else
        {
            return jsonElem.getAsFloat();
        }
    }

    public static boolean getBoolean(JsonObject jsonObj, String field, boolean def)
    {
        var jsonElem = jsonObj.get(field);
        if (isNull(jsonElem))
        {
            return def;
        }
        else
        {
            return jsonElem.getAsBoolean();
        }
    }

    /**
     * Passing null as the default makes a missing field come back as null rather than throwing.
     */
    public static String getString(JsonObject jsonObj, String field)
    {
        return getString(jsonObj, field, null);
    }

    public static String getString(JsonObject jsonObj, String field, String def)
    {
        var jsonElem = jsonObj.get(field);
        if (isNull(jsonElem))
        {
            return def;
        }
        else
        {
            return jsonElem.getAsString();
        }
    }

    public static float[] parseFloatArray(JsonElement jsonElem, int len)
    {
        return parseFloatArray(jsonElem, len, null);
    }

    /**
     * With count 3, [1, 2.5, 4] yields {1f, 2.5f, 4f}, while [1, 2] throws with a message made of
     * table strings, the actual size 2, the count 3 and the array's JSON text.
     */
    public static float[] parseFloatArray(JsonElement jsonElem, int count, float[] def)
    {
        if (isNull(jsonElem))
        {
            return def;
        }
        else
        {
            var array = jsonElem.getAsJsonArray();

            // The size check comes before allocation, so callers can rely on the returned array
            // having exactly count entries.
            if (notEqual(array.size(), count))
            {
                throw new JsonParseException(String.valueOf(new StringBuilder(stringConstants[intConstants[0]]).append(array.size()).append(stringConstants[intConstants[1]]).append(count).append(stringConstants[intConstants[2]]).append(array)));
            }
            else
            {
                var afloat = new float[array.size()];
                for (int i = intConstants[0]; !greaterOrEqual(i, afloat.length); ++i)
                {
                    afloat[i] = array.get(i).getAsFloat();
                }

                return afloat;
            }
        }
    }

    public static int[] parseIntArray(JsonElement jsonElem, int count)
    {
        return parseIntArray(jsonElem, count, null);
    }

    /**
     * Mirrors the float parser but converts each element with getAsInt, and its message uses table
     * slots 3 to 5 instead of 0 to 2.
     */
    public static int[] parseIntArray(JsonElement jsonElem, int count, int[] def)
    {
        if (isNull(jsonElem))
        {
            return def;
        }
        else
        {
            var array = jsonElem.getAsJsonArray();

            if (notEqual(array.size(), count))
            {
                throw new JsonParseException(String.valueOf(new StringBuilder(stringConstants[intConstants[3]]).append(array.size()).append(stringConstants[intConstants[4]]).append(count).append(stringConstants[intConstants[5]]).append(array)));
            }
            else
            {
                var aint = new int[array.size()];
                for (int i = intConstants[0]; !greaterOrEqual(i, aint.length); ++i)
                {
                    aint[i] = array.get(i).getAsInt();
                }

                return aint;
            }
        }
    }

    /**
     * These small predicates wrap plain comparisons so each branch and loop condition above reads
     * as a method call.
     */
    private static boolean isNull(Object val)
    {
        return val == null;
    }

    private static boolean greaterOrEqual(int v1, int v2)
    {
        return v1 >= v2;
    }

    private static boolean notEqual(int v1, int v2)
    {
        return v1 != v2;
    }

    private static boolean lessThan(int v1, int v2)
    {
        return v1 < v2;
    }

    // Constant table holding the values 0, 1, 2, 3, 4, 5, 6, 8
    private static void initIntConstants()
    {
        intConstants = new int[8];
        intConstants[0] = (9 + 147 - 24 + 73 ^ 54 + 44 - 52 + 89) & (0xa5 ^ 0xb2 ^ (0xd4 ^ 0x89) ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 81 + 55 - 100 + 114 ^ 91 + 85 - 62 + 32;
        intConstants[5] = 0x4a ^ 0xc ^ (0x29 ^ 0x6a);
        intConstants[6] = 0x71 ^ 0x77;
        intConstants[7] = 0x4e ^ 0x46;
    }

    /**
     * Six slots are assigned, indexed through intConstants[0] to [5], matching the slots the two
     * array parsers read when they build messages.
     */
    private static void initStringConstants()
    {
        stringConstants = new String[intConstants[6]];
        stringConstants[intConstants[0]] = decodeXorString("", "");
        stringConstants[intConstants[1]] = decryptDes("", "");
        stringConstants[intConstants[2]] = decodeXorString("", "");
        stringConstants[intConstants[3]] = decodeXorString("", "");
        stringConstants[intConstants[4]] = decodeXorString("", "");
        stringConstants[intConstants[5]] = decryptCipher("", "");
    }

    /**
     * Builds a DES key from the first 8 bytes of a digest of the key's UTF-8 bytes, Base64-decodes
     * the input and runs it through the cipher. Any exception is printed and turns into a null
     * table entry instead of stopping class loading.
     */
    private static String decryptDes(String encoded, String key)
    {
        try
        {
            var secretkeyspec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            var cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[2], secretkeyspec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same flow as decryptDes, but the whole digest becomes the key and the algorithm comes from
     * the string arguments.
     */
    private static String decryptCipher(String encoded, String key)
    {
        try
        {
            var secretkeyspec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            var cipher = Cipher.getInstance("");
            cipher.init(intConstants[2], secretkeyspec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at i modulo the
     * key length, so with a three-character key the fourth character reuses the first key
     * character.
     */
    private static String decodeXorString(String encoded, String key)
    {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        var stringbuilder = new StringBuilder();
        var keyChars = key.toCharArray();
        int i = intConstants[0];
        var encodedChars = encoded.toCharArray();
        int j = encodedChars.length;

        // i and k start from the same entry and rise together, so i only carries the position into
        // the repeating key.
        for (int k = intConstants[0]; lessThan(k, j); ++k)
        {
            char c0 = encodedChars[k];
            stringbuilder.append((char)(c0 ^ keyChars[i % keyChars.length]));
            ++i;
        }

        return String.valueOf(stringbuilder);
    }
}
