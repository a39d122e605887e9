package optifine;

import net.minecraft.util.Vec3;

/**
 * Fades toward the requested color over roughly one second, moving each call by a share of the
 * remaining gap.
 */
public class CustomColorFader {
	private Vec3 color = null;
	private long timeUpdate;

	private static boolean isNull(Object object) {
		if (null == object) {
			return " ".length() != 0;
		}
		return "".length() != 0;
	}

	/**
	 * Get the faded color for a given target color. The current color is slowly
	 * faded towards
	 * the target values by a fraction depending on the time elapsed since the last update.
	 * 
	 * @param red
	 *            Target red value
	 * @param green
	 *            Target green value
	 * @param blue
	 *            Target blue value
	 * @return A Vec3 with the current faded color
	 */
	public Vec3 getColor(double red, double green, double blue) {
		// The first call adopts the target at once, with no fade.
		if (isNull(this.color)) {
			this.color = new Vec3(red, green, blue);
			return this.color;
		}
		long currentTimeMillis = System.currentTimeMillis();
		final long n = currentTimeMillis - this.timeUpdate;
		// Calls within the same millisecond return the stored color unchanged.
		if (isZero(Long.compare(n, 0L))) {
			return this.color;
		}
		// The time is stamped before the closeness test, so time spent near the target is not
		// carried into a later fade.
		this.timeUpdate = currentTimeMillis;
		if (isNegative(Double.compare(Math.abs(red - this.color.xCoord), 0.004))
				&& isNegative(Double.compare(Math.abs(green - this.color.yCoord), 0.004))
				&& isNegative(Double.compare(Math.abs(blue - this.color.zCoord), 0.004))) {
			return this.color;
		}
		// Elapsed milliseconds become a fraction of the gap, for example 250 ms moves a quarter of
		// the way, and one second or more reaches the target.
		double n2 = n * 0.001;
		n2 = Config.limit(n2, 0.0, 1.0);
		final double n3 = red - this.color.xCoord;
		final double n4 = green - this.color.yCoord;
		final double n5 = blue - this.color.zCoord;
		final double n6 = this.color.xCoord + n3 * n2;
		final double n7 = this.color.yCoord + n4 * n2;
		final double n8 = this.color.zCoord + n5 * n2;
		this.color = new Vec3(n6, n7, n8);
		return this.color;
	}

	private static boolean isZero(int n) {
		if (n == 0) {
			return " ".length() != 0;
		}
		return "".length() != 0;
	}

	private static boolean isNegative(final int n) {
		if (n < 0) {
			return " ".length() != 0;
		}
		return "".length() != 0;
	}

	public CustomColorFader() {
		this.timeUpdate = System.currentTimeMillis();
	}
}
