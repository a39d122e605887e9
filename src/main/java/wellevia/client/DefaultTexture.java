/*
 * Builds a texture that needs no resource: the constructor loads it at once, and loadTexture
 * ignores the resource manager, makes a pixel array with ShadersTex.createAIntImage and uploads it
 * under this texture's multi-texture id.
 */
package wellevia.client;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.resources.IResourceManager;

public class DefaultTexture extends AbstractTexture
{
    private static final int[] ints;
    
    /**
     * Passing null works because loadTexture never reads its argument.
     */
    public DefaultTexture() {
        this.loadTexture(null);
    }
    
    @Override
    public void loadTexture(final IResourceManager resourceManager) {
        // ints[0] is 1 and ints[1] is -1.
        final int[] rgb = ShadersTex.createAIntImage(DefaultTexture.ints[0], DefaultTexture.ints[1]);
        // Width and height are both 1, and ints[2] is 0, so both boolean flags are false.
        ShadersTex.setupTexture(this.getMultiTexID(), rgb, DefaultTexture.ints[0], DefaultTexture.ints[0], DefaultTexture.ints[2] != 0, DefaultTexture.ints[2] != 0);
    }
    
    static {
        ints = new int[3];
        DefaultTexture.ints[0] = " ".length();
        DefaultTexture.ints[1] = (-" ".length());
        // 0xBC ^ 0xAD and 0xA0 ^ 0xB1 are both 0x11, so the AND-NOT gives 0.
        DefaultTexture.ints[2] = ((0xBC ^ 0xAD) & ~(0xA0 ^ 0xB1));
    }
}
