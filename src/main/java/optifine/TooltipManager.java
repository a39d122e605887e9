/*
 * Draws hover tooltips for option buttons on a settings screen once the pointer has rested near
 * one spot. The screen calls drawTooltips with the mouse position and its button list; the
 * instance remembers where the pointer settled and when, and resets that whenever it moves more
 * than 5 px. After 700 ms it finds the button under the pointer and, if that button is an
 * IOptionControl, looks up numbered localized lines for its option through Lang and draws them in
 * a dark box. A static initializer fills tooltipStrings before any instance exists; one entry
 * picks the line color and the other joins the option name to the line number in each key.
 */
package optifine;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiVideoSettings;
import net.minecraft.client.settings.GameSettings;

public class TooltipManager
{
    /**
     * Supplies the width and height used to place the tooltip box.
     */
    private GuiScreen guiScreen = null;
    private int lastMouseX = 0;
    private int lastMouseY = 0;
    /**
     * Time in milliseconds when the pointer last settled; starting at 0 means a first call near
     * (0,0) passes the delay at once.
     */
    private long mouseStillTime = 0L;
    private static String[] tooltipStrings;

    static
    {
        initStrings();
    }

    public TooltipManager(GuiScreen guiScreen)
    {
        this.guiScreen = guiScreen;
    }

    public void drawTooltips(int x, int y, List buttonList)
    {
        // The anchor is not moved while the pointer stays within 5 px, so slow drift builds up
        // until it passes 5 px and restarts the timer.
        if (Math.abs(x - this.lastMouseX) <= 5 && Math.abs(y - this.lastMouseY) <= 5)
        {
            int delay = 700;

            if (System.currentTimeMillis() >= this.mouseStillTime + (long)delay)
            {
                // The box is 300 px wide and centred: with a width of 400 it runs from 50 to 350.
                // With a height of 240, tipHeight is 33, and a pointer at y <= 131 moves the box
                // down to 138.
                int tipMargin = this.guiScreen.width / 2 - 150;
                int tipHeight = this.guiScreen.height / 6 - 7;

                if (y <= tipHeight + 98)
                {
                    tipHeight += 105;
                }

                int tipMarginRight = tipMargin + 150 + 150;
                int tipHeightBottom = tipHeight + 84 + 10;
                GuiButton button = this.getSelectedButton(x, y, buttonList);

                if (button instanceof IOptionControl)
                {
                    IOptionControl iOptionControl = (IOptionControl)button;
                    GameSettings.Options option = iOptionControl.getOption();
                    String[] lines = getTooltipLines(option);

                    if (lines == null)
                    {
                        return;
                    }

                    // Both gradient ends share one ARGB color (0xE0000000, mostly opaque black),
                    // so the fill is flat.
                    GuiVideoSettings.drawGradientRect(this.guiScreen, tipMargin, tipHeight, tipMarginRight, tipHeightBottom, -536870912, -536870912);

                    for (int i = 0; i < lines.length; ++i)
                    {
                        String line = lines[i];
                        // 0xDDDDDD light grey by default; lines ending in the marker suffix use
                        // 0xFF2020 red.
                        int lineColor = 14540253;

                        if (line.endsWith(tooltipStrings[0]))
                        {
                            lineColor = 16719904;
                        }

                        FontRenderer fontRendererObj = Minecraft.getMinecraft().fontRendererObj;
                        fontRendererObj.drawStringWithShadow(line, tipMargin + 5, tipHeight + 5 + i * 11, lineColor);
                    }

                    return;
                }
            }
        }
        else
        {
            // Movement beyond 5 px re-anchors the pointer and restarts the 700 ms wait, so nothing
            // is drawn on this frame.
            this.lastMouseX = x;
            this.lastMouseY = y;
            this.mouseStillTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns the first button whose rectangle contains the point, sized by the GuiVideoSettings
     * helpers, or null, which the caller's instanceof check rejects.
     */
    private GuiButton getSelectedButton(int x, int y, List buttons)
    {
        for (int i = 0; i < buttons.size(); ++i)
        {
            GuiButton button = (GuiButton)buttons.get(i);
            int bw = GuiVideoSettings.getButtonWidth(button);
            int bh = GuiVideoSettings.getButtonHeight(button);
            boolean selected = x >= button.xPosition && y >= button.yPosition && x < button.xPosition + bw && y < button.yPosition + bh;

            if (selected)
            {
                return button;
            }
        }

        return null;
    }

    private static String[] getTooltipLines(GameSettings.Options option)
    {
        return getTooltipLines(option.getEnumString());
    }

    private static String[] getTooltipLines(String name)
    {
        List<String> list = new ArrayList<>();

        for (int line = 0; line < 10; ++line)
        {
            String nameLine = name + tooltipStrings[1] + (line + 1);
            String tip = Lang.get(nameLine, null);

            if (tip == null)
            {
                break;
            }

            list.add(tip);
        }

        if (list.size() <= 0)
        {
            return null;
        }
        else
        {
            String[] lines = list.toArray(new String[list.size()]);
            return lines;
        }
    }

    private static void initStrings()
    {
        tooltipStrings = new String[2];
        tooltipStrings[0] = decodeXorBase64("", "");
        tooltipStrings[1] = decryptAes("", "");
    }

    /**
     * Hashes the key text to form the secret key, then decrypts the Base64-decoded input; any
     * exception is printed and yields null.
     */
    private static String decryptAes(String enc, String key)
    {
        try
        {
            SecretKeySpec secretKey = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return new String(cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes, then XORs each char with the key chars in turn: with a 3-char key, the fifth
     * char uses keyChars[4 % 3] = keyChars[1].
     */
    private static String decodeXorBase64(String enc, String key)
    {
        enc = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder buffer = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        char[] chars = enc.toCharArray();
        int length = chars.length;

        for (int i = 0; i < length; ++i)
        {
            char val = chars[i];
            buffer.append((char)(val ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }

        return String.valueOf(buffer);
    }
}
