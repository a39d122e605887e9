/*
 * Base screen that adds right-click handling to normal button clicks. After the usual click
 * processing, a press of mouse button 1 finds the visible button under the cursor. If that button
 * is enabled, it plays the press sound and calls actionPerformedRightClick, which does nothing
 * here and is meant for subclasses to override.
 */
package optifine;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiVideoSettings;

public class GuiScreenOF extends GuiScreen
{
    /**
     * Holds mouse button 1 (right click) at index 0 and the loop start 0 at index 1.
     */
    private static int[] intConstants;

    static
    {
        initationConstants();
    }

    private static boolean isNotNull(Object object)
    {
        return object != null;
    }

    private static boolean isEqual(int left,
                                   int right)
    {
        return left == right;
    }

    private static boolean isLessThan(int left,
                                      int right)
    {
        return left < right;
    }

    /**
     * Called when the mouse is clicked. Args : mouseX, mouseY, clickedButton
     */
    @Override
    protected void mouseClicked(int mouseX, int mouseY, int mouseButton) throws IOException
    {
        // Left clicks and all other buttons are handled by the parent first; right-click dispatch
        // is added after that.
        super.mouseClicked(mouseX, mouseY, mouseButton);

        if (isEqual(mouseButton, intConstants[0]))
        {
            GuiButton guibutton = getSelectedButton(this.buttonList, mouseX, mouseY);

            // Disabled buttons are found by the hit test but get no sound and no action.
            if (isNotNull(guibutton) && isNonZero(guibutton.enabled ? 1 : 0))
            {
                guibutton.playPressSound(this.mc.getSoundHandler());
                this.actionPerformedRightClick(guibutton);
            }
        }
    }

    /**
     * Empty by default, so a right click does nothing unless a subclass overrides this.
     */
    protected void actionPerformedRightClick(GuiButton button) throws IOException {}

    private static void initationConstants()
    {
        intConstants = new int[2];
        intConstants[0] = 1;
        intConstants[1] = 0;
    }

    /**
     * Scans in list order and returns the first visible button whose area contains (x, y), or null
     * if none does. Button size comes from the GuiVideoSettings helpers, not from the fields
     * directly.
     */
    public static GuiButton getSelectedButton(List<GuiButton> buttons,
                                              int x,
                                              int y)
    {
        for (int i = intConstants[1]; !isGreaterOrEqual(i, buttons.size()); ++i)
        {
            GuiButton guibutton = buttons.get(i);

            if (isNonZero(guibutton.visible ? 1 : 0))
            {
                int buttonWidth = GuiVideoSettings.getButtonWidth(guibutton);
                int buttonHeight = GuiVideoSettings.getButtonHeight(guibutton);

                // Bounds are inclusive on the left and top and exclusive on the right and bottom.
                // For a button at x 10 with width 150, x 159 hits and x 160 misses.
                if (isGreaterOrEqual(x, guibutton.xPosition) && isGreaterOrEqual(y, guibutton.yPosition) && isLessThan(x, guibutton.xPosition + buttonWidth) && isLessThan(y, guibutton.yPosition + buttonHeight))
                {
                    return guibutton;
                }
            }
        }

        // Also returned for an empty list or when only hidden buttons cover the point.
        return null;
    }

    private static boolean isGreaterOrEqual(int left,
                                            int right)
    {
        return left >= right;
    }

    private static boolean isNonZero(int value)
    {
        return value != 0;
    }
}
