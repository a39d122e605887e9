/*
 * Static drawing helpers share one FontRenderer, which is taken from the client at class load and
 * can be swapped with changeRenderer. The text helpers draw at a point or aligned inside a box,
 * and the rectangle helpers fill a shape with stepped corners, optionally ringed by darker
 * outlines.
 */
package util.minecraft.gui;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;

public class Screen
{
    static FontRenderer renderer;
    // Shadow alpha and divisor used by the drawing helpers
    private static int[] constants;
    
    /**
     * Integer division happens before widening to double, so percent(1, 3) gives 33.0, and a y of
     * zero throws ArithmeticException.
     */
    public static double percent(final long x, final long y) {
        return x * 100L / y;
    }
    
    public static void drawString(final String text, final int x, final int y, final int width, final int height, final int color, final boolean shadow) {
        // Divides width and height by constants[1], which is two, then subtracts the text's full
        // width and the font height.
        Screen.renderer.drawString(text, x + width / Screen.constants[1] - Screen.renderer.getStringWidth(text), y + height / Screen.constants[1] - Screen.renderer.FONT_HEIGHT, color, shadow);
        "".length();
    }
    
    public static void drawRect(final double left, final double top, final double right, final double bottom, final int color) {
        // Four quarter-unit strips at each end, inset by 2, 1.5, 1 and 0.5, step the corners, and
        // the middle block fills from top + 1 to bottom - 1.
        Gui.drawRect(left + 2.0, top, right - 2.0, top + 0.25, color);
        Gui.drawRect(left + 1.5, top + 0.25, right - 1.5, top + 0.5, color);
        Gui.drawRect(left + 1.0, top + 0.5, right - 1.0, top + 0.75, color);
        Gui.drawRect(left + 0.5, top + 0.75, right - 0.5, top + 1.0, color);
        Gui.drawRect(left, top + 1.0, right, bottom - 1.0, color);
        Gui.drawRect(left + 0.5, bottom - 1.0, right - 0.5, bottom - 0.75, color);
        Gui.drawRect(left + 1.0, bottom - 0.75, right - 1.0, bottom - 0.5, color);
        Gui.drawRect(left + 1.5, bottom - 0.5, right - 1.5, bottom - 0.25, color);
        Gui.drawRect(left + 2.0, bottom - 0.25, right - 2.0, bottom, color);
    }
    
    public static void drawRectWithShadow(final double x, final double y, final double x2, final double y2, final int color) {
        // The rings grow outward one unit at a time from 1 to 5 and keep the source RGB, with
        // alpha set to constants[0], darkened twice.
        final Color cl = new Color(color);
        final Color outline = new Color(cl.getRed(), cl.getGreen(), cl.getBlue(), Screen.constants[0]);
        drawRect(x, y, x2, y2, color);
        drawRect(x - 1.0, y - 1.0, x2 + 1.0, y2 + 1.0, outline.darker().darker().getRGB());
        drawRect(x - 2.0, y - 2.0, x2 + 2.0, y2 + 2.0, outline.darker().darker().getRGB());
        drawRect(x - 3.0, y - 3.0, x2 + 3.0, y2 + 3.0, outline.darker().darker().getRGB());
        drawRect(x - 4.0, y - 4.0, x2 + 4.0, y2 + 4.0, outline.darker().darker().getRGB());
        drawRect(x - 5.0, y - 5.0, x2 + 5.0, y2 + 5.0, outline.darker().darker().getRGB());
    }
    
    public static void drawString(final String text, final int x, final int y, final int color, final boolean shadow) {
        Screen.renderer.drawString(text, x, y, color, shadow);
        "".length();
    }
    
    public static void changeRenderer(final FontRenderer fontRendererObj) {
        Screen.renderer = fontRendererObj;
    }
    
    private static void initConstants() {
        (Screen.constants = new int[2])[0] = 0x44 ^ 0x32 ^ (0x1a ^ 0x76);
        Screen.constants[1] = "  ".length();
    }
    
    static {
        initConstants();
        Screen.renderer = Minecraft.getMinecraft().fontRendererObj;
    }
}
