/*
 * Full-screen popup that lets the user choose one file type, one modification-time range and one
 * authority level from three tag clouds, and hands the choice to a SelectStateChangeListener on
 * confirm. The constructor inflates the layout, finds the views, fills three Label lists, binds
 * each list to its own adapter and sets default filter values, and only then wires the click
 * handlers, which read the adapters. Each tag click keeps a single label selected in its list and
 * writes the matching field: mType, startTime and endTime, or mAuthority. Confirm reads those
 * fields, and reset returns every list and field to its first-tag default.
 */
package com.nd.cloudoffice.enterprise.file.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.utils.DateUtil;
import com.nd.cloudoffice.enterprise.file.view.adapter.EnterPriseCommonTagAdapter;
import com.nd.cloudoffice.enterprise.file.widget.Tag.TagCloudLayout;
import com.nd.cloudoffice.enterprise.file.widget.label.Label;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :
 * 类型筛选弹出窗
 */
public class EnterpriseFilterPop extends PopupWindow implements View.OnClickListener {
    private View rootView;//该popwindow对界面
    private Context mContext;
    private SelectStateChangeListener mSelectStateChangeListener;

    /**
     * Each list's Label objects carry the selected flag that the adapters draw from; index 0 is
     * the default tag, selected at start and after reset.
     */
    private List<Label> mTypeTagLableList = new ArrayList<>();
    private List<Label> mTimeTagLableList = new ArrayList<>();
    private List<Label> mAuthorityTagLableList = new ArrayList<>();

    private EnterPriseCommonTagAdapter mTypeTagAdapter;//类型筛选标签
    private EnterPriseCommonTagAdapter mTimeTagAdapter;//时间筛选
    private EnterPriseCommonTagAdapter mAuthorityTagAdapter;//权限筛选

    private TagCloudLayout mTypeTagList;
    private TagCloudLayout mTimeTagList;
    private TagCloudLayout mAuthorityTagList;

    private TextView mReset;
    private TextView mCancle;
    private TextView mConfirm;

    /**
     * Last pair returned by DateUtil.getUpdateTime, with the start at index 0 and the end at index
     * 1; reset sets it back to null.
     */
    private String[] updateTimes;

    /**
     * @param type      类型。
     * @param startTime 文件修改最早时间。
     * @param endTime   文件修改最晚时间。
     */
    public interface SelectStateChangeListener {
        /**
         * type and authority are the tageType of the selected type and authority tags, both 0 for
         * the default first tag; startTime and endTime are empty strings when the first time tag
         * is chosen.
         */
        void onConfirm(int type, String startTime, String endTime, int authority);
    }

    public EnterpriseFilterPop(Context context, SelectStateChangeListener mSelectStateChangeListener) {
        mContext = context;
        this.mSelectStateChangeListener =  mSelectStateChangeListener;
        rootView = View.inflate(mContext, R.layout.activity_entrprise_file_filter, null);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(rootView);
        // An empty BitmapDrawable background lets outside touches and the back key dismiss the
        // popup on older Android versions, which ignore those events when the popup has no
        // background.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // initView must run first because the setAdapter calls below use the TagCloudLayouts it
        // finds, and addTag must run before the adapters are built so they start with the full
        // lists.
        initView();
        addTag();
        mTypeTagAdapter = new EnterPriseCommonTagAdapter(mContext, mTypeTagLableList);
        mTypeTagList.setAdapter(mTypeTagAdapter);
        mTimeTagAdapter = new EnterPriseCommonTagAdapter(mContext, mTimeTagLableList);
        mTimeTagList.setAdapter(mTimeTagAdapter);
        mAuthorityTagAdapter = new EnterPriseCommonTagAdapter(mContext, mAuthorityTagLableList);
        mAuthorityTagList.setAdapter(mAuthorityTagAdapter);
        /*
          设置文件类型筛选
        * */
        mType = 0;
        /*
          设置文件权限筛选
        * */
        mAuthority = 0;
        /*
          设置时间筛选
       * */
        startTime = "";
        // These defaults match the first tag in each list, which addTag marks as selected, so
        // confirming without any click reports type 0, authority 0 and empty times.
        endTime = "";

        // Listeners are attached last because each click handler dereferences its adapter, which
        // stays null until the lines above have run.
        initEven();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initEven() {
        mTypeTagList.setItemClickListener(mTypeTagListener);
        mTimeTagList.setItemClickListener(mTimeTagListener);
        mAuthorityTagList.setItemClickListener(mAuthorityTagListener);
        mReset.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    private void initView() {
        mTypeTagList = (TagCloudLayout) rootView.findViewById(R.id.tag_type_list);
        mTimeTagList = (TagCloudLayout) rootView.findViewById(R.id.tag_time_list);
        mAuthorityTagList = (TagCloudLayout) rootView.findViewById(R.id.tag_authority_list);
        mReset = (TextView) rootView.findViewById(R.id.tv_reset);
        mCancle = (TextView) rootView.findViewById(R.id.tv_cancel);
        mConfirm = (TextView) rootView.findViewById(R.id.tv_ensure);
    }

    /**
     * A click is passed to the adapter, which answers through SelectClickListener with whether the
     * tag ended up selected. On a selection the clicked label is marked, its tageType becomes
     * mType and every other label is cleared. For example, clicking position 3 sets mType to 2,
     * because addTag gives that label type 2.
     */
    private TagCloudLayout.TagItemClickListener mTypeTagListener = new TagCloudLayout.TagItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void itemClick(final int position) {
            mTypeTagAdapter.setSelectIndex(position, new EnterPriseCommonTagAdapter.SelectClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void selectClick(Label label, int position, boolean selected) {
                    // When the adapter reports no selection, mType keeps its previous value and
                    // only the redraw below happens.
                    if (selected) {
                        mTypeTagLableList.get(position).setSelected(true);
                        mType = mTypeTagLableList.get(position).getTageType();
                        for (int i = 0; i < mTypeTagLableList.size(); i++) {
                            if (position != i) {
                                mTypeTagLableList.get(i).setSelected(false);
                            }
                        }
                    }
                    // The list is handed back to the adapter after every callback so that what it
                    // draws follows the labels' selected flags.
                    mTypeTagAdapter.updateList(mTypeTagLableList);
                }
            });
        }
    };

