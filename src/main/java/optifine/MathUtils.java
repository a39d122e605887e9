/*
 * Computes the integer mean of an int array, using the zero held in defaultValue as the empty
 * result, the starting total and the loop start.
 */
package optifine;

public class MathUtils
{
	private static int[] defaultValue;

	private static boolean isNonPositive( int val )
	{
		return val <= 0;
	}

	private static void initDefaultValue()
	{
		defaultValue = new int[1];
		defaultValue[0] = 0;
	}

	/**
	 * Integer division truncates, so {1, 2, 4} sums to 7 and gives 2, and an empty array returns 0
	 * before any division.
	 */
	public static int getAverage( int[] numbers )
	{
		if ( isNonPositive( numbers.length ) )
			return defaultValue[0];

		int total = defaultValue[0];

		for ( int i = defaultValue[0]; !isGreaterOrEqual( i, numbers.length ); ++i )
		{
			int num = numbers[i];
			total = total + num;
		}

		int avrg = total / numbers.length;
		return avrg;
	}

	static
	{
		initDefaultValue();
	}

	private static boolean isGreaterOrEqual( int int1, int int2 )
	{
		return int1 >= int2;
	}
}
