/*
 * ViewSwitcher whose factory-made children are ElasticListView lists, with animated switching and
 * a step counter. initSwitcher stores the factory, row layout, map keys, view ids and animation
 * ids, then binds a ListAdapter to the current child. setViewData rebinds whichever child is
 * showing. anims holds four ids: in and out for forward moves, then in and out for backward ones.
 * dataNames gives the keys for label, description and icon. resNames gives the matching view ids,
 * then the regular-row group at 3 and the last-row view at 4.
 */
package nd.erp.android.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nd.erp.sdk.ui.ElasticListView;

public class NDListSwitcher extends ViewSwitcher {

	private int		  index;
	private Context context;
	private int		  itemResID;
	private int[]  anims;
	private String[] dataNames;
	private int[]	  resNames;
	private ListView view;
	
	public NDListSwitcher(Context context) {
		super(context);
		this.context = context;
	}

	public NDListSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public int getIndex() {
		return index;
	}
	
	public ListView getView() {
		return view;
	}
	
	public void initSwitcher(ViewFactory factory,
			int itemResID,
			String[] dataNames,
			int[] resNames,
			int[] anims,
			List<Map<String, Object>> listData) {
		this.index = 0;
		this.setFactory(factory);
		this.itemResID = itemResID;
		this.dataNames = dataNames;
		this.resNames = resNames;
		this.anims = anims;
		
		// setFactory has just created the children, so a current view exists; the factory must
		// make ElasticListView instances or this cast throws.
		this.view = (ElasticListView)this.getCurrentView();
		// Frame-style LayoutParams, since ViewSwitcher is a FrameLayout.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.view.setLayoutParams(lp);
		
		if (listData != null) {
			ListAdapter adapter = new ListAdapter(listData, this.context);
			this.view.setAdapter(adapter);
		}
	}
	
	public void setTouchListener(OnTouchListener listener) {
		this.setOnTouchListener(listener);
	}
	
	public void setViewData(List<Map<String, Object>> listData) {
		// A null list is treated as empty so the adapter's getCount still works.
		if (listData == null) listData = new ArrayList<Map<String,Object>>();
		// Only the child on screen is rebound; the other child keeps its old adapter until it is
		// shown and this is called again.
		this.view = (ElasticListView)this.getCurrentView();
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		this.view.setLayoutParams(lp);
		ListAdapter adapter = new ListAdapter(listData, this.context);
		this.view.setAdapter(adapter);
	}
	
	public void showNextScreen() {
		// ViewSwitcher has two children and showNext moves to the other one, so index counts steps
		// taken rather than a child position.
		this.index ++;
		this.setInAnimation(AnimationUtils.loadAnimation(this.context, anims[0]));
		this.setOutAnimation(AnimationUtils.loadAnimation(this.context, anims[1]));
		this.showNext();
	}

	public void showPreviousScreen() {
		this.index --;
		this.setInAnimation(AnimationUtils.loadAnimation(this.context, anims[2]));
		this.setOutAnimation(AnimationUtils.loadAnimation(this.context, anims[3]));
		this.showPrevious();
	}
	
	/**
	 * Moves exactly one step whatever the distance, then stores the target; for example, from
	 * index 0, calling with 3 plays one forward switch and sets index to 3. An equal index also
	 * moves forward.
	 */
	public void showScreenByIndex(int index) {
		if (index < this.index) {
			this.showPreviousScreen();
		} else {
			this.showNextScreen();
		}
		this.index = index;
	}
	
	/**
	 * The last item shows the resNames[4] view instead of the regular item content.
	 */
	public class ListAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		List<Map<String, Object>> listData;

		public ListAdapter(List<Map<String, Object>> listData, Context context) {
			this.listData = listData;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.listData.size();
		}

		@Override
		public Object getItem(int index) {
			return this.listData.get(index);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row may carry the last-row state, so both visibilities are set again on
			// every call.
			if (convertView == null) {
				convertView = this.inflater.inflate(NDListSwitcher.this.itemResID, null);
			}
			// The final position is drawn as the last-row view and its map data is ignored; with 5
			// items, position 4 shows only resNames[4].
			if (position != this.listData.size() - 1) {
				convertView.findViewById(NDListSwitcher.this.resNames[3]).setVisibility(View.VISIBLE);
				convertView.findViewById(NDListSwitcher.this.resNames[4]).setVisibility(View.GONE);
				TextView label = (TextView)convertView.findViewById(NDListSwitcher.this.resNames[0]);
				TextView desc = (TextView)convertView.findViewById(NDListSwitcher.this.resNames[1]);
				ImageView icon = (ImageView)convertView.findViewById(NDListSwitcher.this.resNames[2]);
				label.setText((String)this.listData.get(position).get(NDListSwitcher.this.dataNames[0]));
				desc.setText((String)this.listData.get(position).get(NDListSwitcher.this.dataNames[1]));
				// The icon value must be an Integer resource id; a missing key leaves null, and
				// unboxing it throws.
				icon.setImageResource((Integer)this.listData.get(position).get(NDListSwitcher.this.dataNames[2]));
			} else {
				convertView.findViewById(NDListSwitcher.this.resNames[4]).setVisibility(View.VISIBLE);
				convertView.findViewById(NDListSwitcher.this.resNames[3]).setVisibility(View.GONE);
			}
			
			return convertView;
		}
	}
}
