/*
 * Slider that keeps the option it was built for and returns it through IOptionControl, so code
 * holding only that interface can find the option behind a control.
 */
package optifine;

import net.minecraft.client.gui.GuiOptionSlider;
import net.minecraft.client.settings.GameSettings;

public class GuiOptionSliderOF extends GuiOptionSlider implements IOptionControl {
   private GameSettings.Options option = null;

   public GuiOptionSliderOF(int id, int x, int y, GameSettings.Options option) {
      super(id, x, y, option);
      this.option = option;
   }

   @Override
   public GameSettings.Options getOption() {
      return this.option;
   }
}
