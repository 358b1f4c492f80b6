/*
 * Lets the user share one or more enterprise documents or folders with chosen people, with an
 * optional expiry time and download and reshare switches. The layout set in loadViewLayout must
 * exist before bindViews, setListener and processLogic look up views by id. processLogic shows the
 * first passed item and opens the people picker at once with request code 1. onActivityResult
 * rebuilds both mPersonList and the row of person views from the picker result. doShare packs ids,
 * date and switches into a ShareModel for the presenter, and shareSuccess closes the screen.
 */
package com.nd.cloudoffice.enterprise.file.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.erp.common.util.ToastHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.OrgTempCache;
import com.nd.cloud.org.activity.CoOrgPeopleChoiceActivity;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.cloudoffice.enterprise.file.R;
import com.nd.cloudoffice.enterprise.file.entity.EnterPriseListModel;
import com.nd.cloudoffice.enterprise.file.entity.ShareModel;
import com.nd.cloudoffice.enterprise.file.pop.SelectTimeLimitPop;
import com.nd.cloudoffice.enterprise.file.presenter.EnterPriseSharePresenter;
import com.nd.cloudoffice.enterprise.file.utils.DateUtil;
import com.nd.cloudoffice.enterprise.file.utils.FileTypeImageUtil;
import com.nd.cloudoffice.enterprise.file.view.activity.inter.IEnterPriseShareView;
import com.nd.cloudoffice.library.mvp.BaseMvpActivity;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EnterPriseFileShareActivity extends BaseMvpActivity <EnterPriseSharePresenter,IEnterPriseShareView>
        implements View.OnClickListener, IEnterPriseShareView {
	/**
	 * Items passed in under "file"; the first item alone decides whether every id is sent as a
	 * document id or a folder number.
	 */
	private List<EnterPriseListModel> enterPriseList;
	/**
	 * Set in processLogic from the first item's doc type (1 means document); picks setDocIds over
	 * setDirNos and the "docIds" extra over "dirNo".
	 */
	private boolean isFile;
	private ImageView mIvFile;
	private TextView mTvFileName;
	/**
	 * Person ids currently chosen, kept in step with the child views of mPersonView and sent back
	 * to the picker as the preselection.
	 */
	private List<Long> mPersonList = new ArrayList<>();
	private LinearLayout mPersonView;
	private ImageView mIvDownOpen;
	private ImageView mIvShareOpen;
	private SelectTimeLimitPop selectTimeLimitPop;
	private TextView mTvValidDate;
	private TextView mCancel;
	private TextView mShare;
	/**
	 * True only for the pick launched from processLogic, so cancelling that first pick closes the
	 * whole screen; the add-person button passes false.
	 */
	private boolean isFinish;
	/**
	 * Stays null until a date is picked in the popup; doShare only sets validDate when it is
	 * present.
	 */
	private Date mValidDate;
	/**
	 * Both switches start false and flip on each tap of their icon.
	 */
	private boolean isAllowDown;
	private boolean isAllowShare;

	@Override
    protected void bindViews() {
		mCancel = (TextView) findViewById(R.id.cancel);
		mShare = (TextView) findViewById(R.id.share);
		mTvValidDate = (TextView) findViewById(R.id.tv_valid_date);
        mIvFile = (ImageView) findViewById(R.id.iv_file);
        mTvFileName = (TextView) findViewById(R.id.tv_file_name);
        mIvDownOpen = (ImageView) findViewById(R.id.iv_down_open);
        mIvShareOpen = (ImageView) findViewById(R.id.iv_share_open);
        mPersonView = (LinearLayout) findViewById(R.id.persons);

        selectTimeLimitPop = new SelectTimeLimitPop(this, new SelectTimeLimitPop.SelectListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSelectDate(Date date) {
                // An empty date leaves both the stored date and the label unchanged.
                if(Helper.isNotEmpty(date)) {
                    mValidDate = date;
                    String week = DateUtil.getWeek(date);
                    String validTime = week + "," + Helper.date2String(date, "MM-dd HH:mm");
                    mTvValidDate.setText(validTime);
                }
            }
        });
    }

    @Override
    protected EnterPriseSharePresenter createPresenter() {
        return new EnterPriseSharePresenter();
    }

	@Override
    protected void loadIntent() {
		enterPriseList = this.getIntent().getParcelableArrayListExtra("file");
    }

	@Override
    protected void loadViewLayout() {
		setContentView(R.layout.activity_enetrprise_file_share);
		// Runs after setContentView, so the view lookups in the later hooks find their ids.
		mPresenter.init(mContext);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// 选择人
		if (1 == requestCode) {
			if (resultCode == RESULT_OK) {
				@SuppressWarnings("unchecked")
				ArrayList<OrgPeople> peoples = (ArrayList<OrgPeople>) intent.getSerializableExtra("result");
				//是基于记录拿到当前选择的所有列表的 ，此处存在一定风险
				if (peoples == null) {
					peoples = (ArrayList<OrgPeople>) OrgTempCache.getInstance().getPeoplesAndSet(null);
				}
				try {
					// The picker gets the current ids as its preselection and returns the full
					// selection, so both the id list and the views are rebuilt from scratch rather
					// than appended to.
					this.mPersonList.clear();
					mPersonView.removeAllViews();
					for (OrgPeople orgPeople : peoples) {
						final long people = orgPeople.getPersonId();
						// The uc id is only used to load the avatar; the person id is what gets
						// stored and shared.
						final long ucId = PeopleDao.getUcIdByPId(orgPeople.getComId(),people);
						this.mPersonList.add(people);
						final View itemView = LayoutInflater.from(this.getBaseContext()).inflate(R.layout.enterprise_item_person, null);
						ImageView iv_avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
						ImageView iv_delete = (ImageView) itemView.findViewById(R.id.iv_delete);
						TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
						ImagesLoader.getInstance(this).displayAvatar(ucId,iv_avatar);
						tv_name.setText(orgPeople.getSPersonName());
						iv_delete.setOnClickListener(new View.OnClickListener() {
							{
								if (Boolean.FALSE) {
									System.out.println(Hack.class);
								}
							}

							@Override
							public void onClick(View view) {
								mPersonView.removeView(itemView);
								// Long.valueOf makes this remove(Object), removing the id by value
								// rather than by index.
								mPersonList.remove(Long.valueOf(people));
							}
						});
						mPersonView.addView(itemView);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				// A cancelled or failed pick closes the screen only when it was the automatic
				// first pick.
				if (isFinish) {
					this.finish();
				}
			}
		}
	}

	@Override
    public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.cancel) {
            finish();
        } else if(id == R.id.share) {
            doShare();
        } else if(id == R.id.iv_down_open) {
            isAllowDown = !isAllowDown;
            mIvDownOpen.setImageResource(isAllowDown ? R.drawable.enterprise_open : R.drawable.enterprise_close);
        } else if(id == R.id.iv_share_open) {
            isAllowShare = !isAllowShare;
            mIvShareOpen.setImageResource(isAllowShare ? R.drawable.enterprise_open : R.drawable.enterprise_close);
        } else if(id == R.id.btnSelectTime) {
            // Shows the time popup anchored at the tapped button; its listener fills mValidDate.
            selectTimeLimitPop.show(view);
        } else if(id == R.id.add_person) {
            // false keeps the screen open if this later pick is cancelled.
            selectPerson(false);
        } else if(id == R.id.fileList) {
            toFileList();
        }
    }

	@Override
    protected void processLogic(Bundle arg0) {
		// The file-list row gets its listener here instead of in setListener.
		findViewById(R.id.fileList).setOnClickListener(this);
		if(Helper.isNotEmpty(enterPriseList)) {
			EnterPriseListModel fistModel = enterPriseList.get(0);
			if(fistModel.getDocCommType() == 1){// 文档
				isFile = true;
				FileTypeImageUtil.setFileImage(this, mIvFile, fistModel.getExt());
				if(enterPriseList.size() > 1) {
					// Several items show a count from the format string, e.g. three items fill in
					// 3; a single item shows its own name.
					mTvFileName.setText(String.format(getResources().getString(R.string.enterprise_format_file_size),enterPriseList.size()));
				}else{
					mTvFileName.setText(fistModel.getName());
				}
			} else {// 文件夹
				isFile = false;
				mTvFileName.setText(fistModel.getName()==null?"":fistModel.getName());
				mIvFile.setImageResource(R.drawable.enterprise_folder);
			}
		}
		// Opens the picker immediately with isFinish true.
		selectPerson(true);
	}

	@Override
    protected void setListener() {
		mCancel.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mIvDownOpen.setOnClickListener(this);
        mIvShareOpen.setOnClickListener(this);
        findViewById(R.id.add_person).setOnClickListener(this);
        findViewById(R.id.btnSelectTime).setOnClickListener(this);
    }

	public EnterPriseFileShareActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private void doShare() {
		// At least one person is required; otherwise a short toast is shown and nothing is sent.
		if(Helper.isEmpty(mPersonList)) {
			ToastHelper.displayToastShort(this, getResources().getString(R.string.enetrprise_hint_no_person));
		}else{
			List<Long> docIds = new ArrayList<>();
			for(EnterPriseListModel model : enterPriseList) {
				docIds.add(Long.valueOf(model.getId()));
			}
			ShareModel sModel = new ShareModel();

			// 文档id
			if (isFile) {
				sModel.setDocIds(docIds);
			}
			//文件夹id
			else {
				sModel.setDirNos(docIds);
			}
			// 时间
			if (Helper.isNotEmpty(mValidDate)) {
				// The server date pattern comes from a string resource.
				String time = Helper.date2String(mValidDate,getResources().getString(R.string.enetrprise_server_time_template));
				sModel.setValidDate(time);
			}

			//人员
			sModel.setAuthPersonIds(mPersonList);
			// 是否允许预览
			sModel.setPreview(true);
			// 是否允许下载
			sModel.setDownload(isAllowDown);
			// 是否允许重新分享
			sModel.setShare(isAllowShare);

			// On success the presenter's view callback shareSuccess finishes the activity.
			mPresenter.shareFile(sModel);
		}
	}

	private String getPersonList() {
		// Joins ids with a trailing comma, e.g. [5, 9] gives "5,9,"; an empty list gives "".
		String ids = "";
		for (Long id : mPersonList) {
			ids += id + ",";
		}
		return ids;
	}

	private void selectPerson(boolean isFinish) {
		this.isFinish = isFinish;
		Intent intent = new Intent(this.getApplication(),
				CoOrgPeopleChoiceActivity.class);
		intent.putExtra("state", "1");
		intent.putExtra("multiple_choice", true);
		// Asks the picker for these person columns in its result.
		intent.putExtra("org_people_columns", new String[] {
				"SPersonName", "LUcPeocode", "PersonId", "SFirstSpell",
				"LState", "LUserRight", "LDepCode" });
		// 包含（初始化已选择）人员id------
		intent.putExtra("include_org_people_id",
				getPersonList());
		startActivityForResult(intent, 1);
	}

	private void toFileList() {
		Intent intent = new Intent(this,EnterPriseFrontListActivity.class);
		// A null person name is passed as an empty string.
		String name = CloudPersonInfoBz.getPersonName()==null?"":CloudPersonInfoBz.getPersonName();
		intent.putExtra("name", name);
		String s = "";
		// Same joining as getPersonList, e.g. ids 3 and 7 give "3,7,".
		for (EnterPriseListModel model: enterPriseList) {
			s += model.getId() + ",";
		}
		if(isFile) {
			intent.putExtra("docIds", s);
		}else {
			intent.putExtra("dirNo", s);
		}
		startActivity(intent);
	}
	@Override
	public void shareSuccess() {
		finish();
	}
}
