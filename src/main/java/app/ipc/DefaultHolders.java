package app.ipc;

import app.frame.FrameTemplate;

/**
 * A shared FrameTemplate instance and an array holding it.
 */
public abstract class DefaultHolders
{
	public static final FrameTemplate DEFAULT_TEMPLATE = new FrameTemplate();
	
	/**
	 * Holds the same instance as DEFAULT_TEMPLATE, not a copy, so changes to it show through both
	 * names.
	 */
	public static final FrameTemplate[] TEMPLATES = {DEFAULT_TEMPLATE};
}
