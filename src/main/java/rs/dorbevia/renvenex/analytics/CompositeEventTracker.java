/*
 * Passes every tracking call on to each tracker added through addTracker, in the order they were
 * added. Callers build it by chaining addTracker; the constructor ignores its argument and starts
 * with no trackers, so calls do nothing until one is added.
 */
package rs.dorbevia.renvenex.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import rs.dorbevia.renvenex.ApplicationService;

public class CompositeEventTracker implements EventTrackerIF  {

	/**
	 * List order is dispatch order; a tracker added twice receives each call twice.
	 */
	private ArrayList<EventTrackerIF> trackers = new ArrayList<>();

	public CompositeEventTracker(ApplicationService app)
	{
	}
	
	public CompositeEventTracker addTracker(EventTrackerIF innerTracker)
	{
		trackers .add(innerTracker);
		// Returning this lets several addTracker calls be chained on one expression.
		return this;
	}
	
	@Override
	public void trackAction(Context context, String action) {
		// An exception thrown by one tracker ends the loop, so trackers after it do not get that
		// call.
		for (EventTrackerIF tracker : trackers) {
			tracker.trackAction(context, action);
		}		
	}

	@Override
	public void trackProperty(Context context, String property, String value) {
		for (EventTrackerIF tracker : trackers) {
			tracker.trackProperty(context, property, value);
		}		
	}

	@Override
	public void startActivity(Activity activity) {
		for (EventTrackerIF tracker : trackers) {
			tracker.startActivity(activity);
		}		
	}

	@Override
	public void trackTokenPurchase(String productId, float totalPrice,  int count, String transactionId, String currency) {
		for (EventTrackerIF tracker : trackers) {
			tracker.trackTokenPurchase(productId, totalPrice, count, transactionId, currency);
		}
	}

	@Override
	public void trackInstallSource(Context context, String source) {
		for (EventTrackerIF tracker : trackers) {
			tracker.trackInstallSource(context, source);
		}
	}
}
