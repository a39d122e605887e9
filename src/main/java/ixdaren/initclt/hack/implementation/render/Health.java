package ixdaren.initclt.hack.implementation.render;

import ixdaren.initclt.event.implementation.render.Render2DEvent;
import ixdaren.initclt.hack.Category;
import ixdaren.initclt.hack.Hack;
import ixdaren.initclt.hack.ModuleInfo;
import ixdaren.initclt.util.render.RenderUtil;

import java.awt.Color;

import net.minecraft.client.gui.ScaledResolution;

@ModuleInfo(name = "Health", description = "Shows your health under your crosshair", category = Category.RENDER)
public class Health
extends Hack {
    private static int[] constants;

    static {
        Health.initConstants();
    }

    @Override
    public void onRender2DEvent(Render2DEvent event) {
        ScaledResolution resolution = new ScaledResolution(mc);
        String text = String.valueOf(new StringBuilder(String.valueOf(Math.round(Health.mc.thePlayer.getHealth()))));
        float x = resolution.getScaledWidth() / Health.constants[0] - Health.fontRenderer.getWidth(text) / 2.0f;
        float y = resolution.getScaledHeight() / Health.constants[0] + Health.constants[1];
        int color = Health.constants[2];
        if (Health.isLess(Math.round(Health.mc.thePlayer.getHealth()), Health.constants[3])) {
            color = Color.red.getRGB();
            "".length();
            if (" ".length() < " ".length()) {
                return;
            }
        } else if (Health.isLess(Math.round(Health.mc.thePlayer.getHealth()), Health.constants[4])) {
            color = Color.yellow.getRGB();
            "".length();
            if (" ".length() <= 0) {
                return;
            }
        } else {
            color = Color.green.getRGB();
        }
        RenderUtil.roundedRect(x, y + 4.0f, Health.fontRenderer.getWidth(text) + 1.0f, Health.fontRenderer.getHeight(), 4.0, new Color(Health.constants[5], Health.constants[5], Health.constants[5], Health.constants[6]));
        Health.fontRenderer.drawString(text, x + 1.0f, y + 4.0f, color);
    }

    private static boolean isLess(int first, int second) {
        return first < second;
    }

    private static void initConstants() {
        (constants = new int[7])[0] = " ".length() << " ".length();
        Health.constants[1] = 4;
        Health.constants[2] = -" ".length();
        Health.constants[3] = 6;
        Health.constants[4] = 14;
        Health.constants[5] = 0;
        Health.constants[6] = 70;
    }
}
