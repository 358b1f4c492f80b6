/*
 * Statistics home with two tab labels that switch between two fragments sharing one container.
 * onCreate creates both fragments once, or finds them by tag after recreation, and hides the
 * change fragment. onClick shows one fragment, hides the other and updates the tabs' selected
 * state to match.
 */
package nd.sdp.cloudoffice.hr.stat.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import nd.sdp.cloudoffice.hr.stat.R;
import nd.sdp.cloudoffice.hr.stat.service.ChartService;
import nd.sdp.cloudoffice.hr.stat.widget.SimpleHeader;
import nd.sdp.common.leaf.core.base.BaseRxActivity;

/**
 * 数据分析首页：花名册统计与员工异动两个页签，各自显示一组统计图
 */
public class HrStatActivity extends BaseRxActivity implements View.OnClickListener {

    TextView mTvMember;
    TextView mTvChange;
    Fragment mMemberFragment;
    Fragment mChangeFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, HrStatActivity.class);
        if (!(context instanceof android.app.Activity)) {
            // Starting an Activity from a non-Activity context, such as the application context,
            // requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hr_stat_activity_main);
        SimpleHeader header = (SimpleHeader) findViewById(R.id.header);
        header.setCenterText(R.string.hr_stat_title);
        header.bindLeftView(0, getString(R.string.hr_stat_back), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvMember = (TextView) findViewById(R.id.tv_tab_member);
        mTvChange = (TextView) findViewById(R.id.tv_tab_change);
        mTvMember.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
        // After recreation the FragmentManager has restored both fragments; looking them up by tag
        // avoids adding duplicates.
        if (savedInstanceState != null) {
            mMemberFragment = getSupportFragmentManager().findFragmentByTag("member");
            mChangeFragment = getSupportFragmentManager().findFragmentByTag("change");
        }
        // On a fresh start, or if either lookup failed, both are created and the member tab is
        // shown first.
        if (mMemberFragment == null || mChangeFragment == null) {
            mMemberFragment = new HrStatMemberStatisticFragment();
            mChangeFragment = new HrStatMemberChangeAnalyzedFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, mMemberFragment, "member")
                    .add(R.id.fl_content, mChangeFragment, "change")
                    .hide(mChangeFragment)
                    .commit();
        }
        // Tab state follows the fragment's hidden state, so the change tab stays selected after
        // recreation if it was showing.
        mTvMember.setSelected(!mMemberFragment.isHidden());
        mTvChange.setSelected(mMemberFragment.isHidden());
    }

    @Override
    public void onClick(View v) {
        // Any click not on the member tab counts as the change tab.
        boolean member = v == mTvMember;
        mTvMember.setSelected(member);
        mTvChange.setSelected(!member);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.show(member ? mMemberFragment : mChangeFragment);
        transaction.hide(member ? mChangeFragment : mMemberFragment);
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        // 下次进入时重新取数
        ChartService.clearRecorders();
        super.onDestroy();
    }
}
