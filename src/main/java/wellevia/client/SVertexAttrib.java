/*
 * Holds one vertex attribute's index, component count and element type, plus an offset the
 * constructor leaves at zero.
 */
package wellevia.client;

import net.minecraft.client.renderer.vertex.VertexFormatElement;

public class SVertexAttrib {
	public VertexFormatElement.EnumType type;
	public int index;
	public int offset;
	public int count;

	public SVertexAttrib(int index, int count, VertexFormatElement.EnumType type) {
		this.index = index;
		this.count = count;
		this.type = type;
	}
}
