/*
 * Builds an options screen of toggle buttons and sliders, laid out in two columns from the static
 * option table, plus a reset button and a done button. Clicking an option button advances its
 * setting and relabels it. The reset button saves the settings, then asks for confirmation through
 * a yes/no screen that calls back into confirmClicked. A static block fills the integer table
 * first and then the text and option tables, since both index into the integers. Layout, button
 * ids and text lookups all go through these shared arrays.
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
import net.minecraft.client.gui.GuiYesNo;
import net.minecraft.client.gui.GuiYesNoCallback;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;

public class GuiOtherSettingsOF extends GuiScreen implements GuiYesNoCallback
{
    /**
     * Screen shown again when the done button is pressed.
     */
    private GuiScreen prevScreen;
    protected String title;
    private GameSettings settings;
    /**
     * Draws hover tooltips for this screen and is handed the live button list on each frame in
     * drawScreen.
     */
    private TooltipManager tooltipManager = new TooltipManager(this);
    /**
     * Options shown on the screen, shared by all instances. An entry's array position sets its
     * grid cell, so reordering the entries moves the buttons.
     */
    private static GameSettings.Options[] enumOptions;
    private static int[] constants;
	/**
	 * Display texts and translation keys, filled once in the static block. An entry is null if its
	 * decode failed.
	 */
	private static String[] localizedStrings;

    public GuiOtherSettingsOF(GuiScreen prevScreen, GameSettings settings)
    {
        this.prevScreen = prevScreen;
        this.settings = settings;
    }

    @Override
    public void initGui() {
       this.title = I18n.format(localizedStrings[constants[1]], new Object[constants[1]]);
       this.buttonList.clear();
       int index = constants[1];

       // Position i goes to column i % 2 and row i / 2, because constants[3] is 2. The column
       // shifts x by a fixed step from the centre, and each row moves y down by a fixed pitch.
       while(index < enumOptions.length) {
          GameSettings.Options option = enumOptions[index];
          int x = this.width / constants[3] - constants[10] + index % constants[3] * constants[11];
          int y = this.height / constants[7] + constants[12] * (index / constants[3]) - constants[13];
          // Float-valued options get a slider, and the others get a button whose label shows the
          // current value. Both use the option's ordinal as the button id, which actionPerformed
          // relies on to map an id back to its option.
          if(option.getEnumFloat()) {
             this.buttonList.add(new GuiOptionSliderOF(option.returnEnumOrdinal(), x, y, option));
          } else {
             GuiOptionButtonOF button = new GuiOptionButtonOF(option.returnEnumOrdinal(), x, y, option, this.settings.getKeyBinding(option));
             this.buttonList.add(button);
          }

          ++index;
       }

       // The reset and done buttons share an x and sit one above the other near the bottom.
       // actionPerformed tells them apart from option buttons by their ids alone.
       this.buttonList.add(new GuiButton(constants[14], this.width / constants[3] - constants[15], this.height / constants[7] + constants[16] + constants[17] - constants[18], I18n.format(localizedStrings[constants[2]], new Object[constants[1]])));
       this.buttonList.add(new GuiButton(constants[19], this.width / constants[3] - constants[15], this.height / constants[7] + constants[16] + constants[17], I18n.format(localizedStrings[constants[3]], new Object[constants[1]])));
    }

    @Override
    protected void actionPerformed(GuiButton button) {
       if(button.enabled) {
          // setOptionValue with a step of 1 advances the option. The label is rebuilt by looking
          // the option up from the button id, which works only because initGui set the id to the
          // ordinal.
          if(button.id < constants[19] && button instanceof GuiOptionButton) {
             this.settings.setOptionValue(((GuiOptionButton)button).returnEnumOptions(), constants[2]);
             button.displayString = this.settings.getKeyBinding(GameSettings.Options.getEnumOptions(button.id));
          }

          // Settings are written out before returning to the previous screen.
          if(button.id == constants[19]) {
             this.mc.gameSettings.saveOptions();
             this.mc.displayGuiScreen(this.prevScreen);
          }

          // Settings are saved first. Then a yes/no screen, with this screen as its callback, asks
          // for confirmation, and the answer arrives in confirmClicked.
          if(button.id == constants[14]) {
             this.mc.gameSettings.saveOptions();
             GuiYesNo confirmScreen = new GuiYesNo(this, I18n.format(localizedStrings[constants[4]], new Object[constants[1]]), localizedStrings[constants[5]], constants[20]);
             this.mc.displayGuiScreen(confirmScreen);
          }

       }
    }

    @Override
    public void confirmClicked(boolean result, int id) {
       // The callback id is ignored, so any answer routed here resets the settings when true.
       // Either way, this screen is shown again.
       if(result) {
          this.mc.gameSettings.resetSettings();
       }

       this.mc.displayGuiScreen(this);
    }

    @Override
    public void drawScreen(int mouseX, int mouseY, float partialTicks) {
        this.drawDefaultBackground();
        this.drawCenteredString(this.fontRendererObj, this.title, this.width / constants[3], 15.0, constants[21]);
        super.drawScreen(mouseX, mouseY, partialTicks);
        // Tooltips are drawn after super.drawScreen so they paint over the buttons.
        this.tooltipManager.drawTooltips(mouseX, mouseY, this.buttonList);
    }

    // Integer table used for layout values, button ids and array indices
    private static void initConstants() {
        constants = new int[22];
        constants[0]= 0xb5 ^ 0xbc;
        constants[1] = (0x51 ^ 0x5) & ~(0xf8 ^ 0xac);
        constants[2] = " ".length();
        constants[3] = "  ".length();
        constants[4] = "   ".length();
        constants[5] = 0xb7 ^ 0xb3;
        constants[6] = 0x59 ^ 0x1f ^ (0xd8 ^ 0x9b);
        constants[7] = 0xa3 ^ 0xa5;
        constants[8] = 1^6;
        constants[9] = (150 + 125 - 105 + 8) ^ (36 + 68 - 102 + 184);
        constants[10] = (0x21 ^ 0x4C) + (0xf9 ^ 0xc6) - (0xf ^ 0x49) + (0x55 ^ 0x60);
        constants[11] = 94 + 131 - 217 + 152;
        constants[12] = (0x99 ^ 0x8c);
        constants[13] = (88 + 29 - 89 + 108)^(24 + 118 - 108 + 98);
        constants[14] = (171 + 162 - 317 + 194);
        constants[15] = 0x26 ^ 0x42;
        constants[16] = 23+166 - 164+143;
        constants[17] = 0xa5 ^ 0xae;
        constants[18] = (125 + 86 - 87 + 30)^(167 + 39 - 162 + 138);
        constants[19] = 191+33 - 209+185;
        constants[20] = ~0x5060&0x776f;
        // Evaluates to 0xFFFFFF (-1 masked to 24 bits), which drawScreen uses as the title colour.
        constants[21] = -" ".length() & (~0 & 0xffffff);

    }

    private static void initLocalizedStrings() {
        // The indices into this array come from the integer table, so initConstants must already
        // have run.
        localizedStrings = new String[constants[6]];
        localizedStrings[constants[1]] = decryptDes("MoK/vv195IfAwjnp0fhdTyUs49EqJb6m","bLbUs");
        localizedStrings[constants[2]] = decryptDes("miQcq8njBMnPVz5Xfm4LhEiP7Fs1SDFV","LGYBf");
        localizedStrings[constants[3]] = decryptBlowfish("W0RUohIISDaBM3wRLJXPBA==","PncDa");
        localizedStrings[constants[4]] = decryptDes("2WSAKtMrbICMfTigCAILSxhIDme8GJtU","ECWGt");
        localizedStrings[constants[5]] = decryptDes("xVU0U3YZXTQ=", "xakdv");
    }

    // Decodes Base64 DES ciphertext; the key is the first bytes of the MD5 of the passphrase
    private static String decryptDes(String data, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(Arrays.copyOf(digestOfKey, constants[9]), "DES");
            Cipher des = Cipher.getInstance("DES");
            // constants[3] is 2, the value of Cipher.DECRYPT_MODE.
            des.init(constants[3], secretKey);
            // The input is Base64 text. Any decode, key or padding error is caught and printed,
            // and it becomes a null result rather than an exception.
            byte[] plainTextBytes = des.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // Decodes Base64 Blowfish ciphertext; the key is the MD5 of the passphrase
    private static String decryptBlowfish(String data, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digestOfKey = md.digest(key.getBytes(StandardCharsets.UTF_8));
            // Unlike decryptDes, this uses the whole digest as the key.
            SecretKeySpec secretKey = new SecretKeySpec(digestOfKey, "Blowfish");
            Cipher blowfish = Cipher.getInstance("Blowfish");
            blowfish.init(constants[3], secretKey);
            byte[] plainTextBytes = blowfish.doFinal(Base64.getDecoder().decode(data.getBytes(StandardCharsets.UTF_8)));
            return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static {
        // Order matters here. initConstants fills the table that initLocalizedStrings, the option
        // array size and its indices all read, so any other order would hit a null array.
        initConstants();
        initLocalizedStrings();
        enumOptions = new GameSettings.Options[constants[0]];
        enumOptions[constants[1]] = GameSettings.Options.LAGOMETER;
        enumOptions[constants[2]] = GameSettings.Options.PROFILER;
        enumOptions[constants[3]] = GameSettings.Options.WEATHER;
        enumOptions[constants[4]] = GameSettings.Options.TIME;
        enumOptions[constants[5]] = GameSettings.Options.USE_FULLSCREEN;
        enumOptions[constants[6]] = GameSettings.Options.FULLSCREEN_MODE;
        enumOptions[constants[7]] = GameSettings.Options.SHOW_FPS;
        enumOptions[constants[8]] = GameSettings.Options.AUTOSAVE_TICKS;
        enumOptions[constants[9]] = GameSettings.Options.ANAGLYPH;
    }
}
