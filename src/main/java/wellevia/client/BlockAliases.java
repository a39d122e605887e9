/*
 * Maps a block id and metadata to an alias block id, using rules loaded from a shader pack's
 * properties resource. update clears the table, reads each key made of a fixed prefix and a block
 * id, parses its value into match blocks, and files the resulting alias under every block id it
 * matches. getMappedBlockId looks up the bucket for the incoming id and returns the first alias
 * whose matches check passes, or the input id unchanged. The table is shared static state that
 * stays null until a load adds at least one alias. A static initializer fills the index and text
 * constants before any other method runs.
 */
package wellevia.client;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import optifine.Config;
import optifine.ConnectedParser;
import optifine.MatchBlock;
import optifine.PropertiesOrdered;
import optifine.StrUtils;

public class BlockAliases
{
    /**
     * Index table used in place of literals; its null initializer runs before the static block,
     * which then fills it. For example, intConstants[5] holds -1 and intConstants[10] holds 9.
     */
    private static int[] intConstants = null;
    private static String[] stringConstants;
    /**
     * Indexed by matched block id; a slot is null when no alias matches that id, and the whole
     * table is null when nothing is loaded.
     */
    private static BlockAlias[][] blockAliases = null;

    static
    {
        // Must run first: initStringConstants and the decode helpers it calls read intConstants.
        initIntConstants();
        initStringConstants();
    }

    /**
     * Adds the alias to the bucket of every id it matches. For example, matching ids {3, 7} on an
     * empty list pads it with nulls up to size 8, then creates buckets at 3 and 7 that each hold
     * the alias.
     */
    private static void addToList(List<List<BlockAlias>> blocksAliasesList, BlockAlias ba)
    {
        int[] matchBlockIds = ba.getMatchBlockIds();

        for (int i = intConstants[0]; !isAtLeast(i, matchBlockIds.length); ++i)
        {
            int blockId = matchBlockIds[i];

            // grow the list so that blockId is a valid index
            while (!isLessThan(blockId, blocksAliasesList.size()))
            {
                blocksAliasesList.add(null);
            }

            List<BlockAlias> list = blocksAliasesList.get(blockId);

            if (isNull(list))
            {
                list = new ArrayList<>();
                blocksAliasesList.set(blockId, list);
            }

            // Appending keeps the order in which update supplies aliases, so that order decides
            // which alias wins in getMappedBlockId.
            list.add(ba);
        }
    }

    /**
     * Copies each bucket into an array at the same index; null buckets stay null, which
     * getMappedBlockId treats as no alias.
     */
    private static BlockAlias[][] toArrays(List<List<BlockAlias>> blocksAliasesList)
    {
        BlockAlias[][] aliasArrays = new BlockAlias[blocksAliasesList.size()][];

        for (int i = intConstants[0]; !isAtLeast(i, aliasArrays.length); ++i)
        {
            List<BlockAlias> list = blocksAliasesList.get(i);

            if (isNotNull(list))
            {
                BlockAlias[] aliases = list.toArray(new BlockAlias[list.size()]);
                aliasArrays[i] = aliases;
            }
        }

        return aliasArrays;
    }

    /**
     * Each guard below falls back to the unchanged id: no table loaded, a negative id, an id past
     * the last bucket, or an empty bucket.
     */
    public static int getMappedBlockId(int blockId, int metadata)
    {
        if (isNull(blockAliases))
        {
            return blockId;
        }
        else if (!isNonNegative(blockId))
        {
            return blockId;
        }
        else if (!isLessThan(blockId, blockAliases.length))
        {
            return blockId;
        }
        else
        {
            BlockAlias[] aliases = blockAliases[blockId];

            if (isNull(aliases))
            {
                return blockId;
            }
            else
            {
                // The first alias whose matches check accepts the id and metadata decides the
                // result; later aliases in the bucket are ignored.
                for (int i = intConstants[0]; !isAtLeast(i, aliases.length); ++i)
                {
                    BlockAlias alias = aliases[i];

                    if (isNonZero(alias.matches(blockId, metadata) ? 1 : 0))
                    {
                        return alias.getBlockId();
                    }
                }

                return blockId;
            }
        }
    }

    public static void reset()
    {
        blockAliases = null;
    }

