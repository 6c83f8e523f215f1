/*
 * Timeout handler that also receives countdown ticks with milliseconds remaining.
 */
package rs.dorbevia.renvenex;

public abstract class TimerHandlerIF extends TimeoutHandlerIF
{
	public abstract void onTick (long millisecondsUntilFinished);
}
