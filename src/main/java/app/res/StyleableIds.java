package app.res;

/**
 * Attribute resource ids of a styleable.
 */
public abstract class StyleableIds
{
	/**
	 * Single entry, so index 0 of a TypedArray obtained with this array holds that attribute.
	 */
	public static final int[] styleableIds =
	{
			0x7f040190
	};
}
