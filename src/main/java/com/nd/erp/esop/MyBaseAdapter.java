/*
 * Shows one row per string and can animate the removal of a single row. animDelPos records a
 * position and an animation type, then triggers a redraw. When getView reaches that position, it
 * plays the animation on the row's form layout, then shrinks the layout's height to zero, restores
 * it and removes the item. A null list is replaced by 12 placeholder entries, "0" to "11".
 */
package com.nd.erp.esop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.MoveDistanceGetRunnable;
import com.nd.erp.esop.view.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class MyBaseAdapter extends BaseAdapter{
	
	private Long ANIMATION_DURATION = 2000L;

	private ArrayList<String>mList;
	
	private Context context;

	/**
	 * -1 means no removal is pending; animPos and mAnimType are set together by animDelPos and
	 * reset together in getView.
	 */
	private int animPos = -1;

	private int mAnimType = -1;
	public MyBaseAdapter(ArrayList<String> mList, Context context) {
		this.mList = mList;
		if (mList == null) {
			this.mList = new ArrayList<String>();
			for (int i = 0; i < 12; i++) {
				this.mList.add(i + "");
			}
		}
		this.context = context;
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.item_esop_approval, null);
			holder.tvPersonName = (TextView) convertView.findViewById(R.id.tv_personName);
			holder.llytForm = (LinearLayout) convertView.findViewById(R.id.llyt_form);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each row label is a fixed text prefix followed by the list entry.
		holder.tvPersonName.setText("测试人员" + mList.get(position));

		// Both markers must be set and must match this row; resetting them right away keeps a
		// redrawn or recycled row from animating twice.
		if (animPos != -1 && mAnimType != -1 && animPos == position) {
			anim(mAnimType, holder.llytForm, position);
			mAnimType = -1;
			animPos = -1;
		}
		return convertView;
	}
	
	/**
	 * Type 1 loads the scale animation set and type 2 loads the translate set.
	 */
	private void anim(int type, final View v, final int pos) {
		Animation animation = null;
		if (type == 1) {
			animation = AnimationUtils.loadAnimation(context, R.anim.scale_animset);
		} else if (type == 2) {
			animation = AnimationUtils.loadAnimation(context, R.anim.translate_animset);
		}

		// The height is captured before animating so it can drive the collapse and be restored
		// afterwards.
		final int originHeight = v.getHeight();
		animation.setAnimationListener(new Animation.AnimationListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.INVISIBLE);
				// Once the animation ends, the row is hidden and its height is stepped from
				// originHeight down to 0 over 400, using the animation's interpolator; getCurLoc
				// receives each step.
				new MoveDistanceGetRunnable(originHeight, 0f, 400, animation.getInterpolator(), v, new MoveDistanceGetRunnable.OnMoveListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public void onMoveFinished(int handlerIndex) {
						// The height is restored before removal because this view will be reused
						// for another row.
						v.getLayoutParams().height = originHeight;
						v.requestLayout();
						v.setVisibility(View.VISIBLE);

						// pos is the position captured when the animation started; removing it
						// shifts the later items up, and notifyDataSetChanged redraws them.
						mList.remove(pos);
						notifyDataSetChanged();
					}
					
					@Override
					public void getCurLoc(float location) {
						v.getLayoutParams().height = (int) location;
						v.requestLayout();
					}
				}, 0).run();
			}
		});
		v.startAnimation(animation);
	}

	/**
	 * Only one removal can be pending; a second call before the row is drawn replaces the first.
	 */
	public void animDelPos(int animType, int animPos) {
		this.animPos  = animPos;
		mAnimType = animType;
		notifyDataSetChanged();
		
	}

	private class ViewHolder {
		public TextView tvPersonName;

		public LinearLayout llytForm;

		private ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
