/*
 * Stand-in for the wheel picker widget kankan.wheel.widget (an outside library that no registry
 * serves): the listener told when the user starts and stops turning a wheel.
 */
package kankan.wheel.widget;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
