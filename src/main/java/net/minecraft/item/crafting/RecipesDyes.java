/*
 * Registers dye-related crafting recipes with a CraftingManager: dyed wool, stained hardened clay,
 * stained glass and panes, dyes from flowers, bone and dye mixes, and carpets. The static
 * initializer first fills the ints table and then the strings table, and addRecipes reads both.
 * Every count, metadata value and pattern character in the recipes comes from ints, and the
 * shaped-recipe pattern rows come from strings. addRecipes only works after class initialization
 * has filled both tables, which the JVM does before any instance method runs.
 */
package net.minecraft.item.crafting;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.block.BlockDoublePlant;
import net.minecraft.block.BlockFlower;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.EnumDyeColor;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

public class RecipesDyes
{
    /**
     * Table of small constants built by initInts, used as array indices, stack sizes, item
     * metadata, cipher mode, key length and pattern characters; for example ints[12] is 16 and
     * ints[3] is 15.
     */
    private static int[] ints;
    /**
     * Shaped-recipe pattern rows decoded once at class load; sized ints[13] (9), and initStrings
     * fills each slot 0 through 8.
     */
    private static String[] strings;
    
    static {
        // ints must be filled first, because initStrings sizes and indexes strings through ints
        // and the decrypt helpers read ints[2] and ints[4].
        initInts();
        initStrings();
    }
    
