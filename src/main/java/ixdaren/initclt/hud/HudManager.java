/*
 * Draws the client's full-screen background texture and offers a random-integer helper.
 */
package ixdaren.initclt.hud;

import ixdaren.initclt.Client;
import ixdaren.initclt.MCInstances;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class HudManager implements MCInstances {

    public static void drawBackground(){
        Minecraft.getMinecraft().getTextureManager().bindTexture(Client.backgroundTexture);
        // Stretches the whole texture over the current screen, so mc.currentScreen must be
        // non-null.
        Gui.drawModalRectWithCustomSizedTexture(0.0F, 0.0F, 0.0F, 0.0F, mc.currentScreen.width, mc.currentScreen.height, mc.currentScreen.width, mc.currentScreen.height);
    }

    public static int random(int min, int max){
        // Truncates toward zero: random(3,7) gives 3 to 6.
        return (int) ((Math.random() * (max-min)) + min);
    }
}
