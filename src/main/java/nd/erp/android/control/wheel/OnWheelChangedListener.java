/*
 * Told by WheelView after its current item changes, with the old and the new index.
 */
package nd.erp.android.control.wheel;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
