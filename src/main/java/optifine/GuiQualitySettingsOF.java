/*
 * Shows a screen of quality options laid out in two columns, plus a done button. The static
 * initializer fills the integer table first, then decrypts the two translation keys, then builds
 * the option array, because both later steps read that table. initGui makes a cycling button or a
 * slider for each option. actionPerformed advances a clicked option's value and refreshes its
 * label. The done button saves the options and returns to the previous screen, and tooltips are
 * drawn last over the buttons.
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

public class GuiQualitySettingsOF extends GuiScreen
{
    /**
     * Screen shown again when the done button (id 200) is pressed.
     */
    private GuiScreen prevScreen;
    protected String title;
    /**
     * Settings object used to cycle option values and to produce button labels.
     */
    private GameSettings settings;
    private TooltipManager tooltipManager = new TooltipManager(this);
    private static GameSettings.Options[] enumOptions;
    /**
     * Lookup table of small integers that holds sizes, indices, layout offsets, ids and the title
     * colour; it must be filled before any other static code runs.
     */
    private static int[] intConstants;
    /**
     * Two translation keys: index 0 for the screen title, index 1 for the done button label.
     */
    private static String[] localizedStrings;

    static {
        // initLocalizedStrings reads intConstants for the array size and the cipher mode, so this
        // order must be kept.
        initIntConstants();
        initLocalizedStrings();
        // Seventeen slots, indices 0 to 16, each filled once below; the loop in initGui draws them
        // in this order.
        GameSettings.Options[] options = new GameSettings.Options[intConstants[0]];
        options[intConstants[1]] = GameSettings.Options.MIPMAP_LEVELS;
        options[intConstants[2]] = GameSettings.Options.MIPMAP_TYPE;
        options[intConstants[3]] = GameSettings.Options.AF_LEVEL;
        options[intConstants[4]] = GameSettings.Options.AA_LEVEL;
        options[intConstants[5]] = GameSettings.Options.CLEAR_WATER;
        options[intConstants[6]] = GameSettings.Options.RANDOM_MOBS;
        options[intConstants[7]] = GameSettings.Options.BETTER_GRASS;
        options[intConstants[8]] = GameSettings.Options.BETTER_SNOW;
        options[intConstants[9]] = GameSettings.Options.CUSTOM_FONTS;
        options[intConstants[10]] = GameSettings.Options.CUSTOM_COLORS;
        options[intConstants[11]] = GameSettings.Options.SWAMP_COLORS;
        options[intConstants[12]] = GameSettings.Options.SMOOTH_BIOMES;
        options[intConstants[13]] = GameSettings.Options.CONNECTED_TEXTURES;
        options[intConstants[14]] = GameSettings.Options.NATURAL_TEXTURES;
        options[intConstants[15]] = GameSettings.Options.CUSTOM_SKY;
        options[intConstants[16]] = GameSettings.Options.CUSTOM_ITEMS;
        options[intConstants[17]] = GameSettings.Options.DYNAMIC_LIGHTS;
        enumOptions = options;
    }

    /**
     * Decodes Base64 input and decrypts it with DES, using a key made from the given key string.
     * It returns the UTF-8 text, or null after printing the stack trace if any step fails.
     */
    private static String decryptDes(String str,
                                     String key)
    {
        try
        {
            // The 16-byte MD5 digest is cut to its first 8 bytes, because DES takes an 8-byte key.
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[9]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            // Mode value 2 is Cipher.DECRYPT_MODE.
            cipher.init(intConstants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the screen and all the components in it.
     */
    @Override
    public void drawScreen(int mouseX, int mouseY,
                           float partialTicks)
    {
        this.drawDefaultBackground();
        // The title is centred at half the screen width, 15 pixels down, in white (0xFFFFFF).
        this.drawCenteredString(this.fontRendererObj, this.title, this.width / intConstants[3], 15.0D, intConstants[24]);
        super.drawScreen(mouseX, mouseY, partialTicks);
        // Tooltips are drawn after super.drawScreen so they appear on top of the buttons.
        this.tooltipManager.drawTooltips(mouseX, mouseY, this.buttonList);
    }

    /**
     * Adds the buttons (and other controls) to the screen in question.
     */
    @Override
    public void initGui()
    {
        this.title = I18n.format(localizedStrings[intConstants[1]]);
        // Clearing first keeps buttons from piling up when the screen is laid out again after a
        // resize or a click.
        this.buttonList.clear();

        for (int i = intConstants[1]; !isGreaterOrEqual(i, enumOptions.length); ++i)
        {
            GameSettings.Options option = enumOptions[i];
            // Column = i % 2 and row = i / 2. For example, at width 400 and height 300, i = 3
            // gives x = 200 - 155 + 160 = 205 and y = 50 + 21 - 12 = 59.
            int x = this.width / intConstants[3] - 155 + i % intConstants[3] * intConstants[19];
            int y = this.height / intConstants[7] + intConstants[20] * (i / intConstants[3]) - intConstants[13];

            // Options that are not float-valued get a cycling button; float options get a slider.
            if (isZero(option.getEnumFloat() ? 1 : 0))
            {
                // The button id is the option's ordinal, which actionPerformed later turns back
                // into the option.
                this.buttonList.add(new GuiOptionButtonOF(option.returnEnumOrdinal(), x, y, option, this.settings.getKeyBinding(option)));
            } else
            {
                this.buttonList.add(new GuiOptionSliderOF(option.returnEnumOrdinal(), x, y, option));
            }
        }

        // Done button with id 200, 100 pixels left of centre, at height / 6 + 168 + 11, below the
        // option rows.
        this.buttonList.add(new GuiButton(intConstants[21], this.width / intConstants[3] - intConstants[22], this.height / intConstants[7] + intConstants[23] + intConstants[12], I18n.format(localizedStrings[intConstants[2]])));
    }

    /**
     * Fired when a control is clicked. This is the equivalent of
     * ActionListener.actionPerformed(ActionEvent e).
     */
    @Override
    protected void actionPerformed(GuiButton button)
    {
        if (isNonZero(button.enabled ? 1 : 0))
        {
            // Ids below 200 are the option buttons; sliders fail the instanceof test and are left
            // alone here. Passing 1 advances the option by one step.
            if (isLessThan(button.id, intConstants[21]) && isNonZero(button instanceof GuiOptionButton ? 1 : 0))
            {
                this.settings.setOptionValue(((GuiOptionButton) button).returnEnumOptions(), intConstants[2]);
                // The label is rebuilt from the option looked up by the button id, which is its
                // ordinal.
                button.displayString = this.settings.getKeyBinding(GameSettings.Options.getEnumOptions(button.id));
            }

            if (isEqual(button.id, intConstants[21]))
            {
                // This saves through the client's own game settings, then goes back to the screen
                // this one was opened from.
                this.mc.gameSettings.saveOptions();
                this.mc.displayGuiScreen(this.prevScreen);
            }

            // For every button except the antialiasing one, the screen is sized again to the
            // current scaled resolution, which runs initGui and rebuilds all labels.
            if (isNotEqual(button.id, GameSettings.Options.AA_LEVEL.ordinal()))
            {
                ScaledResolution scaledResolution = new ScaledResolution(this.mc);
                this.setWorldAndResolution(this.mc, scaledResolution.getScaledWidth(), scaledResolution.getScaledHeight());
            }
        }
    }

    private static void initLocalizedStrings()
    {
        // Two entries, title and done label; their keys are passed to I18n.format in initGui.
        localizedStrings = new String[intConstants[3]];
        localizedStrings[intConstants[1]] = decryptDes("dV4+/hMuC67+Px/a2CoH+6f7l5wqgilB", "HjBcf");
        localizedStrings[intConstants[2]] = decryptBlowfish("X1B+fIDMHVJ2vRTCuDra3w==", "rRooC");
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }

    private static boolean isNotEqual(int left,
                                      int right)
    {
        return left != right;
    }

    private static boolean isLessThan(int left,
                                      int right)
    {
        return left < right;
    }

    private static boolean isZero(int value)
    {
        return value == 0;
    }

    private static boolean isGreaterOrEqual(int left,
                                            int right)
    {
        return left >= right;
    }

    private static void initIntConstants()
    {
        // Twenty-five entries; index 0 holds the option count (17), indices 1 to 17 hold 0 to 16,
        // and the rest are layout values, the done id 200 and the colour.
        intConstants = new int[25];
        intConstants[0] = 17;
        intConstants[1] = 0;
        intConstants[2] = 1;
        intConstants[3] = 2;
        intConstants[4] = 3;
        intConstants[5] = 4;
        intConstants[6] = 5;
        intConstants[7] = 6;
        intConstants[8] = 7;
        intConstants[9] = 8;
        intConstants[10] = 9;
        intConstants[11] = 10;
        intConstants[12] = 11;
        intConstants[13] = 12;
        intConstants[14] = 13;
        intConstants[15] = 14;
        intConstants[16] = 15;
        intConstants[17] = 16;
        intConstants[18] = 155;
        intConstants[19] = 160;
        intConstants[20] = 21;
        intConstants[21] = 200;
        intConstants[22] = 100;
        intConstants[23] = 168;
        intConstants[24] = 0xFFFFFF;
    }

    private static boolean isEqual(int left,
                                   int right)
    {
        return left == right;
    }

    public GuiQualitySettingsOF(GuiScreen prevScreen,
                                GameSettings settings)
    {
        this.prevScreen = prevScreen;
        this.settings = settings;
    }

    /**
     * Same steps as decryptDes, but with Blowfish, returning null after printing the stack trace
     * on failure.
     */
    private static String decryptBlowfish(String str,
                                          String key)
    {
        try
        {
            // Here the whole 16-byte MD5 digest is the key, because Blowfish accepts keys of that
            // length.
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher cipher = Cipher.getInstance("Blowfish");
            cipher.init(intConstants[3], secretKey);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(str.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
    }
}