    /**
     * Derives a DES key from a digest of the UTF-8 key, Base64-decodes the input, decrypts it, and
     * reads the plaintext back as UTF-8.
     */
    private static String decryptDes(final String encoded, final String key) {
        try {
            // The digest is cut to ints[4] (8) bytes, the key length DES takes.
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), RecipesDyes.ints[4]), "DES");
            final Cipher instance = Cipher.getInstance("DES");
            // ints[2] is 2, the value of Cipher.DECRYPT_MODE.
            instance.init(RecipesDyes.ints[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            // Any failure, whether bad Base64, an unknown algorithm or bad padding, is printed and
            // turned into null, so the matching strings slot holds null instead of stopping class
            // loading.
            exception.printStackTrace();
            return null;
        }
    }
    
    /**
     * Comparison helper that serves as the exit test for both recipe loops.
     */
    private static boolean isAtLeast(final int n, final int n2) {
        return n >= n2;
    }
    
    /**
     * Fills the nine pattern-row slots, each through one of three decoders; the index expressions
     * map to slots 0, 1, 2, 3, 4, 5, 6, 7 and 8 in a shuffled order.
     */
    private static void initStrings() {
        (RecipesDyes.strings = new String[RecipesDyes.ints[13]])[RecipesDyes.ints[0]] = xorDecode("", "");
        RecipesDyes.strings[RecipesDyes.ints[1]] = decryptDes("", "");
        RecipesDyes.strings[RecipesDyes.ints[2]] = decryptCipher("", "");
        RecipesDyes.strings[RecipesDyes.ints[6]] = decryptDes("", "");
        RecipesDyes.strings[RecipesDyes.ints[8]] = decryptCipher("", "");
        RecipesDyes.strings[RecipesDyes.ints[9]] = decryptCipher("", "");
        RecipesDyes.strings[RecipesDyes.ints[11]] = xorDecode("", "");
        RecipesDyes.strings[RecipesDyes.ints[5]] = decryptDes("", "");
        RecipesDyes.strings[RecipesDyes.ints[4]] = decryptCipher("", "");
    }
    
    /**
     * Strict less-than helper used as the loop test in xorDecode.
     */
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    /**
     * Each entry is a constant expression. For index 0, the left part is 0x58 ^ 0x48 = 0x10 and
     * the right part is 175 ^ 191 ^ -1 = ~0x10, so the AND gives 0.
     */
    private static void initInts() {
        (RecipesDyes.ints = new int[14])[0] = (0x38 ^ 0x60 ^ (0x49 ^ 1)) & (165 + 99 - 185 + 96 ^ 83 + 64 - 79 + 123 ^ -" ".length());
        // Indices 1, 2 and 6 take the length of a string of one, two or three spaces, giving 1, 2
        // and 3.
        RecipesDyes.ints[1] = " ".length();
        RecipesDyes.ints[2] = "  ".length();
        // 0x52 ^ 0x5d = 15, the highest metadata value in the 16-step colour loops.
        RecipesDyes.ints[3] = 0x52 ^ 0x5d;
        RecipesDyes.ints[4] = 0x8f ^ 0x87;
        RecipesDyes.ints[5] = 0x43 ^ 0x5a ^ (0xd9 ^ 0xc7);
        RecipesDyes.ints[6] = "   ".length();
        // 0xa8 ^ 0x8b = 35, which is '#' when cast to char in the shaped patterns; index 10 gives
        // 88, which is 'X'.
        RecipesDyes.ints[7] = 0xa8 ^ 0x8b;
        RecipesDyes.ints[8] = 0x64 ^ 0x60;
        RecipesDyes.ints[9] = 0xe4 ^ 0x88 ^ (0x31 ^ 0x58);
        RecipesDyes.ints[10] = 0x3b ^ 0x63;
        RecipesDyes.ints[11] = 0x5a ^ 0x5c;
        RecipesDyes.ints[12] = 0xb3 ^ 0x85 ^ (0x9b ^ 0xbd);
        // 0x61 ^ 0x68 = 9, the size of the strings table.
        RecipesDyes.ints[13] = 0xe1 ^ 0x80 ^ (0x39 ^ 0x51);
    }
    
    /**
     * Works like decryptDes but uses the full digest as the key without cutting it, and takes its
     * key algorithm and cipher names as given; failures are printed and return null in the same
     * way.
     */
    private static String decryptCipher(final String encoded, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher instance = Cipher.getInstance("");
            instance.init(RecipesDyes.ints[2], secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
    
    /**
     * Base64-decodes the input, then XORs each character with the key characters in turn, wrapping
     * around the key.
     */
    private static String xorDecode(String encoded, final String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = RecipesDyes.ints[0];
        final char[] chars = encoded.toCharArray();
        final int length = chars.length;
        int i = RecipesDyes.ints[0];
        while (isLess(i, length)) {
            final char c = chars[i];
            // keyIndex % keyChars.length cycles the key; with a 3-character key, input character 4
            // uses key character 1.
            sb.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            "".length();
            keyIndex++;
            i++;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(sb);
    }
    
    /**
     * Adds every recipe in a fixed order: a 16-colour loop, the single dye recipes, then a
     * 16-colour carpet loop.
     */
    public void addRecipes(final CraftingManager craftingManager) {
        int n = RecipesDyes.ints[0];
        "".length();
        if ((0xA3 ^ 0xA7) <= "  ".length() && 4 != 4) {
            return;
        }
        // Runs n from 0 through 15, since ints[12] is 16, so each colour gets exactly one recipe
        // of each kind below.
        while (!isAtLeast(n, RecipesDyes.ints[12])) {
            // One wool of metadata n comes from dye damage 15 - n plus white wool (metadata 0).
            // Block metadata and dye damage run in opposite directions, so n = 0 pairs wool 0 with
            // dye 15.
            craftingManager.addShapelessRecipe(new ItemStack(Blocks.wool, RecipesDyes.ints[1], n), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], RecipesDyes.ints[3] - n), new ItemStack(Item.getItemFromBlock(Blocks.wool), RecipesDyes.ints[1], RecipesDyes.ints[0]) });
            // Eight stained hardened clay of metadata 15 - n. The three pattern rows come from
            // strings 0 to 2, '#' stands for hardened clay and 'X' for dye damage n.
            craftingManager.addRecipe(new ItemStack(Blocks.stained_hardened_clay, RecipesDyes.ints[4], RecipesDyes.ints[3] - n), RecipesDyes.strings[RecipesDyes.ints[0]], RecipesDyes.strings[RecipesDyes.ints[1]], RecipesDyes.strings[RecipesDyes.ints[2]], (char)RecipesDyes.ints[7], new ItemStack(Blocks.hardened_clay), (char)RecipesDyes.ints[10], new ItemStack(Items.dye, RecipesDyes.ints[1], n));
            "".length();
            // Same pairing for glass: eight stained glass of metadata 15 - n from pattern rows in
            // strings 3 to 5.
            craftingManager.addRecipe(new ItemStack(Blocks.stained_glass, RecipesDyes.ints[4], RecipesDyes.ints[3] - n), RecipesDyes.strings[RecipesDyes.ints[6]], RecipesDyes.strings[RecipesDyes.ints[8]], RecipesDyes.strings[RecipesDyes.ints[9]], (char)RecipesDyes.ints[7], new ItemStack(Blocks.glass), (char)RecipesDyes.ints[10], new ItemStack(Items.dye, RecipesDyes.ints[1], n));
            "".length();
            // Sixteen panes of metadata n from the two pattern rows in strings 6 and 7, with '#'
            // standing for stained glass of the same metadata n. The colour needs no reversal here
            // because glass and pane metadata match.
            craftingManager.addRecipe(new ItemStack(Blocks.stained_glass_pane, RecipesDyes.ints[12], n), RecipesDyes.strings[RecipesDyes.ints[11]], RecipesDyes.strings[RecipesDyes.ints[5]], (char)RecipesDyes.ints[7], new ItemStack(Blocks.stained_glass, RecipesDyes.ints[1], n));
            "".length();
            ++n;
        }
        // Outputs use EnumDyeColor.getDyeDamage() and inputs use the flower type's getMeta(), so
        // colours here come from the enums, not from the 15 - n mapping.
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.YELLOW.getDyeDamage()), new Object[] { new ItemStack(Blocks.yellow_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.DANDELION.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.RED.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.POPPY.getMeta()) });
        // One bone gives three white dye (ints[6] is 3).
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[6], EnumDyeColor.WHITE.getDyeDamage()), new Object[] { Items.bone });
        // Two-dye mixes give two dyes (ints[2]), one per input.
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.PINK.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.RED.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.WHITE.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.ORANGE.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.RED.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.YELLOW.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.LIME.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.GREEN.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.WHITE.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.GRAY.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.BLACK.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.WHITE.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.SILVER.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.GRAY.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.WHITE.getDyeDamage()) });
        // Black plus two white gives three silver, so the output matches the three inputs.
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[6], EnumDyeColor.SILVER.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.BLACK.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.WHITE.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.WHITE.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.LIGHT_BLUE.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.BLUE.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.WHITE.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.CYAN.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.BLUE.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.GREEN.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.PURPLE.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.BLUE.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.RED.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.MAGENTA.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.PURPLE.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.PINK.getDyeDamage()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[6], EnumDyeColor.MAGENTA.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.BLUE.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.RED.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.PINK.getDyeDamage()) });
        // Blue, two red and white give four magenta (ints[8] is 4).
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[8], EnumDyeColor.MAGENTA.getDyeDamage()), new Object[] { new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.BLUE.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.RED.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.RED.getDyeDamage()), new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.WHITE.getDyeDamage()) });
        // Single flowers on the red_flower block, chosen by their metadata, each give one dye.
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.LIGHT_BLUE.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.BLUE_ORCHID.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.MAGENTA.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.ALLIUM.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.SILVER.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.HOUSTONIA.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.RED.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.RED_TULIP.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.ORANGE.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.ORANGE_TULIP.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.SILVER.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.WHITE_TULIP.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.PINK.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.PINK_TULIP.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[1], EnumDyeColor.SILVER.getDyeDamage()), new Object[] { new ItemStack(Blocks.red_flower, RecipesDyes.ints[1], BlockFlower.EnumFlowerType.OXEYE_DAISY.getMeta()) });
        // Double plants each give two dyes.
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.YELLOW.getDyeDamage()), new Object[] { new ItemStack(Blocks.double_plant, RecipesDyes.ints[1], BlockDoublePlant.EnumPlantType.SUNFLOWER.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.MAGENTA.getDyeDamage()), new Object[] { new ItemStack(Blocks.double_plant, RecipesDyes.ints[1], BlockDoublePlant.EnumPlantType.SYRINGA.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.RED.getDyeDamage()), new Object[] { new ItemStack(Blocks.double_plant, RecipesDyes.ints[1], BlockDoublePlant.EnumPlantType.ROSE.getMeta()) });
        craftingManager.addShapelessRecipe(new ItemStack(Items.dye, RecipesDyes.ints[2], EnumDyeColor.PINK.getDyeDamage()), new Object[] { new ItemStack(Blocks.double_plant, RecipesDyes.ints[1], BlockDoublePlant.EnumPlantType.PAEONIA.getMeta()) });
        int n2 = RecipesDyes.ints[0];
        "".length();
        if (2 < 1) {
            return;
        }
        // Second pass over the same 16 colours, for carpets.
        while (!isAtLeast(n2, RecipesDyes.ints[12])) {
            // Three carpets of metadata n from the single pattern row in strings 8, with '#'
            // standing for wool of metadata n.
            craftingManager.addRecipe(new ItemStack(Blocks.carpet, RecipesDyes.ints[6], n2), RecipesDyes.strings[RecipesDyes.ints[4]], (char)RecipesDyes.ints[7], new ItemStack(Blocks.wool, RecipesDyes.ints[1], n2));
            "".length();
            ++n2;
        }
    }
}
