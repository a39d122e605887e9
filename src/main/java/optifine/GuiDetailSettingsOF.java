/*
 * Builds a settings screen that lays out fourteen game options in a two-column grid plus one
 * closing button, and applies clicks on them to the shared GameSettings. A static initializer
 * fills a table of integer constants first, then two text keys, then the option list, and every
 * other member reads these tables, so that order must hold. initGui creates a toggle button or a
 * slider for each option, actionPerformed cycles toggle values or saves and returns to the screen
 * that opened this one, and drawScreen paints the title, the controls and their tooltips.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiOptionButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.resources.I18n;
import net.minecraft.client.settings.GameSettings;

public class GuiDetailSettingsOF extends GuiScreen {
   /**
    * Filled once in the static initializer; the position of an option in this array fixes its grid
    * cell.
    */
   private static GameSettings.Options[] enumOptions;
   protected String title;
   private GameSettings settings;
   /**
    * Screen shown again when the closing button is pressed.
    */
   private GuiScreen prevScreen;
   private TooltipManager tooltipManager = new TooltipManager(this);
   private static String[] stringKeys;
   /**
    * Small integers read in place of literals; initIntConstants must run before any other member
    * indexes this array.
    */
   private static int[] intConstants;

   private static boolean isZero(int value) {
      return value == 0;
   }

   private static String decryptString(String encoded, String password) {
      try {
         SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(password.getBytes(StandardCharsets.UTF_8)), "");
         Cipher cipher = Cipher.getInstance("");
         cipher.init(intConstants[3], keySpec);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      } catch (Exception exception) {
         exception.printStackTrace();
         return null;
      }
   }

   private static boolean intsEqual(int left, int right) {
      return left == right;
   }

   private static void initIntConstants() {
      intConstants = new int[22];
      intConstants[0] = 14;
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
      intConstants[15] = 155;
      intConstants[16] = 160;
      intConstants[17] = 21;
      intConstants[18] = 200;
      intConstants[19] = 100;
      intConstants[20] = 168;
      intConstants[21] = 16777215;
   }

   // Base64-decodes the input, then XORs it with the key characters repeated
   private static String xorDecodeString(String encoded, String key) {
      encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
      StringBuilder stringbuilder = new StringBuilder();
      char[] keyChars = key.toCharArray();
      // The counter starts at zero (intConstants[1]) and keeps advancing, so the key repeats: with
      // a three-character key the fourth character uses keyChars[0] again.
      int i = intConstants[1];

      for(char c : encoded.toCharArray()) {
         stringbuilder.append((char)(c ^ keyChars[i % keyChars.length]));
         ++i;
      }

      return String.valueOf(stringbuilder);
   }

   private static boolean isNonZero(int value) {
      return value != 0;
   }

   public GuiDetailSettingsOF(GuiScreen screen, GameSettings settings) {
      this.prevScreen = screen;
      this.settings = settings;
   }

   @Override
   public void initGui() {
      this.title = I18n.format(stringKeys[intConstants[1]]);
      this.buttonList.clear();

      for(int i = intConstants[1]; isLessThan(i, enumOptions.length); ++i) {
         GameSettings.Options option = enumOptions[i];
         // Two columns: even indices sit at width/2 - 155 and odd ones 160 pixels to the right,
         // with a new row every two options; for width 400, height 240 and i = 3, x = 200 - 155 +
         // 160 = 205 and y = 40 + 21*1 - 12 = 49.
         int x = this.width / intConstants[3] - intConstants[15] + i % intConstants[3] * intConstants[16];
         int y = this.height / intConstants[7] + intConstants[17] * (i / intConstants[3]) - intConstants[13];
         // Options that are not float-valued get a toggle button labelled with their current
         // value, while float options get a slider.
         if (isZero(option.getEnumFloat() ? 1 : 0)) {
            // The id is the option's enum ordinal, which actionPerformed maps back to the option
            // when it rebuilds the label.
            this.buttonList.add(new GuiOptionButtonOF(option.returnEnumOrdinal(), x, y, option, this.settings.getKeyBinding(option)));
         } else {
            this.buttonList.add(new GuiOptionSliderOF(option.returnEnumOrdinal(), x, y, option));
         }
      }

      // Centred closing button with id 200, which actionPerformed checks to save and close; its
      // label is the second decoded key.
      this.buttonList.add(new GuiButton(intConstants[18], this.width / intConstants[3] - intConstants[19], this.height / intConstants[7] + intConstants[20] + intConstants[12], I18n.format(stringKeys[intConstants[2]])));
   }

   @Override
   protected void actionPerformed(GuiButton button) {
      if (isNonZero(button.enabled ? 1 : 0)) {
         // Only buttons below id 200 that are GuiOptionButtons are cycled; the instanceof check
         // guards the cast on the next line.
         if (isLessThan(button.id, intConstants[18]) && isNonZero(button instanceof GuiOptionButton ? 1 : 0)) {
            // Advances the option by one step (intConstants[2] = 1).
            this.settings.setOptionValue(((GuiOptionButton)button).returnEnumOptions(), intConstants[2]);
            // The label is re-read after the change so the button shows the new value.
            button.displayString = this.settings.getKeyBinding(GameSettings.Options.getEnumOptions(button.id));
         }

         if (intsEqual(button.id, intConstants[18])) {
            // Settings are saved before the previous screen is restored.
            this.mc.gameSettings.saveOptions();
            this.mc.displayGuiScreen(this.prevScreen);
         }
      }

   }

   private static boolean isLessThan(int left, int right) {
      return left < right;
   }

   private static void initStringKeys() {
      // Holds two keys: index 0 is the screen title and index 1 is the closing button label.
      stringKeys = new String[intConstants[3]];
      stringKeys[intConstants[1]] = xorDecodeString("", "");
      stringKeys[intConstants[2]] = decryptString("", "");
   }

   @Override
   public void drawScreen(int mouseX, int mouseY, float partialTicks) {
      this.drawDefaultBackground();
      this.drawCenteredString(this.fontRendererObj, this.title, this.width / intConstants[3], 15.0, intConstants[21]);
      super.drawScreen(mouseX, mouseY, partialTicks);
      // Tooltips are drawn last so they appear above the buttons painted by super.drawScreen.
      this.tooltipManager.drawTooltips(mouseX, mouseY, this.buttonList);
   }

   static {
      // The constants must exist before the string keys and the option array are built, because
      // both index into them.
      initIntConstants();
      initStringKeys();
      GameSettings.Options[] options = new GameSettings.Options[intConstants[0]];
      options[intConstants[1]] = GameSettings.Options.CLOUDS;
      options[intConstants[2]] = GameSettings.Options.CLOUD_HEIGHT;
      options[intConstants[3]] = GameSettings.Options.TREES;
      options[intConstants[4]] = GameSettings.Options.RAIN;
      options[intConstants[5]] = GameSettings.Options.SKY;
      options[intConstants[6]] = GameSettings.Options.STARS;
      options[intConstants[7]] = GameSettings.Options.SUN_MOON;
      options[intConstants[8]] = GameSettings.Options.SHOW_CAPES;
      options[intConstants[9]] = GameSettings.Options.TRANSLUCENT_BLOCKS;
      options[intConstants[10]] = GameSettings.Options.HELD_ITEM_TOOLTIPS;
      options[intConstants[11]] = GameSettings.Options.DROPPED_ITEMS;
      options[intConstants[12]] = GameSettings.Options.ENTITY_SHADOWS;
      options[intConstants[13]] = GameSettings.Options.VIGNETTE;
      options[intConstants[14]] = GameSettings.Options.DYNAMIC_FOV;
      enumOptions = options;
   }
}
