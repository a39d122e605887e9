/*
 * Builds a settings screen that shows a fixed list of animation and particle options as a
 * two-column grid of toggle buttons and sliders, plus two bulk buttons and a Done button. A static
 * block fills an int table, then a string table decoded from it, then the option list; every later
 * layout, id and label lookup indexes those tables. initGui places one control per option, using
 * the option's enum ordinal as its button id. actionPerformed cycles a toggle, applies a bulk
 * change or saves and returns, then rebuilds the layout so labels match the new values.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiOptionButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;

public class GuiAnimationSettingsOF extends GuiScreen
{
    /**
     * Screen shown again when Done is pressed.
     */
    private GuiScreen prevScreen;
    private static int[] intConstants;
    protected String title;
    /**
     * Used to cycle single options and read their labels, while saving and bulk changes go through
     * mc.gameSettings.
     */
    private GameSettings settings;
    /**
     * Built once; array position fixes each option's grid cell, so reordering entries moves
     * buttons on screen.
     */
    private static GameSettings.Options[] enumOptions;
    private static String[] stringTable;

    static {
        // Order matters: the string table and the option array both index intConstants, so it must
        // be filled first.
        initIntConstants();
        initStringTable();

        // The array length intConstants[0] must exceed every index assigned below, or class
        // initialization fails with ArrayIndexOutOfBoundsException.
        GameSettings.Options[] options = new GameSettings.Options[intConstants[0]];
        options[intConstants[1]] = GameSettings.Options.ANIMATED_WATER;
        options[intConstants[2]] = GameSettings.Options.ANIMATED_LAVA;
        options[intConstants[3]] = GameSettings.Options.ANIMATED_FIRE;
        options[intConstants[4]] = GameSettings.Options.ANIMATED_PORTAL;
        options[intConstants[5]] = GameSettings.Options.ANIMATED_REDSTONE;
        options[intConstants[6]] = GameSettings.Options.ANIMATED_EXPLOSION;
        options[intConstants[7]] = GameSettings.Options.ANIMATED_FLAME;
        options[intConstants[8]] = GameSettings.Options.ANIMATED_SMOKE;
        options[intConstants[9]] = GameSettings.Options.VOID_PARTICLES;
        options[intConstants[10]] = GameSettings.Options.WATER_PARTICLES;
        options[intConstants[11]] = GameSettings.Options.RAIN_SPLASH;
        options[intConstants[12]] = GameSettings.Options.PORTAL_PARTICLES;
        options[intConstants[13]] = GameSettings.Options.POTION_PARTICLES;
        options[intConstants[14]] = GameSettings.Options.DRIPPING_WATER_LAVA;
        options[intConstants[15]] = GameSettings.Options.ANIMATED_TERRAIN;
        options[intConstants[16]] = GameSettings.Options.ANIMATED_TEXTURES;
        options[intConstants[17]] = GameSettings.Options.FIREWORK_PARTICLES;
        options[intConstants[18]] = GameSettings.Options.PARTICLES;
        enumOptions = options;
    }

    public GuiAnimationSettingsOF(GuiScreen parentScreen, GameSettings gameSettingsIn) {
        this.prevScreen = parentScreen;
        this.settings = gameSettingsIn;
    }

    @Override
    public void initGui() {
        // The title comes from the localisation key in string slot intConstants[1].
        this.title = I18n.format(stringTable[intConstants[1]]);
        this.buttonList.clear();
        int index = intConstants[1];

        while(true) {
            if (!isGreaterOrEqual(index, enumOptions.length)) {
                GameSettings.Options option = enumOptions[index];
                // intConstants[3] is 2, so index % 2 picks the column and index / 2 the row; for
                // example index 3 lands in column 1, row 1, shifted right by one column step
                // intConstants[20].
                int x = this.width / intConstants[3] - intConstants[19] + index % intConstants[3] * intConstants[20];
                int y = this.height / intConstants[7] + intConstants[21] * (index / intConstants[3]) - intConstants[13];
                // Options without a float value get a cycling button labelled with their current
                // value; float options get a slider.
                if (isZero(option.getEnumFloat() ? 1 : 0)) {
                    // Using the ordinal as the id lets actionPerformed map a click back to its
                    // option with getEnumOptions(button.id).
                    this.buttonList.add(new GuiOptionButtonOF(option.returnEnumOrdinal(), x, y, option, this.settings.getKeyBinding(option)));
                } else {
                    this.buttonList.add(new GuiOptionSliderOF(option.returnEnumOrdinal(), x, y, option));
                }

                ++index;
                continue;
            }

            // The two bulk buttons share one row below the grid; their labels come from string
            // slots intConstants[2] and intConstants[3] through Lang.get.
            this.buttonList.add(new GuiButton(intConstants[22], this.width / intConstants[3] - intConstants[19], this.height / intConstants[7] + intConstants[23] + intConstants[12], intConstants[24], intConstants[25], Lang.get(stringTable[intConstants[2]])));
            this.buttonList.add(new GuiButton(intConstants[26], this.width / intConstants[3] - intConstants[19] + intConstants[27], this.height / intConstants[7] + intConstants[23] + intConstants[12], intConstants[24], intConstants[25], Lang.get(stringTable[intConstants[3]])));
            // The Done button is also a GuiOptionButton; its id intConstants[28] is the bound that
            // actionPerformed uses to tell it apart from option buttons.
            this.buttonList.add(new GuiOptionButton(intConstants[28], this.width / intConstants[3] + intConstants[6], this.height / intConstants[7] + intConstants[23] + intConstants[12], I18n.format(stringTable[intConstants[4]])));
            return;
        }
    }

    @Override
    protected void actionPerformed(GuiButton button) {
        if (isNonZero(button.enabled ? 1 : 0)) {
            // Only option buttons with ids below the Done id are cycled; the bulk buttons are
            // plain GuiButtons and fail the instanceof test.
            if (isLess(button.id, intConstants[28]) && isNonZero(button instanceof GuiOptionButton ? 1 : 0)) {
                // intConstants[2] is 1, so each click advances the option by one step.
                this.settings.setOptionValue(((GuiOptionButton)button).returnEnumOptions(), intConstants[2]);
                button.displayString = this.settings.getKeyBinding(GameSettings.Options.getEnumOptions(button.id));
            }

            if (isEqual(button.id, intConstants[28])) {
                // Settings are written out before returning to the previous screen.
                this.mc.gameSettings.saveOptions();
                this.mc.displayGuiScreen(this.prevScreen);
            }

            if (isEqual(button.id, intConstants[22])) {
                // Passes true, because intConstants[2] is 1.
                this.mc.gameSettings.setAllAnimations(intConstants[2] != 0);
            }

            if (isEqual(button.id, intConstants[26])) {
                // The flag passed here is whether intConstants[1] is non-zero.
                this.mc.gameSettings.setAllAnimations(intConstants[1] != 0);
            }

            // Resetting the world and resolution runs initGui again, so every button, including
            // those changed by a bulk action, is rebuilt with fresh labels.
            ScaledResolution resolution = new ScaledResolution(this.mc);
            this.setWorldAndResolution(this.mc, resolution.getScaledWidth(), resolution.getScaledHeight());
        }

    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        this.drawDefaultBackground();
        // The title is centred at half the width and drawn in colour 0xFFFFFF, before
        // super.drawScreen paints the buttons over the background.
        this.drawCenteredString(this.fontRendererObj, this.title, this.width / intConstants[3], 15.0, intConstants[29]);
        super.drawScreen(mouseX, mouseY, partialTicks);
    }

    private static void initIntConstants() {
        // Thirty slots; each entry is a constant expression, so the table holds the same values on
        // every run. Only slots 2, 3 and 4 are written as the plain values 1, 2 and 3.
        intConstants = new int[30];
        intConstants[0] = 49 ^ '#';
        intConstants[1] = (36 + 38 - -33 + 35 ^ 5 + 43 - -84 + 23) & (0x66 ^ 0x43 ^ (0xa1 ^ 0x91) ^ -1);
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 108 ^ 104;
        intConstants[6] = 0xfa ^ 0xa8 ^ (0xea ^ 0xbd);
        intConstants[7] = 0x13 ^ 0x15;
        intConstants[8] = 0x7a ^ 0x7d;
        intConstants[9] = 0xcc ^ 0x97 ^ (5 ^ 0x56);
        intConstants[10] = 0xce ^ 0xc7;
        intConstants[11] = 0x4b ^ 0x41;
        intConstants[12] = 105 + 16 - 3 + 20 ^ 64 + 117 - 74 + 22;
        intConstants[13] = 0x2e ^ 0xb ^ (0x97 ^ 0xbe);
        intConstants[14] = 0xbf ^ 0xb2;
        intConstants[15] = 21 + 54 - -78 + 27 ^ 90 + 38 - -58 + 0;
        intConstants[16] = 0xb ^ 4;
        intConstants[17] = 116 + 22 - 96 + 116 ^ 118 + 79 - 163 + 108;
        intConstants[18] = 0x5b ^ 0x4a;
        intConstants[19] = 113 + 46 - 92 + 88;
        intConstants[20] = 31 + 50 - -40 + 11 + (0x51 ^ 0x55) - -(0xb8 ^ 0xbe) + (0x28 ^ 0x3a);
        intConstants[21] = 0x65 ^ 0x39 ^ (0xcd ^ 0x84);
        intConstants[22] = 166 + 208 - 178 + 14;
        intConstants[23] = 103 + 109 - 92 + 48;
        intConstants[24] = 0xc9 ^ 0x8f;
        intConstants[25] = 129 + 72 - 79 + 60 ^ 25 + 150 - 110 + 97;
        intConstants[26] = 1 + 63 - -74 + 2 + (0x7a ^ 0x34) - (31 + 71 - -28 + 81) + (8 + 109 - -57 + 30);
        intConstants[27] = 0xb ^ 0x5b;
        intConstants[28] = 24 + 148 - 165 + 144 + (149 + 98 - 142 + 83) - (44 + 173 - 74 + 61) + (0xe6 ^ 0xa7);
        // Keeps the low 24 bits set, giving the 0xFFFFFF colour used for the title.
        intConstants[29] = ~0 & 0xffffff;
    }

    /**
     * The comparison helpers below return exactly what the matching operator would, so any call
     * can be read as that operator.
     */
    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static boolean isGreaterOrEqual(int first, int second) {
        return first >= second;
    }

    private static boolean isEqual(int first, int second) {
        return first == second;
    }

    // Base64-decodes the input and XORs it with the repeating key
    private static String decodeXor(String input, String key) {
        // The Base64 bytes are read as UTF-8 text before XORing, so the key is applied per char,
        // not per byte; malformed Base64 throws here, and unlike the cipher helpers nothing
        // catches it.
        input = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[1];
        char[] chars = input.toCharArray();
        int length = chars.length;
        int i = intConstants[1];

        while(i < length) {
            char c = chars[i];
            // The key index wraps with the modulo, so a short key repeats across a longer input.
            result.append((char)(c ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
            ++i;
        }

        return String.valueOf(result);
    }

    private static String decryptWithDigestKey(String input, String key) {
        try {
            // The key is a digest of the passphrase, so any passphrase length yields a key of the
            // digest's fixed size.
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // Mode intConstants[3] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String decryptDes(String input, String key) {
        try {
            // Arrays.copyOf cuts the digest to intConstants[9] bytes, or pads it with zero bytes
            // if the digest is shorter, before it is used as the DES key.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void initStringTable() {
        // Sized by intConstants[5]; slots intConstants[1] to intConstants[4] hold the title key,
        // the two bulk-button labels and the Done label, in that order.
        stringTable = new String[intConstants[5]];
        stringTable[intConstants[1]] = decodeXor("", "");
        stringTable[intConstants[2]] = decryptDes("", "");
        stringTable[intConstants[3]] = decodeXor("", "");
        stringTable[intConstants[4]] = decryptWithDigestKey("", "");
    }
}
