/*
 * Lets the user pick a star score and write text, then submits both as a rating for a training or
 * a course, chosen by the "rating_channel" extra. afterCreate reads the intent and then builds the
 * views. The header's cancel and commit buttons swap sides in RTL layouts. Commit disables its
 * button, fills the shared ratingRecord and subscribes submitObserver. Success shows a toast and
 * closes the screen; an error re-enables the commit button so the user can retry. The text watcher
 * and the rating listener keep the length hint and the summary text current, and each fires an
 * analytics event once.
 */
package com.nd.hy.android.elearning.view.rating;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.hy.android.commons.ui.SimpleHeader;
import com.nd.hy.android.elearning.R;
import com.nd.hy.android.elearning.data.depend.ElearningDataModule;
import com.nd.hy.android.elearning.data.model.rate.EleTrainingRatingAddRatingRecord;
import com.nd.hy.android.elearning.util.LayoutDirectionUtil;
import com.nd.hy.android.elearning.util.UmengAnalyticsUtils;
import com.nd.hy.android.elearning.view.base.BaseEleActivity;
import com.nd.hy.android.elearning.widget.EleCustomRatingBar;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

import rx.Observer;

/**
 * 添加评分页面
 */
public class EleTrainingRatingAddRatingActivity extends BaseEleActivity {

	public final static String TAG = EleTrainingRatingAddRatingActivity.class.getSimpleName();

	private SimpleHeader header;
	private TextView ratingSummaryView;
	private EleCustomRatingBar ratingBar;
	private EditText contentEditText;
	private TextView lengthHintView;

	private String content;
	private String itemId;
    private int ratingChannel;
	/**
	 * Defaults to 5, so a user who never touches the bar submits 5 stars.
	 */
	private int star = 5;
	private Toast toast = null;
	/**
	 * A single record is reused for every submit; submitRating overwrites its content and star
	 * each time.
	 */
	EleTrainingRatingAddRatingRecord ratingRecord = new EleTrainingRatingAddRatingRecord();

	/**
	 * These flags make the input and rating-change analytics events fire only on the first edit
	 * and the first rating change of this activity instance.
	 */
	private boolean firstInput = true;
	private boolean firstRatingChange = true;

	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// The count is recomputed on every edit, including pastes, so the hint always reflects
			// the current length.
			updateLengthHint(editable.toString());

