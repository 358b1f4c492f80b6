/*
 * A ListView subclass that adds nothing beyond the two usual constructors.
 */
package nd.erp.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of the ERP screens.
 */
public class NDListView extends ListView {

	public NDListView(Context context) {
		super(context);
	}

	public NDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