    /**
     * Time labels carry no tageType, so the clicked position itself picks the range. Position 0
     * clears both times; any other position, for example 2, is passed to DateUtil.getUpdateTime,
     * and element [0] of the result becomes startTime and element [1] becomes endTime.
     */
    private TagCloudLayout.TagItemClickListener mTimeTagListener = new TagCloudLayout.TagItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void itemClick(final int position) {
            mTimeTagAdapter.setSelectIndex(position, new EnterPriseCommonTagAdapter.SelectClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void selectClick(Label label, int position, boolean selected) {
                    if (selected) {
                        mTimeTagLableList.get(position).setSelected(true);
                        if (position != 0) {
                            updateTimes = DateUtil.getUpdateTime(position);
                            startTime = updateTimes[0];
                            endTime = updateTimes[1];
                        } else {
                            startTime = "";
                            endTime = "";
                        }
                        for (int i = 0; i < mTimeTagLableList.size(); i++) {
                            if (position != i) {
                                mTimeTagLableList.get(i).setSelected(false);
                            }
                        }
                    }
                    mTimeTagAdapter.updateList(mTimeTagLableList);
                }
            });
        }
    };

    /**
     * Follows the same single-selection flow as the type listener but writes mAuthority; clicking
     * position 1 sets it to 2 and position 2 sets it to 3, matching the types addTag assigns.
     */
    private TagCloudLayout.TagItemClickListener mAuthorityTagListener = new TagCloudLayout.TagItemClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void itemClick(final int position) {
            mAuthorityTagAdapter.setSelectIndex(position, new EnterPriseCommonTagAdapter.SelectClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void selectClick(Label label, int position, boolean selected) {
                    if (selected) {
                        mAuthorityTagLableList.get(position).setSelected(true);
                        mAuthority = mAuthorityTagLableList.get(position).getTageType();
                        for (int i = 0; i < mAuthorityTagLableList.size(); i++) {
                            if (position != i) {
                                mAuthorityTagLableList.get(i).setSelected(false);
                            }
                        }
                    }
                    mAuthorityTagAdapter.updateList(mAuthorityTagLableList);
                }
            });
        }
    };

    /**
     * Restores the constructor's defaults: the fields go back to 0 and empty strings, and index 0
     * of each list is reselected while the rest are cleared. The popup stays open and the listener
     * is not called, so the reset only reaches the caller on a later confirm.
     */
    private void reset() {
        mType = 0;
        mAuthority = 0;
        startTime = "";
        endTime = "";
        updateTimes = null;
        for (int i = 0; i < mTypeTagLableList.size(); i++) {
            if (i != 0) {
                mTypeTagLableList.get(i).setSelected(false);
            } else {
                mTypeTagLableList.get(i).setSelected(true);
            }
        }
        mTypeTagAdapter.updateList(mTypeTagLableList);
        for (int i = 0; i < mTimeTagLableList.size(); i++) {
            if (i != 0) {
                mTimeTagLableList.get(i).setSelected(false);
            } else {
                mTimeTagLableList.get(i).setSelected(true);
            }
        }
        mTimeTagAdapter.updateList(mTimeTagLableList);
        for (int i = 0; i < mAuthorityTagLableList.size(); i++) {
            if (i != 0) {
                mAuthorityTagLableList.get(i).setSelected(false);
            } else {
                mAuthorityTagLableList.get(i).setSelected(true);
            }
        }
        mAuthorityTagAdapter.updateList(mAuthorityTagLableList);
    }

    //筛选的文件类型
    private int mType;
    private int mAuthority;
    //文件修改最早时间
    private String startTime;
    //文件修改最晚时间
    private String endTime;

    /**
     * Appends to the three lists rather than replacing them, so the order of the adds fixes each
     * tag's position; the constructor runs it once, before the adapters are created. Type
     * positions 0 to 7 map to tageType 0, 8, 9, 2, 3, 4, 5, 6, so a position is not the same as
     * its type.
     */
    public void addTag() {
        Label mTypeTag = new Label();
        mTypeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document0));
        mTypeTag.setTageType(0);
        mTypeTag.setSelected(true);
        mTypeTagLableList.add(mTypeTag);
        mTypeTag = new Label();
        mTypeTag.setTageType(8);
        mTypeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document1));
        mTypeTagLableList.add(mTypeTag);
        mTypeTag = new Label();
        mTypeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document2));
        mTypeTag.setTageType(9);
        mTypeTagLableList.add(mTypeTag);
        mTypeTag = new Label();
        mTypeTag.setTageType(2);
        mTypeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document3));
        mTypeTagLableList.add(mTypeTag);
        mTypeTag = new Label();
        mTypeTag.setTagName("PDF");
        mTypeTag.setTageType(3);
        mTypeTagLableList.add(mTypeTag);
        mTypeTag = new Label();
        mTypeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document5));
        mTypeTag.setTageType(4);
        mTypeTagLableList.add(mTypeTag);
        mTypeTag = new Label();
        mTypeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document6));
        mTypeTag.setTageType(5);
        mTypeTagLableList.add(mTypeTag);
        mTypeTag = new Label();
        mTypeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document7));
        mTypeTag.setTageType(6);
        mTypeTagLableList.add(mTypeTag);

        // There are five time tags, at positions 0 to 4, and the time listener passes the clicked
        // position straight to DateUtil.getUpdateTime.
        Label mTimeTag = new Label();
        mTimeTag.setSelected(true);
        mTimeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document0));
        mTimeTagLableList.add(mTimeTag);
        mTimeTag = new Label();
        mTimeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_time1));
        mTimeTagLableList.add(mTimeTag);
        mTimeTag = new Label();
        mTimeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_time2));
        mTimeTagLableList.add(mTimeTag);
        mTimeTag = new Label();
        mTimeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_time3));
        mTimeTagLableList.add(mTimeTag);
        mTimeTag = new Label();
        mTimeTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_time4));
        mTimeTagLableList.add(mTimeTag);

        Label mAuthorityTag = new Label();
        mAuthorityTag.setSelected(true);
        mAuthorityTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_document0));
        mAuthorityTag.setTageType(0);
        mAuthorityTagLableList.add(mAuthorityTag);
        mAuthorityTag = new Label();
        mAuthorityTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_authority2));
        mAuthorityTag.setTageType(2);
        mAuthorityTagLableList.add(mAuthorityTag);
        mAuthorityTag = new Label();
        mAuthorityTag.setTagName(mContext.getResources().getString(R.string.text_enetrprise_filter_authority3));
        mAuthorityTag.setTageType(3);
        mAuthorityTagLableList.add(mAuthorityTag);
    }

    /**
     * Dispatches by view id. Reset leaves the popup open. Cancel dismisses without calling the
     * listener, so the fields and selected labels keep the user's picks the next time this
     * instance is shown. Confirm reports the current fields, if a listener was given, and then
     * dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_reset) {
            reset();
        } else if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ensure) {
            if (mSelectStateChangeListener != null) {
                mSelectStateChangeListener.onConfirm(mType, startTime, endTime, mAuthority);
            }
            dismiss();
        }
    }

    /**
     * From Android N (API 24) on, the height is recomputed at show time as the display height
     * minus the bottom edge of the anchor's visible area, so the popup fills only the space below
     * the anchor. For example, a 1920-pixel display with an anchor bottom at 300 gives a height of
     * 1620; older versions keep the MATCH_PARENT height set in the constructor.
     */
    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        super.showAsDropDown(anchor);
    }
}
