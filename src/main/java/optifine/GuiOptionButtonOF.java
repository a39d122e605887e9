/*
 * Toggle button that also keeps the option it was built for and returns it through IOptionControl,
 * so code holding only that interface can find the option behind a control.
 */
package optifine;

import net.minecraft.client.gui.GuiOptionButton;
import net.minecraft.client.settings.GameSettings;

public class GuiOptionButtonOF extends GuiOptionButton implements IOptionControl {
   private GameSettings.Options option = null;

   public GuiOptionButtonOF(int id, int x, int y, GameSettings.Options options, String text) {
      super(id, x, y, options, text);
      this.option = options;
   }

   @Override
   public GameSettings.Options getOption() {
      return this.option;
   }
}
