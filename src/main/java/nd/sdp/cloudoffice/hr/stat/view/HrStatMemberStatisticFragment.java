/*
 * Shows a roster summary as cards for six staff categories, each holding a title and a placeholder
 * count text. The cards are laid out four to a ViewPager page, with a NavigationView dot row
 * tracking the current page and an embedded charts child fragment below. onCreateView builds the
 * card list and hands it to initStatisticCardData, which fills mData, pre-inflates one view per
 * page and installs the adapter. It then attaches the charts fragment and the page listener. The
 * adapter reads mData and mListViews, so both must be filled before it is set on the ViewPager.
 */
package nd.sdp.cloudoffice.hr.stat.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.hr.stat.R;
import nd.sdp.cloudoffice.hr.stat.model.StatisticData;
import nd.sdp.cloudoffice.hr.stat.widget.NavigationView;

/**
 * 花名册统计的fragment
 *
 */
public class HrStatMemberStatisticFragment extends Fragment {

    ViewPager mVpNewest;
    NavigationView mNvNewest;
    StasticPageAdapter mPageAdapter;
    HrStatViewPagerChartsFragment mFragment;

    final List<StatisticData> mData = new ArrayList();
    List<View> mListViews = new ArrayList<>();

    public HrStatMemberStatisticFragment() {
    }

    /**
     * Maps a card's position in mData to its background drawable. Positions 0 to 5 line up with
     * the six cards added in onCreateView, and any other index yields 0.
     */
    private int getBackGroundResource(int index){
        switch (index){
            case 0 :
                return  R.drawable.hr_stat_totle;
            case 1 :
                return R.drawable.hr_stat_normal_staff;
            case 2 :
                return R.drawable.hr_stat_test_staff;
            case 3 :
                return R.drawable.hr_stat_exercise_staff;
            case 4:
                return R.drawable.hr_stat_apeal_staff;
            case 5 :
                return R.drawable.hr_stat_fire_again_staff;
            default: break;
        }
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hr_stat_member_analyze_fragment, null);
        mVpNewest = (ViewPager) view.findViewById(R.id.vp_newest_statistics);
        mNvNewest = (NavigationView) view.findViewById(R.id.nv_newest_statistics);

        List<StatisticData> list = new ArrayList<>();
        String  noSuppliedData = getResources().getString(R.string.hr_stat_no_data_tip);
        list.add(new StatisticData(getResources().getString(R.string.hr_stat_age_totle_staff), noSuppliedData) );
        list.add(new StatisticData(getResources().getString(R.string.hr_stat_normal_staff), noSuppliedData));
        list.add(new StatisticData(getResources().getString(R.string.hr_stat_test_staff), noSuppliedData));
        list.add(new StatisticData(getResources().getString(R.string.hr_stat_exercise_staff), noSuppliedData));
        list.add(new StatisticData(getResources().getString(R.string.hr_stat_apeal_staff), noSuppliedData));
        list.add(new StatisticData(getResources().getString(R.string.hr_stat_fire_again), noSuppliedData));
        initStatisticCardData(list);
        // Reuses a restored child found under the "viewpage" tag. Otherwise a new one is added
        // with commitAllowingStateLoss and assigned to mFragment inline.
        mFragment = (HrStatViewPagerChartsFragment) getChildFragmentManager().findFragmentByTag("viewpage");
        if (mFragment == null) {
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, mFragment =HrStatViewPagerChartsFragment.newInstance(0),"viewpage").commitAllowingStateLoss();
        }

        mVpNewest.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with the page the user swipes to.
                mNvNewest.setSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    public int getCurrentFramentIndex(){
        return mFragment == null ? 0 : mFragment.getCurrentFramentIndex();
    }


    public void setViewPageIndex(int index) {
        if (mFragment != null){
            mFragment.setViewPageIndex(index);
        }
    }

    class StasticPageAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            // Page count is the ceiling of the card count over four: with six cards, 6 % 4 is 2,
            // so 6 / 4 + 1 gives 2 pages.
            return mData == null ? 0 :
                    mData.size()%4 == 0 ? mData.size()/4 : mData.size()/4+1;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position));
            // Page n covers cards n*4 to n*4+3. On page 1 with six cards that is 4 to 7, and the
            // loop breaks at 6, leaving content_three and content_four as inflated.
            int startIndex = position * 4 ;
            int endIndex = position * 4 + 3;
            View view = mListViews.get(position);
            for (int i = startIndex; i <= endIndex; i++) {
                View contentView = null;
                if (i >= mData.size()){
                    break;
                }

                if (i == startIndex) {
                    contentView = view.findViewById(R.id.content_one);
                }
                if (i == startIndex + 1) {
                    contentView = view.findViewById(R.id.content_two);
                }
                if (i == startIndex + 2) {
                    contentView = view.findViewById(R.id.content_three);
                }
                if ((i == startIndex + 3)) {
                    contentView = view.findViewById(R.id.content_four);
                }
                if (contentView != null){
                    // The background is chosen by the card's global index i, not its slot on the
                    // page, so each category keeps its own drawable.
                    contentView.setBackground(getActivity().getResources().getDrawable(getBackGroundResource(i)));
                    TextView tvCount = (TextView) contentView.findViewById(R.id.tv_count);
                    TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_title);

                    tvCount.setText(mData.get(i).getCount());
                    tvTitle.setText(mData.get(i).getTitle());
                }
            }
            return mListViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in mListViews and is added again when the page is
            // next instantiated.
            container.removeView(mListViews.get(position));
        }
    }

    private void initStatisticCardData(List<StatisticData > list ){
        // Both lists are cleared first so repeated calls do not append duplicate cards or pages.
        // On null or empty input the method stops here without setting an adapter or refreshing
        // the dots.
        mData.clear();
        mListViews.clear();
        if (list == null || list.isEmpty()){
            return;
        }
        mData.addAll(list);
        mPageAdapter = new StasticPageAdapter();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // One page view is inflated per adapter page before the adapter is set, since
        // instantiateItem indexes mListViews by page position.
        for (int i = 0; i < mPageAdapter.getCount() ; i++) {
            mListViews.add(inflater.inflate(R.layout.hr_stat_item_layout, null));
        }
        mVpNewest.setAdapter(mPageAdapter);

        // 刷新选中点和未选中的点
        mNvNewest.refreshCount(mPageAdapter.getCount());
        // Starts the dots on the first page to match the page the newly set adapter shows first.
        mNvNewest.setSelect(0);
    }

}