    public static void update(IShaderPack shaderPack)
    {
        // Clears the old table first, so a missing resource, a read error or a file with no valid
        // entries leaves ids unmapped.
        reset();
        String path = stringConstants[intConstants[0]];

        try
        {
            InputStream input = shaderPack.getResourceAsStream(path);

            if (isNull(input))
            {
                return;
            }

            Properties properties = new PropertiesOrdered();
            properties.load(input);
            input.close();
            Config.dbg(stringConstants[intConstants[1]] + path);
            List<List<BlockAlias>> list = new ArrayList<>();
            ConnectedParser parser = new ConnectedParser(stringConstants[intConstants[2]]);

            for (Object keyObject : properties.keySet())
            {
                String key = (String) keyObject;
                String value = properties.getProperty(key);
                String prefix = stringConstants[intConstants[3]];

                // Keys without the prefix are logged and skipped rather than failing the whole
                // load.
                if (isZero(key.startsWith(prefix) ? 1 : 0))
                {
                    Config.warn(stringConstants[intConstants[4]] + key);
                    continue;
                }

                String idText = StrUtils.removePrefix(key, prefix);
                // An id that does not parse comes back as the default -1, so the negative check
                // below rejects it along with truly negative ids.
                int blockId = Config.parseInt(idText, intConstants[5]);

                if (isNegative(blockId))
                {
                    Config.warn(stringConstants[intConstants[6]] + key);
                    continue;
                }

                MatchBlock[] matchBlocks = parser.parseMatchBlocks(value);

                // Rejects values that parse to null or to an empty array of match blocks.
                if (!isNotNull(matchBlocks) || !isAtLeast(matchBlocks.length, intConstants[1]))
                {
                    Config.warn(stringConstants[intConstants[7]] + key + stringConstants[intConstants[8]] + value);
                    continue;
                }

                BlockAlias alias = new BlockAlias(blockId, matchBlocks);
                addToList(list, alias);
            }

            // With no valid entries the table stays null from reset.
            if (isNonPositive(list.size()))
            {
                return;
            }

            blockAliases = toArrays(list);
        }
        catch (IOException e)
        {
            // A read failure is only logged; the table stays null from reset.
            Config.warn(stringConstants[intConstants[9]] + path);
        }
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    // Base64-decodes the message and XORs it with the repeating key
    private static String decodeBase64Xor(String base64Message, String key)
    {
        String decoded = new String(Base64.getDecoder().decode(base64Message.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = intConstants[0];

        for (char c : decoded.toCharArray())
        {
            c = (char)(c ^ keyChars[i % keyChars.length]);
            sb.append(c);
            ++i;
        }

        return String.valueOf(sb);
    }

    // Decrypts a Base64 message with a DES key taken from the first bytes of the key's digest
    private static String decryptDes(String base64Message, String key)
    {
        try
        {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = MessageDigest.getInstance("").digest(keyBytes);
            // Cuts the digest to 8 bytes, the key length DES requires.
            keyBytes = Arrays.copyOf(keyBytes, intConstants[9]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKey);
            byte[] encoded = base64Message.getBytes(StandardCharsets.UTF_8);
            byte[] encrypted = Base64.getDecoder().decode(encoded);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    // Decrypts a Base64 message with a key made from the digest of the given key
    private static String decryptAes(String base64Message, String key)
    {
        try
        {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            keyBytes = MessageDigest.getInstance("").digest(keyBytes);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[2], secretKey);
            byte[] encoded = base64Message.getBytes(StandardCharsets.UTF_8);
            byte[] encrypted = Base64.getDecoder().decode(encoded);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted, StandardCharsets.UTF_8);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    private static void initIntConstants()
    {
        intConstants = new int[11];
        intConstants[0] = 0;
        intConstants[1] = 1;
        intConstants[2] = 2;
        intConstants[3] = 3;
        intConstants[4] = 4;
        intConstants[5] = -1;
        intConstants[6] = 5;
        intConstants[7] = 6;
        intConstants[8] = 7;
        intConstants[9] = 8;
        intConstants[10] = 9;
    }

    private static void initStringConstants()
    {
        // Nine slots, indices 0 to 8; intConstants[6] to intConstants[9] hold 5 to 8, so slots 5
        // to 8 are the ones assigned from those indices below.
        stringConstants = new String[intConstants[10]];
        stringConstants[intConstants[0]] = decryptAes("", "");
        stringConstants[intConstants[1]] = decodeBase64Xor("", "");
        stringConstants[intConstants[2]] = decryptDes("", "");
        stringConstants[intConstants[3]] = decodeBase64Xor("", "");
        stringConstants[intConstants[4]] = decryptDes("", "");
        stringConstants[intConstants[6]] = decryptAes("", "");
        stringConstants[intConstants[7]] = decryptAes("", "");
        stringConstants[intConstants[8]] = decodeBase64Xor("", "");
        stringConstants[intConstants[9]] = decodeBase64Xor("", "");
    }

    private static boolean isNegative(int value)
    {
        return value < 0;
    }

    private static boolean isNonNegative(int value)
    {
        return value >= 0;
    }

    private static boolean isNonPositive(int value)
    {
        return value <= 0;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isAtLeast(int value, int limit)
    {
        return value >= limit;
    }

    private static boolean isLessThan(int value, int limit)
    {
        return value < limit;
    }

    private static boolean isNull(Object object)
    {
        return object == null;
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }
}
