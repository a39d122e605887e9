/*
 * Orders CustomItemProperties entries so that higher weights come first, breaking weight ties by
 * basePath and then by name in natural string order. compare casts both arguments, so it accepts
 * only CustomItemProperties instances.
 */
package optifine;

import java.util.Comparator;

public class CustomItemsComparator implements Comparator {
	private static boolean notEqual(final int n, final int n2) {
		if (n != n2) {
			return " ".length() != 0;
		}
		return "".length() != 0;
	}

	private static boolean isZero(final int n) {
		if (n == 0) {
			return " ".length() != 0;
		}
		return "".length() != 0;
	}

	@Override
	public int compare(final Object o, final Object o2) {
		final CustomItemProperties customItemProperties = (CustomItemProperties) o;
		final CustomItemProperties customItemProperties2 = (CustomItemProperties) o2;
		int n;
		if (notEqual(customItemProperties.weight, customItemProperties2.weight)) {
			// Subtracting in reverse puts the heavier entry first: weights 5 and 2 give 2 - 5 =
			// -3, so the first argument sorts ahead.
			n = customItemProperties2.weight - customItemProperties.weight;
			"".length();
			if ("   ".length() <= 0) {
				return ("  ".length() & ~"  ".length()) != 0 ? 1 : 0;
			}
		} else if (isZero(Config.equals(customItemProperties.basePath, customItemProperties2.basePath) ? 1 : 0)) {
			// Reached only when weights match and Config.equals reports the base paths as
			// different.
			n = customItemProperties.basePath.compareTo(customItemProperties2.basePath);
			"".length();
			if (-" ".length() >= (49 + 119 - 77 + 113 ^ 67 + 100 - 84 + 78)) {
				return 0x99 ^ 0xAD ^ ((0x8A ^ 0x9A) & ~(0xD4 ^ 0xC4));
			}
		} else {
			// Name decides only when both weight and base path match.
			n = customItemProperties.name.compareTo(customItemProperties2.name);
		}
		return n;
	}
}
