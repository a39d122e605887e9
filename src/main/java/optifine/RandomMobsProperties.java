/*
 * Chooses the texture for a mob that has random texture variants, in one of two forms: a plain
 * array of resource locations picked by the entity's randomMobsId, or an ordered array of
 * RandomMobsRule objects parsed from a Properties file. The static block fills intConstants before
 * stringConstants because initStringConstants reads its array size and slot indexes from
 * intConstants. Both constructors derive name and basePath from the path through ConnectedParser,
 * and each fills exactly one of the two forms. isValid checks whichever form is present, and
 * getTextureLocation falls back from matching rules to the plain array and then to the caller's
 * location.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.entity.EntityLiving;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.biome.BiomeGenBase;

public class RandomMobsProperties {
    public String name = null;
    public String basePath = null;
    /**
     * Set only by the path-and-array constructor; the Properties constructor leaves it null.
     */
    public ResourceLocation[] resourceLocations = null;
    /**
     * Set only by the Properties constructor; each rule comes from a numbered group of properties,
     * kept in ascending rule number.
     */
    public RandomMobsRule[] rules = null;

    /**
     * Integer table used for array slots, loop starts, parse defaults and the boolean results of
     * isValid; it must be filled before stringConstants.
     */
    private static int[] intConstants;
    /**
     * Holds the property-key prefixes, the ConnectedParser argument and the warning texts, each
     * produced at class load by one of the three decoding helpers below.
     */
    private static String[] stringConstants;

    private static void initStringConstants() {
        // The size comes from intConstants; decryptDes and decryptDesWithAlgorithm return null on
        // any exception, so a slot they fill may hold null.
        stringConstants = new String[intConstants[16]];
        stringConstants[intConstants[0]] = decryptDes("", "");
        stringConstants[intConstants[1]] = decryptDesWithAlgorithm("", "");
        stringConstants[intConstants[2]] = decodeXor("", "");
        stringConstants[intConstants[3]] = decryptDes("", "");
        stringConstants[intConstants[4]] = decodeXor("", "");
        stringConstants[intConstants[5]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptDesWithAlgorithm("", "");
        stringConstants[intConstants[7]] = decodeXor("", "");
        stringConstants[intConstants[9]] = decryptDes("", "");
        stringConstants[intConstants[11]] = decryptDes("", "");
        stringConstants[intConstants[12]] = decryptDes("", "");
        stringConstants[intConstants[13]] = decryptDes("", "");
        stringConstants[intConstants[14]] = decodeXor("", "");
        stringConstants[intConstants[15]] = decodeXor("", "");
    }

    /**
     * Fallback height range for rule number n, read from two keys made of a stringConstants prefix
     * plus n. Returns null when both keys are absent or either value is negative. Config.parseInt
     * gets -1 (intConstants[8]) as its default, so text that does not parse also takes the
     * negative branch and is reported with a warning.
     */
    private RangeListInt parseMinMaxHeight(Properties p_parseMinMaxHeight_1_,  int p_parseMinMaxHeight_2_)
    {
        String s = p_parseMinMaxHeight_1_.getProperty(String.valueOf(new StringBuilder(stringConstants[intConstants[6]]).append(p_parseMinMaxHeight_2_)));
        String s1 = p_parseMinMaxHeight_1_.getProperty(String.valueOf(new StringBuilder(stringConstants[intConstants[7]]).append(p_parseMinMaxHeight_2_)));

        if (isNull(s) && isNull(s1))
        {
            return null;
        }
        else
        {
            // Lower bound used when only the upper key is given.
            int i = intConstants[0];

            if (isNotNull(s))
            {
                i = Config.parseInt(s, intConstants[8]);

                if (isNegative(i))
                {
                    Config.warn(String.valueOf(new StringBuilder(stringConstants[intConstants[9]]).append(s)));
                    return null;
                }
            }

            // Upper bound used when only the lower key is given.
            int j = intConstants[10];

            if (isNotNull(s1))
            {
                j = Config.parseInt(s1, intConstants[8]);

                if (isNegative(j))
                {
                    Config.warn(String.valueOf(new StringBuilder(stringConstants[intConstants[11]]).append(s1)));
                    return null;
                }
            }

            if (isNegative(j))
            {
                Config.warn(String.valueOf(new StringBuilder(stringConstants[intConstants[12]]).append(s).append(stringConstants[intConstants[13]]).append(s1)));
                return null;
            }
            else
            {
                // Wraps the single range in a RangeListInt, the same type parseRangeListInt
                // returns, so RandomMobsRule receives one shape either way.
                RangeListInt rangelistint = new RangeListInt();
                rangelistint.addRange(new RangeInt(i, j));
                return rangelistint;
            }
        }
    }

    private static void initIntConstants() {
        intConstants = new int[17];
        intConstants[0] = (0xE4 ^ 0x85 ^ (0x76 ^ 0x20)) & (111 + 38 - -12 + 23 ^ 92 + 81 - 113 + 83 ^ -" ".length());
        intConstants[1] = " ".length();
        intConstants[2] = "  ".length();
        intConstants[3] = "   ".length();
        intConstants[4] = 0xBE ^ 0xBA;
        intConstants[5] = (0x1F ^ 0x38 ^ (0xA5 ^ 0x87));
        intConstants[6] = 0xA1 ^ 0xA7;
        intConstants[7] = 0x1A ^ 0x1D;
        intConstants[8] = -" ".length();
        intConstants[9] = 0xA2 ^ 0xAA;
        intConstants[10] = (~0x645A & 0x655A);
        intConstants[11] = 0x4B ^ 0x42;
        intConstants[12] = (0xCD ^ 0xC7);
        intConstants[13] = (0x4D ^ 0x46);
        intConstants[14] = (0x3A ^ 0x36);
        intConstants[15] = (0xD3 ^ 0xBC ^ (0x15 ^ 0x77));
        intConstants[16] = 0x15 ^ 0x1B;
    }

    static {
        initIntConstants();
        initStringConstants();
    }

    /**
     * Plain-array form: no rules are parsed, so getTextureLocation picks from resourceLocations by
     * entity id.
     */
    public RandomMobsProperties(String path,  ResourceLocation[] resourceLocations)
    {
        ConnectedParser connectedparser = new ConnectedParser(stringConstants[intConstants[0]]);
        this.name = connectedparser.parseName(path);
        this.basePath = connectedparser.parseBasePath(path);
        this.resourceLocations = resourceLocations;
    }

    /**
     * Rule form: resourceLocations stays null, so only the rules decide the texture, and loc is
     * returned when none match.
     */
    public RandomMobsProperties(Properties props,  String path,  ResourceLocation defaultTexLoc)
    {
        ConnectedParser connectedparser = new ConnectedParser(stringConstants[intConstants[1]]);
        this.name = connectedparser.parseName(path);
        this.basePath = connectedparser.parseBasePath(path);
        this.rules = parseRules(props, defaultTexLoc, connectedparser);
    }

    /**
     * Rule number k is one more than the loop index, and the loop is bounded by props.size(). Each
     * rule needs at least one key, so the bound reaches the highest usable rule number only when
     * numbers have no large gaps. A missing number is skipped: rules 1 and 3 give a two-element
     * array. Only the first key is required; the other lookups may pass null to the parser.
     */
    private RandomMobsRule[] parseRules(Properties props,  ResourceLocation defaultTexLoc,  ConnectedParser cp)
    {
        List list = new ArrayList();
        int i = props.size();

        for (int j = intConstants[0]; !isGreaterOrEqual(j, i); ++j)
        {
            int k = j + intConstants[1];
            String s = props.getProperty(String.valueOf(new StringBuilder(stringConstants[intConstants[2]]).append(k)));

            if (isNotNull(s))
            {
                int[] aint = cp.parseIntList(s);
                int[] aint1 = cp.parseIntList(props.getProperty(String.valueOf(new StringBuilder(stringConstants[intConstants[3]]).append(k))));
                BiomeGenBase[] abiomegenbase = cp.parseBiomes(props.getProperty(String.valueOf(new StringBuilder(stringConstants[intConstants[4]]).append(k))));
                RangeListInt rangelistint = cp.parseRangeListInt(props.getProperty(String.valueOf(new StringBuilder(stringConstants[intConstants[5]]).append(k))));

                // Falls back to the separate min/max keys only when no range list was obtained
                // from the range key.
                if (isNull(rangelistint))
                {
                    rangelistint = parseMinMaxHeight(props, k);
                }

                // Appending in loop order keeps the rules in ascending k, so the first-match
                // search in getTextureLocation follows the file's numbering.
                RandomMobsRule randommobsrule = new RandomMobsRule(defaultTexLoc, aint, aint1, abiomegenbase, rangelistint);
                list.add(randommobsrule);
            }
        }

        RandomMobsRule[] arandommobsrule = (RandomMobsRule[])list.toArray(new RandomMobsRule[list.size()]);
        return arandommobsrule;
    }

    /**
     * Fails when neither form was set, when any rule fails its own isValid, or when any listed
     * resource is missing. The first failure returns at once and stops the remaining checks.
     */
    public boolean isValid(String path)
    {
        if (isNull(this.resourceLocations) && isNull(this.rules))
        {
            Config.warn(String.valueOf(new StringBuilder(stringConstants[intConstants[14]]).append(path)));
            return intConstants[0] != 0;
        }
        else
        {
            if (isNotNull(this.rules))
            {
                for (int i = intConstants[0]; !isGreaterOrEqual(i, this.rules.length); ++i)
                {
                    RandomMobsRule randommobsrule = this.rules[i];

                    // The boolean is mapped to intConstants slots and then tested with isZero; the
                    // branch is taken when the rule reports itself invalid.
                    if (isZero(randommobsrule.isValid(path) ? intConstants[1] : intConstants[0]))
                    {
                        return intConstants[0] != 0;
                    }
                }
            }

            if (isNotNull(this.resourceLocations))
            {
                for (int j = intConstants[0]; !isGreaterOrEqual(j, this.resourceLocations.length); ++j)
                {
                    ResourceLocation resourcelocation = this.resourceLocations[j];

                    // A missing resource is reported with its resource path rather than the
                    // properties path.
                    if (isZero(Config.hasResource(resourcelocation) ? intConstants[1] : intConstants[0]))
                    {
                        Config.warn(String.valueOf(new StringBuilder(stringConstants[intConstants[15]]).append(resourcelocation.getResourcePath())));
                        return intConstants[0] != 0;
                    }
                }
            }

            return intConstants[1] != 0;
        }
    }

    /**
     * The first rule that matches the entity decides, receiving entity.randomMobsId to pick among
     * its own textures. Without a match, the plain array is indexed by id modulo its length: id 7
     * with 3 textures gives index 1.
     */
    public ResourceLocation getTextureLocation( ResourceLocation loc,  EntityLiving entity)
    {
        if (isNotNull(this.rules))
        {
            for (int i = intConstants[0]; !isGreaterOrEqual(i, this.rules.length); ++i)
            {
                RandomMobsRule randommobsrule = this.rules[i];

                if (isNonZero(randommobsrule.matches(entity) ? intConstants[1] : intConstants[0]))
                {
                    return randommobsrule.getTextureLocation(loc, entity.randomMobsId);
                }
            }
        }

        if (isNotNull(this.resourceLocations))
        {
            int j = entity.randomMobsId;
            int k = j % this.resourceLocations.length;
            return this.resourceLocations[k];
        }
        else
        {
            return loc;
        }
    }

    /**
     * Small predicate helpers used by the tests throughout the class.
     */
    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNegative(int value) {
        return value < 0;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isGreaterOrEqual(int value, int length) {
        return value >= length;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    /**
     * Hashes the password with the named digest, truncates the digest to intConstants[9] bytes for
     * a DES key, then decrypts the Base64-decoded input and reads it as UTF-8. Any exception is
     * printed and yields null.
     */
    private static String decryptDes(String encryptedString, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");

            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Same steps as decryptDes, but the full digest becomes the key and the key and cipher
     * algorithms come from the string arguments.
     */
    private static String decryptDesWithAlgorithm(String encryptedString, String password) {
        try {
            SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");

            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with a key character chosen by position
     * modulo the key length, cycling through the key. Unlike the DES helpers, it does not catch
     * exceptions, so malformed Base64 throws to the caller.
     */
    private static String decodeXor(String encodedString, String password) {
        String decodedString = new String(Base64.getDecoder().decode(encodedString.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decryptedString = new StringBuilder();
        char[] keys = password.toCharArray();
        int keyIndex = intConstants[0];
        for (char c : decodedString.toCharArray()) {
            char key = keys[keyIndex % keys.length];
            char decryptedChar = (char) (c ^ key);
            decryptedString.append(decryptedChar);
            keyIndex++;
        }
        return decryptedString.toString();
    }
}