			if (firstInput) {
				firstInput = false;
				UmengAnalyticsUtils.eventEvaInput(EleTrainingRatingAddRatingActivity.this);
			}
		}
	};

	private Observer<String> submitObserver = new Observer<String>() {
		@Override
		public void onCompleted() {
		}

		// Undoes the setClickable(false) from the commit click, so the user can retry after a
		// failed request.
		@Override
		public void onError(Throwable e) {

			// the commit button sits on the left in RTL layouts
			if (LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())) {
				header.getLeftView().setClickable(true);
			} else {
				header.getRightView().setClickable(true);
			}
			showToast(getString(R.string.ele_training_rating_rating_failed_toast));
		}

		@Override
		public void onNext(String s) {
			showSuccess(s);
		}

		// Runs on the single emitted result and closes the screen after the toast is shown.
		public void showSuccess(String s) {
			showToast(getString(R.string.ele_training_rating_rating_succeed_toast));
			finish();
		}
	};

	@Override
	protected int getLayoutId() {

		return R.layout.ele_activity_training_rating_add_rating;
	}

	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		readIntent();
		initViews();
	}

	private void readIntent() {
		// The default of -1 matches neither channel handled in submitRating, so a missing extra
		// means commit sends no request.
		ratingChannel = getIntent().getIntExtra("rating_channel",-1);
		itemId = getIntent().getStringExtra("item_id");
	}

	private void initViews() {
		header = (SimpleHeader) findViewCall(R.id.ele_training_rating_add_rating_activity_simple_header);
		header.setPadding(20, 0, 20, 0);
		header.setBackgroundResource(R.drawable.ele_include_toolbar_bg);
		header.getCenterView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_title_color));
		header.getLeftView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));
		header.getRightView().setTextColor(getResources().getColor(R.color.ele_include_toolbar_editer_color));

		header.setCenterText(getString(R.string.ele_training_rating_full_list_activity_header_title));
		// In RTL, cancel goes on the right and commit on the left, mirroring the LTR branch;
		// submitObserver.onError relies on this same mapping to re-enable the right button.
		if(LayoutDirectionUtil.isLayoutDirectionRtl(AppContextUtil.getContext())){

			header.bindRightView(0,getString(R.string.ele_training_rating_add_rating_cancel_label),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelToast();
					finish();
					UmengAnalyticsUtils.eventEvaundo(EleTrainingRatingAddRatingActivity.this);
				}
			});

			header.bindLeftView(0, getString(R.string.ele_training_rating_add_rating_commit_label), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Disabled at once to block a second submit while the request is pending. Only
					// submitObserver.onError makes it clickable again.
					v.setClickable(false);
					// The text is read at click time, because the content field otherwise holds
					// only the text present when the views were built.
					content = contentEditText.getText().toString();
					submitRating();
					UmengAnalyticsUtils.eventEvaOk(EleTrainingRatingAddRatingActivity.this);
				}
			});
		}else{
			header.bindLeftView(0,getString(R.string.ele_training_rating_add_rating_cancel_label),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancelToast();
					finish();
					UmengAnalyticsUtils.eventEvaundo(EleTrainingRatingAddRatingActivity.this);
				}
			});

			header.bindRightView(0, getString(R.string.ele_training_rating_add_rating_commit_label), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					v.setClickable(false);
					content = contentEditText.getText().toString();
					submitRating();
					UmengAnalyticsUtils.eventEvaOk(EleTrainingRatingAddRatingActivity.this);
				}
			});
		}


		ratingSummaryView = (TextView) findViewCall(R.id.ele_training_rating_add_rating_rating_summary);
		ratingBar = (EleCustomRatingBar) findViewCall(R.id.ele_training_rating_add_rating_ratingbar);
		contentEditText = (EditText) findViewCall(R.id.ele_training_rating_add_rating_edittext);
		lengthHintView = (TextView) findViewCall(R.id.ele_training_rating_add_rating_length_tv);

		contentEditText.addTextChangedListener(textWatcher);
		// The watcher fires only on later edits, so the hint is filled once directly for the
		// initial text.
		content = contentEditText.getText().toString();
		updateLengthHint(content);
		initRatingBar();

		// setTextDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices get only the
		// right-top gravity.
		if(LayoutDirectionUtil.isLayoutDirectionRtl(this)){
			contentEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
				contentEditText.setTextDirection(View.TEXT_DIRECTION_RTL);
			}
		}else{
			contentEditText.setGravity(Gravity.TOP | Gravity.LEFT);
		}
	}

	private void initRatingBar() {
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The float rating is truncated, so 3.5 becomes 3. Anything below 1, such as 0
				// from dragging the bar empty, is clamped to 1 and the bar is reset, so at least
				// one star is always submitted.
				int ratingIntVal = (int) rating;
				if (ratingIntVal < 1) {
					ratingIntVal = 1;
					star = ratingIntVal;
					EleTrainingRatingAddRatingActivity.this.ratingBar.setRating(1);
				} else {
					star = ratingIntVal;
				}

				// Maps the score 1 to 5 onto a summary string. Any other value leaves the previous
				// summary text unchanged.
				if (star == 5) {
					ratingSummaryView.setText(getString(R.string.ele_training_rating_add_rating_great));
				} else if (star == 4) {
					ratingSummaryView.setText(getString(R.string.ele_training_rating_add_rating_very_good));
				} else if (star == 3) {
					ratingSummaryView.setText(getString(R.string.ele_training_rating_add_rating_good));
				} else if (star == 2) {
					ratingSummaryView.setText(getString(R.string.ele_training_rating_add_rating_ok));
				} else if (star == 1) {
					ratingSummaryView.setText(getString(R.string.ele_training_rating_add_rating_no_good));
				}

				if(firstRatingChange){
					firstRatingChange = false;
					UmengAnalyticsUtils.eventPublicEvastart(EleTrainingRatingAddRatingActivity.this);
				}
			}
		});
	}

	/**
	 * The limit of 300 characters is shown in the hint. For example, 120 characters formats hint_1
	 * with (120, 300) and 350 characters formats hint_2 with (350, 300). Html.fromHtml renders any
	 * markup in the string resource.
	 */
	private void updateLengthHint(String content) {

		if (content.length() <= 300) {

			lengthHintView.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_1), content.length(), 300)));
		} else {

			lengthHintView.setText(Html.fromHtml(String.format(getResources().getString(R.string.ele_qa_edit_length_hint_2), content.length(), 300)));
		}
	}

	private void submitRating() {

		// Copies the text captured at click time and the current star into the shared record just
		// before the request.
		ratingRecord.setContent(content);
		ratingRecord.setStar(star);

        // 1: training, 3: course
        switch (ratingChannel) {

            // Channel 1 goes to the training service and channel 3 to the course service. Both use
            // the same project id, item id and record, and both report to submitObserver.
            case 1:
                bind(getDataLayer().getTrainService().addTrainingRating(ElearningDataModule.PLATFORM.getProjectId(), itemId, ratingRecord)).subscribe(submitObserver);
                break;

            case 3:
                bind(getDataLayer().getCourseService().addCourseRating(ElearningDataModule.PLATFORM.getProjectId(), itemId, ratingRecord)).subscribe(submitObserver);
                break;
        }
	}

	private void showToast(String msg) {
		// One Toast is reused, so a new message replaces the text on screen instead of queueing
		// another toast. Only the first creation sets the centered gravity.
		if (toast == null) {
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}

		toast.show();
	}

	/**
	 * Called before finish on cancel, so a toast already showing does not stay up after the screen
	 * closes.
	 */
	private void cancelToast() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
