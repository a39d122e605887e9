/*
 * Passes its id, position, size and label straight to GuiButton and keeps a reference to the
 * ShaderOption it stands for, which code holding the button reads back through getShaderOption.
 */
package wellevia.client;

import net.minecraft.client.gui.GuiButton;

public class GuiButtonShaderOption extends GuiButton
{
    private ShaderOption shaderOption;
    
    /**
     * Unlike GuiButtonEnumShaderOption, both the id and the label come from the caller, not from
     * the option.
     */
    public GuiButtonShaderOption(final int par1, final int par2, final int par3, final int par4, final int par5, final ShaderOption shaderOption, final String displayStr) {
        super(par1, par2, par3, par4, par5, displayStr);
        this.shaderOption = null;
        this.shaderOption = shaderOption;
    }
    
    public ShaderOption getShaderOption() {
        return this.shaderOption;
    }
}
