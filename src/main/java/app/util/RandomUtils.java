/*
 * Produces random positive longs by adding two non-negative random ints in long arithmetic,
 * retrying until the sum is above zero.
 */
package app.util;

import java.util.Random;

public abstract class RandomUtils
{

	private static final Random random = new Random();
	
	public static long nextPositiveLong()
	{
		long result = 0L;
		while (result<=0)
		{
			int r0 = random.nextInt();
			int r1 = random.nextInt();
			if (r0<0) r0 *= -1; 
			if (r1<0) r1 *= -1; 
			result = (long) r0+r1;
		}
		return result;
	}
}
