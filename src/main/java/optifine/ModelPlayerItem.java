/*
 * Sets isChild in the constructor from whether defaultFlags[0] is nonzero, and that flag is
 * computed once in the static initializer when the class loads.
 */
package optifine;

import net.minecraft.client.model.ModelBase;

public class ModelPlayerItem extends ModelBase
{
    private static int[] defaultFlags;
    
	public ModelPlayerItem()
    {
        this.isChild = ( ( defaultFlags[0] != 0 ) ? true : false );
    }
    
    private static void initDefaultFlags()
    {
        ModelPlayerItem.defaultFlags = new int[1];
        ModelPlayerItem.defaultFlags[0] = ( 0x28 ^ 0x51 ) & ~( 0x66 ^ 0x1B );
    }
    
    static {
        initDefaultFlags();
    }
}
