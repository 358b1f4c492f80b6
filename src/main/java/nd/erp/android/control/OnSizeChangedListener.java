/*
 * Receives a view's new width and height together with the previous ones.
 */
package nd.erp.android.control;

public interface OnSizeChangedListener {

	void OnSizeChanged(int w, int h, int oldw, int oldh);
}
