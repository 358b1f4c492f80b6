/*
 * Shows a sort panel for one contract list tab, where the user picks a sort field and then a
 * direction. Picking ascending or descending posts a "refreshContractList" event whose orderBy
 * value is the field name, a space and asc or desc, then posts "showFilterFragment" to close the
 * panel. mSortType holds the currently picked field, and mRankMap remembers the direction last
 * applied so that reselecting that field restores its arrow. For the not-signed tab only the
 * employee-code field stays visible. Touches outside the right-hand panel also close it.
 */
package nd.sdp.cloudoffice.hr.contract.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.cloudoffice.hr.contract.R;
import nd.sdp.cloudoffice.hr.contract.model.FilterInfo;
import nd.sdp.common.leaf.core.base.BaseRxFragment;
import nd.sdp.common.leaf.core.bus.EventBus;

public class ContractRankFragment extends BaseRxFragment {

	public static final String TAG = ContractRankFragment.class.getSimpleName();

	/**
	 * Argument key under which getInstance stores the list tag.
	 */
	private static String LIST_TYPE = "listType";

	private final String ASC = "asc";

	private final String DESC = "desc";

	/**
	 * These values are the field names sent in the orderBy parameter, not display text.
	 */
	private static final String EMPLOYEE_CODE = "personId";

	private static final String CONTRACT_CODE = "contractNum";

	private static final String CONTRACT_START_TIME = "startTime";

	private static final String CONTRACT_STOP_TIME = "endTime";

	protected TextView mTvEmployeeCode;

	protected TextView mTvContractCode;

	protected TextView mTvContractStartTime;

	protected TextView mTvContractStopTime;

	/**
	 * The index of each view in this list equals the position passed to setItemSelected.
	 */
	protected List<TextView> mTvList;

	protected TextView mTvUp;

	protected TextView mTvDown;

	/**
	 * Cleared before every direction pick, so it holds at most one field-to-direction entry.
	 */
	protected Map<String, String> mRankMap;

	/**
	 * The field that the next up or down click will sort by; initUI sets it to the employee-code
	 * field.
	 */
	String mSortType;

	View mRootView;

	View mRightView;

	String mListType;

	/**
	 * initUI reads the list tag from the arguments, so the fragment needs the arguments set here
	 * before its view is created.
	 */
	public static ContractRankFragment getInstance(String type) {
		ContractRankFragment contractRankFragment = new ContractRankFragment();
		Bundle args = new Bundle();
		args.putString(LIST_TYPE, type);
		contractRankFragment.setArguments(args);
		return contractRankFragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.contract_fragment_rank, null);
		initUI(view);
		// initListener must run after initUI because it attaches to the views looked up there.
		initListener();
		return view;
	}

	private void initUI(View view) {
		mTvEmployeeCode = (TextView) view.findViewById(R.id.tv_employee_code);
		mTvContractCode = (TextView) view.findViewById(R.id.tv_contract_code);
		mTvContractStartTime = (TextView) view.findViewById(R.id.tv_contract_start_time);
		mTvContractStopTime = (TextView) view.findViewById(R.id.tv_contract_stop_time);

		// Created before the setItemSelected call at the end of this method, which reads from it.
		mRankMap = new HashMap<>();

		mTvList = new ArrayList<>();
		mTvList.add(0, mTvEmployeeCode);
		mTvList.add(1, mTvContractCode);
		mTvList.add(2, mTvContractStartTime);
		mTvList.add(3, mTvContractStopTime);

		mTvUp = (TextView) view.findViewById(R.id.tv_up);
		mTvDown = (TextView) view.findViewById(R.id.tv_down);

		mRootView = view.findViewById(R.id.ll_root);
		mRightView = view.findViewById(R.id.rl_rank);

		mListType = getArguments().getString(LIST_TYPE);
		if (ContractListItemView.TAG_NOT_SIGNED.equals(mListType)) {
			// INVISIBLE rather than GONE keeps the hidden fields' space in the layout.
			mTvContractCode.setVisibility(View.INVISIBLE);
			mTvContractStartTime.setVisibility(View.INVISIBLE);
			mTvContractStopTime.setVisibility(View.INVISIBLE);
		} else {
			mTvContractCode.setVisibility(View.VISIBLE);
			mTvContractStartTime.setVisibility(View.VISIBLE);
			mTvContractStopTime.setVisibility(View.VISIBLE);
		}
		// Starts with employee code selected; the map is still empty here, so both arrows begin
		// unmarked.
		setItemSelected(0, EMPLOYEE_CODE);

	}

	/**
	 * Does not remove the fragment itself; it posts the fragment tag and list type so the
	 * subscriber of "showFilterFragment" can react.
	 */
	void dismiss() {
		FilterInfo<Object> mTag = new FilterInfo<Object>(TAG, mListType);
		EventBus.post("showFilterFragment", mTag);
	}


	void initListener() {
		mTvEmployeeCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setItemSelected(0, EMPLOYEE_CODE);
			}
		});
		mTvContractCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setItemSelected(1, CONTRACT_CODE);
			}
		});
		mTvContractStartTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setItemSelected(2, CONTRACT_START_TIME);
			}
		});
		mTvContractStopTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setItemSelected(3, CONTRACT_STOP_TIME);
			}
		});


		// Returning true consumes every touch on the root. Only ACTION_UP dismisses, so a press or
		// drag alone does not close the panel.
		mRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						dismiss();
						break;
				}
				return true;
			}
		});

		// Consume touches on the panel so they don't reach the root and dismiss it
		mRightView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		// Example: with the start-time field selected, this records startTime as asc, marks the up
		// arrow, posts orderBy "startTime asc" and then dismisses.
		mTvUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRankMap.clear();
				mRankMap.put(mSortType, ASC);
				setUpDownUI(ASC);
				sortList(mSortType + " " + ASC);
				dismiss();
			}
		});

		mTvDown.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRankMap.clear();
				mRankMap.put(mSortType, DESC);
				setUpDownUI(DESC);
				sortList(mSortType + " " + DESC);
				dismiss();
			}
		});

	}

	/**
	 * Marks only the view at the given position as selected, then restores that field's arrow from
	 * mRankMap. A field with no entry gets null, which clears both arrows.
	 */
	void setItemSelected(int position, String sortType) {
		for (int i = 0; i < mTvList.size(); i++) {
			TextView tv = mTvList.get(i);
			if (i == position) {
				tv.setSelected(true);
			} else {
				tv.setSelected(false);
			}
		}
		this.mSortType = sortType;
		setUpDownUI(mRankMap.get(sortType));
	}

	/**
	 * Any value other than asc or desc, including null, leaves both arrows unselected and without
	 * the pick icon.
	 */
	void setUpDownUI(String type) {
		if (ASC.equals(type)) {
			mTvUp.setSelected(true);
			mTvDown.setSelected(false);
			mTvUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contract_ic_pick, 0);
			mTvDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else if (DESC.equals(type)) {
			mTvUp.setSelected(false);
			mTvDown.setSelected(true);
			mTvUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.contract_ic_pick, 0);
		} else {
			mTvUp.setSelected(false);
			mTvDown.setSelected(false);
			mTvUp.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			mTvDown.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}

	void sortList(String sortType) {
		FilterInfo<Map<String, String>> filterInfo = new FilterInfo<>(TAG, mListType);
		// Each sort posts a fresh params map holding only orderBy.
		filterInfo.setParams(new HashMap<>());
		filterInfo.getParams().put("orderBy", sortType);
		EventBus.post("refreshContractList", filterInfo);
	}
}
