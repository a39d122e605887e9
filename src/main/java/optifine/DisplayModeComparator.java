/*
 * Sorts LWJGL display modes in ascending order by width, then height, then bits per pixel, then
 * refresh rate, so modes with the same resolution end up next to each other.
 */
package optifine;

import java.util.Comparator;

import org.lwjgl.opengl.DisplayMode;

public class DisplayModeComparator implements Comparator
{
    /**
     * Result for modes that match on all four fields; the static initializer sets it to 0.
     */
    private static int[] defaultResult = new int[] {0};

    static
    {
        initDefaults();
    }

    private static boolean notEqual(int p_notEqual_0_, int p_notEqual_1_)
    {
        return p_notEqual_0_ != p_notEqual_1_;
    }

    @Override
    public int compare(Object p_compare_1_, Object p_compare_2_)
    {
        DisplayMode displaymode = (DisplayMode)p_compare_1_;
        DisplayMode displaymode1 = (DisplayMode)p_compare_2_;
        // Each field is checked only when all earlier fields tie. For example, 1920x1080 against
        // 1280x720 returns 640, a positive value, so the wider mode sorts later.
        return notEqual(displaymode.getWidth(), displaymode1.getWidth()) ? displaymode.getWidth() - displaymode1.getWidth() : (notEqual(displaymode.getHeight(), displaymode1.getHeight()) ? displaymode.getHeight() - displaymode1.getHeight() : (notEqual(displaymode.getBitsPerPixel(), displaymode1.getBitsPerPixel()) ? displaymode.getBitsPerPixel() - displaymode1.getBitsPerPixel() : (notEqual(displaymode.getFrequency(), displaymode1.getFrequency()) ? displaymode.getFrequency() - displaymode1.getFrequency() : defaultResult[0])));
    }

    private static void initDefaults()
    {
        defaultResult[0] = 0;
    }
}
