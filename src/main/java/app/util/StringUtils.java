package app.util;

public abstract class StringUtils {

	/**
	 * Counts the characters of a string, treating each UTF-16 surrogate pair
	 * as a single character. Variation selectors (U+FE00 to U+FE0F) are not
	 * counted, as truncate drops them.
	 */
	public static int countGlyphs(String s) {
		if (s == null || s.length() == 0)
		{
			return 0;
		}
		
		int glyphs = 0;
		int surrogatePairs = 0;
		for (int i = 0; i < s.length(); i++)
		{
			char ch = s.charAt(i);
	        // Check for a surrogate (either half of a pair)
	        if (ch >= '\uD800' && ch <= '\uDFFF') 
	        {
	        	surrogatePairs ++;
			} 
	        else if (ch < '\uFE00' || ch > '\uFE0F')
	        {
				glyphs ++;
			}
		}
	    // Each surrogate counts as half a glyph. For "a" plus one surrogate pair, length 3 gives 1
	    // + 2/2 = 2.
	    return glyphs + (surrogatePairs/2);
	}
	
	/**
	 * Null or empty input comes back unchanged, and glyphCount 0 or less gives "". U+FE00 to
	 * U+FE0F are never copied, even when no cut is needed.
	 */
	public static String truncate(String s, int glyphCount)
	{
		if ( !(s == null || s.length() == 0))
		{
		    int len = s.length();
		    StringBuilder truncated = new StringBuilder();
		    int glyphs = 0;
		    boolean surrogate = false;
		    for (int i = 0; i < len && glyphs < glyphCount; i++) 
		    {
		    	char ch = s.charAt(i);
		    	boolean modifier = (ch >= '\uFE00' && ch <= '\uFE0F');
		        // Check for a surrogate (either half of a pair)
		        if (ch >= '\uD800' && ch <= '\uDFFF') 
		        {
		            // The count rises only on the second half of a pair, so the loop never stops
		            // between the two halves.
		            if( surrogate )
		            {
		            	truncated.append(ch);
		            	surrogate = false;
		            	glyphs++; 
		            }
		            else
		            {
		            	//start count
		            	truncated.append(ch);
		            	surrogate = true;
		            }
		        } 
		        else if (!modifier)
		        {
		        	// variation selectors are dropped
		        	truncated.append(ch);
		        	glyphs++;
		        }
		    }
		    s = truncated.toString();
		}
		
	    return s;
	}
	
	public static String truncateShort(String s)
	{
		return truncate(s, 8);
	}
	
	public static String truncateMedium(String s)
	{
		return truncate(s, 20);
	}	
	
	public static String truncateBeforeLast(String s)
	{
	    // Keeps all but the last glyph: "abc" gives "ab".
	    return truncate(s, countGlyphs(s)-1);
	}
}
