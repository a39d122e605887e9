/*
 * A GUI button bound to one EnumShaderOption: its id is the option's ordinal and its label is the
 * translated option name, a separator from strs and the current value read from static fields of
 * Shaders. updateButtonText rebuilds the label with the same method, so after a config value
 * changes it must be called for the button to show the new value. The static block builds the int
 * table before the string table, because the string table's size and slot and decode's starting
 * indexes come from it.
 */
package wellevia.client;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.resources.I18n;

public class GuiButtonEnumShaderOption extends GuiButton
{
    private EnumShaderOption enumShaderOption;
    private static int[] ints;
    private static String[] strs;
    
    public GuiButtonEnumShaderOption(final EnumShaderOption par1EnumShaderOptions, final int par2, final int par3, final int par4, final int par5) {
        // Using the ordinal as the button id gives each enum constant a distinct id.
        super(par1EnumShaderOptions.ordinal(), par2, par3, par4, par5, getButtonText(par1EnumShaderOptions));
        this.enumShaderOption = null;
        this.enumShaderOption = par1EnumShaderOptions;
    }
    
    public EnumShaderOption getEnumShaderOption() {
        return this.enumShaderOption;
    }
    
    public void updateButtonText() {
        this.displayString = getButtonText(this.enumShaderOption);
    }
    
    private static String getButtonText(final EnumShaderOption eso) {
        // ints[0] is 0, so I18n.format gets an empty argument array; the separator strs[0] follows
        // the name.
        String s = String.valueOf(new StringBuilder(String.valueOf(I18n.format(eso.getResourceKey(), new Object[GuiButtonEnumShaderOption.ints[0]]))).append(GuiButtonEnumShaderOption.strs[GuiButtonEnumShaderOption.ints[0]]));
        switch (eso) {
            case ANTIALIASING: {
                // Each case picks the formatter that matches the field's kind: toStringAa for
                // anti-aliasing, toStringOnOff for switches, and toStringQuality or
                // toStringHandDepth for multipliers.
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringAa(Shaders.configAntialiasingLevel)));
                break;
            }
            case NORMAL_MAP: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringOnOff(Shaders.configNormalMap)));
                break;
            }
            case SPECULAR_MAP: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringOnOff(Shaders.configSpecularMap)));
                break;
            }
            case RENDER_RES_MUL: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringQuality(Shaders.configRenderResMul)));
                break;
            }
            case SHADOW_RES_MUL: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringQuality(Shaders.configShadowResMul)));
                break;
            }
            case HAND_DEPTH_MUL: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringHandDepth(Shaders.configHandDepthMul)));
                break;
            }
            case CLOUD_SHADOW: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringOnOff(Shaders.configCloudShadow)));
                break;
            }
            case OLD_HAND_LIGHT: {
                // These two configs are objects whose getUserValue gives the shown text directly.
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(Shaders.configOldHandLight.getUserValue()));
                break;
            }
            case OLD_LIGHTING: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(Shaders.configOldLighting.getUserValue()));
                break;
            }
            case TWEAK_BLOCK_DAMAGE: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringOnOff(Shaders.configTweakBlockDamage)));
                break;
            }
            case SHADOW_CLIP_FRUSTRUM: {
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(GuiShaders.toStringOnOff(Shaders.configShadowClipFrustrum)));
                break;
            }
            default: {
                // Any option without its own case takes its value text from
                // Shaders.getEnumShaderOption.
                s = String.valueOf(new StringBuilder(String.valueOf(s)).append(Shaders.getEnumShaderOption(eso)));
                break;
            }
        }
        return s;
    }
    
    static {
        initInts();
        initStrs();
    }
    
    private static void initInts() {
        (ints = new int[19])[0] = (((0x94 ^ 0xA2) & ~(0xD2 ^ 0xC4)) & (0x76 ^ 0x59 ^ (0xAB ^ 0xA4) ^ -" ".length()));
        GuiButtonEnumShaderOption.ints[1] = " ".length();
        GuiButtonEnumShaderOption.ints[2] = (0x7C ^ 0x7B);
        GuiButtonEnumShaderOption.ints[3] = (0x92 ^ 0x94);
        GuiButtonEnumShaderOption.ints[4] = "  ".length();
        GuiButtonEnumShaderOption.ints[5] = (0x76 ^ 0x3 ^ (0xD9 ^ 0xA4));
        GuiButtonEnumShaderOption.ints[6] = (0x37 ^ 0x3E);
        GuiButtonEnumShaderOption.ints[7] = (0xAE ^ 0xAA);
        GuiButtonEnumShaderOption.ints[8] = (69 + 126 - 60 + 17 ^ 138 + 112 - 240 + 136);
        GuiButtonEnumShaderOption.ints[9] = (0x49 ^ 0x45);
        GuiButtonEnumShaderOption.ints[10] = (0x96 ^ 0x9A ^ (0x5 ^ 0xC));
        GuiButtonEnumShaderOption.ints[11] = "   ".length();
        GuiButtonEnumShaderOption.ints[12] = (0x72 ^ 0x62);
        GuiButtonEnumShaderOption.ints[13] = (56 + 48 - 1 + 45 ^ 15 + 90 - 91 + 119);
        GuiButtonEnumShaderOption.ints[14] = (131 + 109 - 204 + 140 ^ 94 + 83 - 156 + 141);
        GuiButtonEnumShaderOption.ints[15] = (0xA3 ^ 0xAE);
        GuiButtonEnumShaderOption.ints[16] = (0x75 ^ 0x19 ^ (0x31 ^ 0x53));
        GuiButtonEnumShaderOption.ints[17] = (0x95 ^ 0x9A);
        GuiButtonEnumShaderOption.ints[18] = (0xEB ^ 0xBB ^ (0x2D ^ 0x76));
    }
    
    private static void initStrs() {
        (strs = new String[GuiButtonEnumShaderOption.ints[1]])[GuiButtonEnumShaderOption.ints[0]] = decode("", "");
    }
    
    /**
     * A plain less-than test, used as the loop condition in decode.
     */
    private static boolean isLess(final int n, final int n2) {
        return n < n2;
    }
    
    private static boolean isNotNull(final Object paramObject) {
        return paramObject != null;
    }
    
    // Base64-decodes the value and XORs each char with the repeating key
    private static String decode(String value, final String keyStr) {
        // The Base64 bytes become a UTF-8 string first, so the XOR works on chars, not bytes.
        value = new String(Base64.getDecoder().decode(value.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = keyStr.toCharArray();
        int keyChar = GuiButtonEnumShaderOption.ints[0];
        final char[] valueChars = value.toCharArray();
        // keyChar advances with i, so the modulo cycles the key: with a 3-char key, chars 0 to 4
        // use key indexes 0, 1, 2, 0, 1.
        for (int j = valueChars.length, i = GuiButtonEnumShaderOption.ints[0]; isLess(i, j); ++i) {
            final char c = valueChars[i];
            sb.append((char)(c ^ keyChars[keyChar % keyChars.length]));
            ++keyChar;
        }
        return String.valueOf(sb);
    }
}
