/*
 * Wraps a timeout callback that fires only until cancel() is called, which also runs the onCancel
 * hook.
 */
package rs.dorbevia.renvenex;

public abstract class TimeoutHandlerIF
{
	private boolean active = true;
	
	public void timeout ()
	{
		if (active)
			onTimeout();
	}
	
	public abstract void onTimeout();
	
	public void onCancel ()
	{
		
	}
	
	public void cancel ()
	{
		active = false;
		onCancel();
	}
}
