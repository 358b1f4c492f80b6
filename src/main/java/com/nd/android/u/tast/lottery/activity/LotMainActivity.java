/*
 * Runs a lottery screen with 20 prize panels arranged in a ring. JackpotTask loads the prize list
 * and the turn id, fillPanels puts the prizes on the panels, and QuotaTask fetches on each resume
 * how many draws remain. A start click runs doLottery on a worker thread while spinRunnable ticks
 * every 100 ms on the main thread, posting messages to the Handler that move the highlight one
 * panel per tick. The worker writes targetIndex, which spinRunnable reads to decide whether to
 * stop, fail or time out; the Handler then opens a result screen with request code 100, and
 * onActivityResult returns the screen to idle. A static map collects claim results broadcast back
 * for the current draw, read through getClaimResult.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.common.LotteryFacade;
import com.nd.android.u.tast.lottery.common.task.ObservableAsyncTask;
import com.nd.android.u.tast.lottery.common.task.TaskListener;
import com.nd.android.u.tast.lottery.common.task.TaskListenerAdapter;
import com.nd.android.u.tast.lottery.common.task.TaskParams;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.dataStructure.PrizeData;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.ComponentPropertyUtil;
import com.nd.android.u.tast.lottery.util.DimenUtil;
import com.nd.android.u.tast.lottery.util.LotteryDaoExceptionWrapper;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.u.tast.lottery.view.PrizePanelView;
import com.nd.android.u.tast.lottery.view.ScrollDoubleLayout;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 抽奖主界面
 * 
 */
public class LotMainActivity extends LotteryBaseActivity implements View.OnClickListener {
	/**
	 * Prizes in panel order: prizeList.get(i) is shown on prizePanels[i], which is panel number i
	 * + 1. JackpotTask fills it through getJackpot and pads it to 20 entries.
	 */
	private List<PrizeData> prizeList = new ArrayList<PrizeData>();
	/**
	 * Number of panels in the ring; highlight numbers run from 1 to panelCount, and the spin
	 * counters are taken modulo it.
	 */
	private final int panelCount = 20;
	/**
	 * Only maxTimes / 10 = 10 is used: it is the round count at which a pending draw times out.
	 */
	private final int maxTimes = 100;
	private Context context;
	/**
	 * Result of the last doLottery call, written by the worker thread; the claim receiver and the
	 * finishing Handler message both depend on it.
	 */
	private LotteryResult lotteryResult;
	private PrizePanelView[] prizePanels;
	/**
	 * Minimum number of full rounds before the spin stops; reset to 2 on each start and raised by
	 * spinRunnable while the result is pending.
	 */
	private int roundCount = 2;

	/**
	 * Panel number (1-based) that the highlight rests on between draws; panel 1 is lit once the
	 * jackpot loads.
	 */
	private int selectedIndex = 1;
	private int targetIndex = -1;// -1: result pending, 0...: index of the target panel, -2: error
	/**
	 * Ever-growing tick counter; its value modulo panelCount is the lit panel number, with 0
	 * standing for panel 20.
	 */
	private int currentIndex = selectedIndex;
	/**
	 * True from a start click until resetLotteryState; while it is set, clicks and Back are
	 * ignored.
	 */
	private boolean spinning = false;
	/**
	 * Draws left; seeded from the "itemcount" extra, replaced by QuotaTask and decremented after
	 * each successful draw.
	 */
	private int remainingCount = 0;
	/**
	 * Set once a draw returns a result, so onDestroy posts the return event only after at least
	 * one draw.
	 */
	private boolean resultReady = false;
	private int itemType = 10000;
	private int itemId = -1;
	private long turnId = 0;
	private ImageView backButton;
	private boolean showBackButton = true;
	private RelativeLayout topPanelLayout;// 顶部panel布局
	private RelativeLayout secondPanelLayout;// 第二个panel布局
	private RelativeLayout thirdPanelLayout;// 第三个panel布局
	private RelativeLayout bottomPanelLayout;// 底部panel布局
	private ImageView startButton;
	private Jackpot jackpot;
	private Handler handler;
	private long startTime;
	private Button recordButton;
	/**
	 * On success, enables Start only when draws remain and prizes are loaded, clamps a
	 * non-positive count to 0, and redraws the counter; a failure leaves the button as it was.
	 */
	private TaskListener quotaCallback = new TaskListenerAdapter() {
		@Override
		public void onTaskFinished(ObservableAsyncTask task, TaskResult result) {
			if (result == TaskResult.OK) {
				if (remainingCount > 0) {
					if (!prizeList.isEmpty()) {
						startButton.setEnabled(true);
					}
				} else {
					remainingCount = 0;
				}
				refreshRemainCount();
			}
		}
	};

	private ScrollDoubleLayout scrollLayout;
	private TextView noUsersText;
	private RelativeLayout lotteryLayout;

	/**
	 * Fetches the remaining draws on a background thread, by item id when one was passed in and
	 * otherwise by item type; a DaoException is shown as a toast on the UI thread.
	 */
	private class QuotaTask extends ObservableAsyncTask {
		@Override
		protected TaskResult runTask(TaskParams... args) {
			try {
				if (itemId != -1) {
					remainingCount = LotteryFacade.getInstance().getDao().getRemainCountByItemId(itemId);
				} else {
					remainingCount = LotteryFacade.getInstance().getDao().getRemainCountByItemType(itemType);
				}
			} catch (final DaoException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new LotteryDaoExceptionWrapper(e).showMessageToast(context);
					}
				});
				e.printStackTrace();
				return TaskResult.FAILED;
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

	/**
	 * Shows a cancelable progress dialog while JackpotTask runs. On success it fills the panels,
	 * lights the resting panel, starts loading the recent records and enables Start. On failure
	 * the message comes from task.taskName: "-1" maps to the network text, and an empty name maps
	 * to the connection text.
	 */
	private TaskListener jackpotCallback = new TaskListenerAdapter() {
		private ProgressDialog dialog;

		@Override
		public void onTaskStart(ObservableAsyncTask task) {
			dialog = ProgressDialog.show(context, "", getString(R.string.lot_get_data_waiting), true);
			dialog.setCancelable(true);
		}

		@Override
		public void onTaskFinished(ObservableAsyncTask task, TaskResult result) {
			if (dialog != null) {
				dialog.dismiss();
			}
			if (result == TaskResult.OK) {
				fillPanels();
				highlightPanel(selectedIndex);
				new LoadRecordsTask().execute();
				// The unclaimed marker shows only when the jackpot reports at least one unclaimed
				// prize.
				if (jackpot != null && jackpot.getUnclaimedCount() > 0) {
					unclaimedIcon.setVisibility(View.VISIBLE);
				} else {
					unclaimedIcon.setVisibility(View.GONE);
				}
				startButton.setEnabled(true);
			} else if (result == TaskResult.FAILED) {
				if (task.taskName != null && !"".equals(task.taskName.trim())) {
					if ("-1".equals(task.getTaskName())) {
						ToastUtil2.showShortToast(context, getString(R.string.lot_network_exception));
					} else {
						ToastUtil2.showShortToast(context, task.taskName);
					}
				} else {
					ToastUtil2.showShortToast(context, getString(R.string.lot_connection_fail));
				}
			}
		}
	};
	private ObservableAsyncTask jackpotTask;
	private ObservableAsyncTask quotaTask;
	private ImageView unclaimedIcon;

	private BroadcastReceiver claimReceiver;
	/**
	 * Shared by all instances and keyed by business type; it is cleared on each new draw and
	 * filled by claimReceiver.
	 */
	private static Map<Integer, TaskResult> claimResults = new HashMap<Integer, TaskResult>();

	/**
	 * Returns the last claim result for the business type, or TaskResult.WAIT when none has
	 * arrived since the last draw.
	 */
	public static TaskResult getClaimResult(int businessType) {
		TaskResult result = claimResults.get(businessType);
		Log.d("@@", "@@ getBusinessSystemClaimResult:" + result);
		return result == null ? TaskResult.WAIT : result;
	}

	/**
	 * Announces a draw through AppFactory with its log id and business type; claimReceiver accepts
	 * only replies that carry that same log id.
	 */
	private void triggerLotteryEvent(LotteryResult result) {
		MapScriptable payload = new MapScriptable();
		payload.put("key_lottery_log_id", result.getId());
		payload.put("key_business_type", result.getType());
		Log.d("@@", "@@ triggerEventSync EVENT_LOTTERY_RESULT");
		AppFactory.instance().triggerEvent(this, "event_lottery_result", payload);
	}

	/**
	 * Must run before initHandlers, which uses startButton and the count label. Start stays
	 * disabled until the jackpot loads.
	 */
	protected void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		if (showBackButton) {
			backButton.setVisibility(View.VISIBLE);
		} else {
			backButton.setVisibility(View.GONE);
		}
		unclaimedIcon = (ImageView) findViewById(R.id.img_unrecv_icon);
		scrollLayout = (ScrollDoubleLayout) findViewById(R.id.scroll_lot_users1);
		scrollLayout.setOnClickListener(this);
		lotteryLayout = (RelativeLayout) findViewById(R.id.lotlay);
		noUsersText = (TextView) findViewById(R.id.tv_no_lot_users);
		noUsersText.setOnClickListener(this);
		startButton = (ImageView) findViewById(R.id.ll_start_lot);
		startButton.setOnClickListener(this);
		startButton.setEnabled(false);
		prizePanels = new PrizePanelView[panelCount];
		// Looks up the ids ll_lot1 to ll_lot20 by name through R.id reflection, so prizePanels[i]
		// is the view named ll_lot(i + 1).
		for (int i = 0; i < panelCount; i++) {
			int id = getResourceId("ll_lot" + (i + 1), R.id.class);
			prizePanels[i] = (PrizePanelView) findViewById(id);
		}
		topPanelLayout = (RelativeLayout) findViewById(R.id.ll_lot0105);
		secondPanelLayout = (RelativeLayout) findViewById(R.id.ll_lot0610);
		thirdPanelLayout = (RelativeLayout) findViewById(R.id.ll_lot1115);
		bottomPanelLayout = (RelativeLayout) findViewById(R.id.ll_lot1620);

		recordButton = (Button) findViewById(R.id.tvMyLotteryRecord);
		// A configured title replaces the layout text; an empty or missing property keeps the
		// layout text.
		String title = ComponentPropertyUtil.getInstance().getProperty("my_lottery_record_button_title", null);
		if (!TextUtils.isEmpty(title)) {
			recordButton.setText(title);
		}
		recordButton.setOnClickListener(this);
		// Starts with the idle colour set.
		chgBackGrountOver(false);
	}

	protected void initHandlers() {
		refreshRemainCount();

		// A claim broadcast counts only when it carries a business type and its log id equals the
		// current result's id; a missing id defaults to -9999. The stored value also records
		// whether the claim message should be shown.
		claimReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d("@@", "EVENT_3RD_SYSTEM_CLAIM_RESULT onReceive()" + intent);
				if ("event_3rd_system_claim_result".equals(intent.getAction())) {
					boolean claimResult = intent.getBooleanExtra("key_claim_result", false);
					boolean isShowClaimResultMsg = intent.getBooleanExtra("key_is_show_claim_result_msg", true);
					int businessType = intent.getIntExtra("key_business_type", -1);
					long lotteryLogId = intent.getLongExtra("key_lottery_log_id", -9999L);
					if (businessType != -1 && lotteryResult != null && lotteryLogId == lotteryResult.getId()) {
						if (!isShowClaimResultMsg) {
							claimResults.put(businessType, claimResult ? TaskResult.OK_WITHOUT_MSG : TaskResult.FAILED_WITHOUT_MSG);
						} else {
							claimResults.put(businessType, claimResult ? TaskResult.OK : TaskResult.FAILED);
						}
					}
				}
			}
		};
		registerReceiver(claimReceiver, new IntentFilter("event_3rd_system_claim_result"));

		// Created on the main thread, so all of its cases and spinRunnable run there. what 2 moves
		// the highlight, 1 finishes, -1 reports an error and 0 a timeout.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					// Timeout: stop, clear all highlights and make the panel where the spin
					// stopped the new resting panel, then tell the user.
					case 0:
						spinning = false;
						startButton.setEnabled(true);
						// Setting -2 makes any tick of spinRunnable still in the queue take the
						// error branch instead of spinning on.
						targetIndex = -2;
						if (msg.obj != null) {
							selectedIndex = (Integer) msg.obj;
							currentIndex = selectedIndex;
							unhighlightPanel(-1);
						}
						resetLotteryState();
						ToastUtil2.showLongToast(context, getString(R.string.lot_fail_timeout));
						break;
					// Finish: targetIndex is 0-based in prizeList, so its panel is targetIndex +
					// 1. The tick that ends the spin leaves panel targetIndex lit, so that panel
					// is unlit and the next one is lit. For example, targetIndex 5 lights panel 6,
					// which shows prizeList.get(5).
					case 1:
						selectedIndex = targetIndex;
						targetIndex = -1;
						unhighlightPanel(selectedIndex);
						highlightPanel(selectedIndex + 1);
						currentIndex = selectedIndex;
						// spinning stays true here; onActivityResult for request 100 resets it
						// after the result screen returns.
						if (lotteryResult != null) {
							lotteryResult.setTurnId(turnId);
							Activity parentActivity = LotMainActivity.this;
							// When this screen is hosted inside another activity, the result
							// screen is launched from that parent.
							if (LotMainActivity.this.getParent() != null) {
								parentActivity = LotMainActivity.this.getParent();
							}
							if(lotteryResult.needPickPrize()) {//需要兑奖就到兑奖页面，否则显示结果
								LotteryResultPickerActivity.launch(parentActivity, 100, lotteryResult);
							} else {
								LotteryResultActivity.start(parentActivity, 100, lotteryResult);
							}
						} else {
							// With no result object, report the problem and return to idle at
							// once.
							ToastUtil2.showToastResId(context, R.string.lottery_finish_error);
							spinning = false;
							startButton.setEnabled(true);
							resetLotteryState();
						}
						break;
					// Error raised by spinRunnable after doLottery failed; the cleanup is the same
					// as for a timeout but without the extra toast.
					case -1:
						spinning = false;
						startButton.setEnabled(true);
						targetIndex = -2;
						if (msg.obj != null) {
							selectedIndex = (Integer) msg.obj;
							currentIndex = selectedIndex;
							unhighlightPanel(-1);
						}
						resetLotteryState();
						break;
					case 2:
					default:
						// obj is the lit panel number modulo panelCount. A value of 0 means panel
						// 20 is lit, so the highlight wraps to panel 1; otherwise it moves from
						// last to last + 1.
						if (msg.obj != null) {
							int last = (Integer) msg.obj;
							if (last == 0) {
								unhighlightPanel(panelCount);
								highlightPanel(1);
							} else {
								unhighlightPanel(last);
								highlightPanel(last + 1);
							}
						}
						break;
				}
			}
		};
		// Needs startButton, which initViews sets.
		startBreathAnimation();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the request code of both result screens; the panel lit by the finishing message
		// is unlit and the screen returns to idle.
		if (requestCode == 100) {
			unhighlightPanel(selectedIndex + 1);
			resetLotteryState();
		}
	}

	@Override
	public void onBackPressed() {
		if (spinning) {
			// prevent back pressed while spinning
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(final View v) {
		// Every click is ignored while a spin runs.
		if (spinning) {
			return;
		}
		if (v.getId() == R.id.ll_start_lot) {
			if (!AnalyticsUtil.isNetworkAvailable(context)) {
				ToastUtil2.showShortToast(context, getString(R.string.lot_network_error));
			} else if (remainingCount > 0) {
				AnalyticsUtil.trackEvent(this, "social_lottery_main_click_lottery");
				// The spin starts before the request goes out, so the ring turns while doLottery
				// is in flight; the first tick comes after 100 ms.
				roundCount = 2;
				spinning = true;
				startButton.setEnabled(false);
				stopBreathAnimation();
				chgBackGrountOver(true);
				targetIndex = -1;
				handler.postDelayed(spinRunnable, 100);
				new Thread() {
					@Override
					public void run() {
						startTime = System.currentTimeMillis();
						try {
							// doLottery runs off the main thread; the result is matched to a panel
							// by comparing each prize id with the result's category id.
							lotteryResult = LotteryFacade.getInstance().getDao().doLottery(context, turnId, itemType);
							targetIndex = -1;
							int prizeCount = prizeList.size();
							// The loop keeps the last match, so with padded duplicates the spin
							// stops on the latest copy. For example, three prizes A, B and C
							// padded to 20 place A at 0, 3, ..., 18, so drawing A gives
							// targetIndex 18, which is panel 19. If nothing matches, targetIndex
							// stays -1 and the spin runs on until the timeout.
							for (int i = 0; i < prizeCount; i++) {
								if (prizeList.get(i).getId() == lotteryResult.getCateId()) {
									targetIndex = i;
								}
							}
							// Claim results of the previous draw are dropped before the new event
							// is sent.
							claimResults.clear();
							triggerLotteryEvent(lotteryResult);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									resultReady = true;
									// The count is changed on the UI thread, where
									// refreshRemainCount and the click check also read it.
									if (remainingCount > 0) {
										remainingCount--;
									}
									refreshRemainCount();
								}
							});
						} catch (final DaoException e) {
							// -2 tells spinRunnable to stop at its next tick.
							targetIndex = -2;
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									new LotteryDaoExceptionWrapper(e).showMessageToast(context);
								}
							});
							e.printStackTrace();
						}
					}
				}.start();
			} else {
				// A negative count shows no toast; only a count of exactly 0 reports that no draws
				// are left.
				if (remainingCount == 0) {
					ToastUtil2.showToastResId(context, R.string.lot_fail_notimes);
				}
			}
		} else if (v.getId() == R.id.scroll_lot_users1 || v.getId() == R.id.tv_no_lot_users) {
			// Opens the recent records list for the current turn; this needs a network connection.
			if (!AnalyticsUtil.isNetworkAvailable(context)) {
				ToastUtil2.showShortToast(context, getString(R.string.lot_network_error));
			} else {
				Intent intent = new Intent(this, RecentLotteryRecordListActivity.class);
				intent.putExtra("turnId", turnId);
				startActivity(intent);
				AnalyticsUtil.trackEvent(this, "social_lottery_main_click_marquee");
			}
		} else if (v.getId() == R.id.btn_back) {
			onBackPressed();
		} else if (v.getId() == R.id.tvMyLotteryRecord) {
			startActivity(new Intent(this, MyLotteryRecordListActivity.class));
			// Opening the user's records hides the unclaimed marker.
			unclaimedIcon.setVisibility(View.GONE);
			AnalyticsUtil.trackEvent(this, "social_lottery_main_click_lottery_history");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lot_main);
		context = this;
		// Defaults: item type 10000, no item id (-1), the back button shown unless the extra is
		// "noneed", and 0 draws until the quota loads.
		itemType = this.getIntent().getIntExtra("itemtype", 10000);
		itemId = this.getIntent().getIntExtra("itemid", -1);
		String isNeedBackBut = this.getIntent().getStringExtra("key_need_back_button");
		if ("noneed".equals(isNeedBackBut)) {
			showBackButton = false;
		} else {
			showBackButton = true;
		}
		remainingCount = this.getIntent().getIntExtra("itemcount", 0);
		initViews();
		initHandlers();
		// Panel sizes depend on the measured body, so they are set on the first layout pass, and
		// the listener removes itself so that it runs only once.
		findViewById(R.id.header_layout).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				findViewById(R.id.header_layout).getViewTreeObserver().removeGlobalOnLayoutListener(this);
				adjustLayoutSizes();
			}
		});
		loadJackpot();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			if (claimReceiver != null) {
				// Unregistering is wrapped so that a failure here does not stop the rest of the
				// cleanup.
				unregisterReceiver(claimReceiver);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (resultReady) {
			// Posted only if at least one draw returned a result.
			EventBus.getDefault().post("event_lot_lottery_return");
		}
		// Stops further spin ticks: prizePanels is nulled below, and the Handler's messages index
		// into it.
		handler.removeCallbacks(spinRunnable);
		if (jackpotTask != null && jackpotTask.getStatus() == AsyncTask.Status.RUNNING) {
			jackpotTask.cancel(true);
		}
		prizeList.clear();
		prizePanels = null;
		lotteryResult = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AnalyticsUtil.isNetworkAvailable(context)) {
			// Reloaded on every resume, so the count is refreshed whenever the screen comes back,
			// including after a result screen.
			loadQuota();
		} else {
			ToastUtil2.showShortToast(context, getString(R.string.lot_network_error));
		}
	}

	private void chgBackGrountOver(boolean isOver) {

		// true switches the body, the header, the four ring masks and the tip to lot_transparent,
		// with the "over" tip colour, for the spin; false restores the lot_70_transparent set.
		if (isOver) {
			findViewById(R.id.main_body_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.header_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot0105_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot1115_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot1620_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.lot0610_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			findViewById(R.id.txt_tip).setBackgroundColor(getResources().getColor(R.color.lot_transparent));
			((TextView) findViewById(R.id.txt_tip)).setTextColor(getResources().getColor(R.color.lot_lottery_tip_over));
		} else {
			findViewById(R.id.main_body_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.header_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot0105_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot1115_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot1620_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.lot0610_mask_layout).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			findViewById(R.id.txt_tip).setBackgroundColor(getResources().getColor(R.color.lot_70_transparent));
			((TextView) findViewById(R.id.txt_tip)).setTextColor(getResources().getColor(R.color.lot_lottery_tip));
		}
	}

	private void highlightPanel(int index) {
		// Panel numbers are 1-based: index n selects prizePanels[n - 1]. Out-of-range values only
		// log.
		if (index > 0 && index <= panelCount) {
			prizePanels[index - 1].setSelected(true);
		} else {
			Log.e("LotMain", "chgBackGrountOver default:" + index);
		}
	}

	private void unhighlightPanel(int index) {
		// An out-of-range number clears every panel, which is how -1 and 0 serve as "clear all".
		if (index > 0 && index <= panelCount) {
			prizePanels[index - 1].setSelected(false);
		} else {
			Log.e("LotMain", "chgBackGrountOver default:" + index);
			for (int i2 = 0; i2 < prizePanels.length; i2++) {
				prizePanels[i2].setSelected(false);
			}
		}
	}

	private void setPanelData(PrizePanelView prizePanel, String prizeName, String prizePicKey) {
		prizePanel.setData(prizeName, prizePicKey);
	}

	/**
	 * 根据主体布局的尺寸计算并设置四周奖品布局的尺寸
	 */
	@SuppressWarnings("deprecation")
	private void adjustLayoutSizes() {
		// The body size, less fixed margins, is split into a grid 5 cells wide and 7 cells tall.
		// For example, totalWidth 720 and totalHeight 700 give rectWidth 144 and rectHeight 100;
		// the side columns get 144 plus 3 dp, the third row gets 100 plus 2 dp, and the record
		// button gets a bottom margin of 31 (100 / 3.2 = 31.25, truncated).
		int totalWidth = findViewById(R.id.main_body_layout).getWidth() - DimenUtil.dip2px(LotMainActivity.this, 14.0F);
		int totalHeight = findViewById(R.id.main_body_layout).getHeight() - DimenUtil.dip2px(LotMainActivity.this, 12.0F);
		int rectHeight = (int) (totalHeight / 7);
		int rectWidth = (int) (totalWidth / 5);
		int sideWidth = rectWidth + DimenUtil.dip2px(LotMainActivity.this, 3.0F);
		// The four ring layouts are resized only when the measured width yields a positive side
		// column.
		if (sideWidth > 0) {
			// 设置顶部布局的高度
			RelativeLayout.LayoutParams topLayoutParams = (RelativeLayout.LayoutParams) topPanelLayout.getLayoutParams();
			topLayoutParams.height = rectHeight;
			topPanelLayout.setLayoutParams(topLayoutParams);
			// 设置第二个布局的宽度
			RelativeLayout.LayoutParams secondLayoutParams = (RelativeLayout.LayoutParams) secondPanelLayout.getLayoutParams();
			secondLayoutParams.width = sideWidth;
			secondPanelLayout.setLayoutParams(secondLayoutParams);
			// 设置第三个布局的高度
			RelativeLayout.LayoutParams thirdLayoutParams = (RelativeLayout.LayoutParams) thirdPanelLayout.getLayoutParams();
			thirdLayoutParams.height = rectHeight + DimenUtil.dip2px(LotMainActivity.this, 2.0F);
			thirdPanelLayout.setLayoutParams(thirdLayoutParams);
			// 设置底部布局的宽度
			RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomPanelLayout.getLayoutParams();
			bottomLayoutParams.width = sideWidth;
			bottomPanelLayout.setLayoutParams(bottomLayoutParams);
		}

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.tvMyLotteryRecord).getLayoutParams();
		layoutParams.bottomMargin = (int) (rectHeight / 3.2);
	}

	private void loadQuota() {
		// Starts a new QuotaTask unless one is still running.
		if (quotaTask == null || quotaTask.getStatus() != AsyncTask.Status.RUNNING) {
			quotaTask = new QuotaTask();
			quotaTask.setListener(quotaCallback);
			quotaTask.execute(new TaskParams());
		}
	}

	private void loadJackpot() {
		// Starts a new JackpotTask unless one is still running.
		if (jackpotTask == null || jackpotTask.getStatus() != AsyncTask.Status.RUNNING) {
			jackpotTask = new JackpotTask();
			jackpotTask.setListener(jackpotCallback);
			jackpotTask.execute(new TaskParams());
		}
	}

	private void fillPanels() {
		int count = prizeList.size();
		for (int i = 0; i < count; i++) {
			PrizeData prizeData = prizeList.get(i);
			// Prizes beyond the 20th are not shown; JackpotTask pads shorter lists so that every
			// panel gets data.
			if (i < panelCount) {
				setPanelData(prizePanels[i], prizeData.getName(), prizeData.getImageId());
			}
		}
	}

	private void refreshRemainCount() {
		// Shows the count clamped to the range 0 to 9999 in fontsize13, followed by the suffix
		// text; for example, -3 shows 0 and 12000 shows 9999.
		int count = remainingCount <= 0 ? 0 : remainingCount;
		if (remainingCount >= 10000) {
			count = 9999;
		}
		// 设置剩余次数的字体大小
		AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.fontsize13), false);
		SpannableStringBuilder str = new SpannableStringBuilder();
		str.append(String.valueOf(count));
		str.setSpan(sizeSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		str.append(getString(R.string.lot_remain_count));
		((TextView) findViewById(R.id.txt_count)).setText(str);
	}

	private void startBreathAnimation() {
		// Sets the start button image to the breathing animation and starts it;
		// stopBreathAnimation swaps in the static image used while spinning.
		startButton.setImageResource(R.drawable.lot_main_breath_animation);
		AnimationDrawable breathAnimation = (AnimationDrawable) startButton.getDrawable();
		if (breathAnimation != null) {
			breathAnimation.start();
		}
	}

	private void stopBreathAnimation() {
		AnimationDrawable breathAnimation = (AnimationDrawable) startButton.getDrawable();
		if (breathAnimation != null) {
			breathAnimation.stop();
		}
		startButton.setImageResource(R.drawable.lot_button_over);
	}

	private void resetLotteryState() {
		// Returns to idle after a result screen, an error or a timeout.
		spinning = false;
		startButton.setEnabled(true);
		startBreathAnimation();
		chgBackGrountOver(false);
	}

	private int getResourceId(String resourceName, Class<?> cls) {
		// Reads a static int field by name, for example R.id.ll_lot3; returns -1 when the field is
		// missing or unreadable.
		int resourceId = -1;
		try {
			Field field = cls.getDeclaredField(resourceName);
			resourceId = field.getInt(null);
		} catch (Exception e) {
		}
		return resourceId;
	}

	/**
	 * Loads the prize list and the turn id on a background thread; getJackpot is handed prizeList
	 * to fill. A DaoException's message is stored in taskName for jackpotCallback.
	 */
	private class JackpotTask extends ObservableAsyncTask {
		@Override
		protected TaskResult runTask(TaskParams... args) {
			try {
				jackpot = LotteryFacade.getInstance().getDao().getJackpot(prizeList, itemType);
				if (jackpot != null) {
					turnId = jackpot.getTurnId();
				}
				// 长度不足的时候，补足到20个
				if (prizeList != null && !prizeList.isEmpty()) {
					int len = prizeList.size();
					// Padding cycles through the loaded prizes: with 3 prizes, 17 more are added
					// as A, B, C, A, and so on, so the list reaches 20.
					if (len < 20) {
						int addMore = 20 - len;
						for (int i = 0; i < addMore; i++) {
							prizeList.add(prizeList.get(i % len));// 补足到20个
						}
					}
				}

				// A turn id of -1 gets the no-jackpot toast, but the task still returns OK; turnId
				// stays 0 when no jackpot comes back.
				if (turnId == -1) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtil2.showShortToast(context, context.getString(R.string.LOTTERY_NO_AVAILABLE_JACKPOT));
						}
					});
				}
			} catch (DaoException e) {
				taskName = new LotteryDaoExceptionWrapper(e).getErrorMessage(context);
				e.printStackTrace();
				return TaskResult.FAILED;
			} catch (Exception e) {
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}
	}

	/**
	 * Fetches the recent draw records for the current turn and shows them two at a time in the
	 * scrolling view, or shows the empty text when there are none.
	 */
	class LoadRecordsTask extends AsyncTask<Object, Integer, Object> {
		private List<LotteryRecord[]> records;

		@Override
		protected Object doInBackground(Object... params) {
			return loadRecords(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onRecordsLoaded((TaskResult) result);
		}

		/**
		 * Groups the items in pairs: 5 items give [0,1], [2,3] and [4,null]; a null group or a
		 * null item list gives an empty list.
		 */
		private List<LotteryRecord[]> buildRecordPairs(LotteryRecordGroup group) {
			List<LotteryRecord[]> result;
			if (group == null || group.getItems() == null) {
				result = new ArrayList<LotteryRecord[]>(0);
			} else {
				result = new ArrayList<LotteryRecord[]>();
				LotteryRecord[] record = null;
				for (int i = 0; i < group.getItems().size(); i++) {
					if (i % 2 == 0) {
						record = new LotteryRecord[2];
						record[0] = group.getItems().get(i);
						if (i == (group.getItems().size() - 1)) {
							result.add(record);
						}
					} else {
						record[1] = group.getItems().get(i);
						result.add(record);
					}
				}
			}
			return result;
		}

		/**
		 * Runs from doInBackground; a DaoException is shown as a toast on the UI thread, and any
		 * error returns FAILED.
		 */
		protected TaskResult loadRecords(Object... params) {
			try {
				LotteryRecordGroup group = LotteryFacade.getInstance().getDao().getRecentRecords(turnId);
				records = buildRecordPairs(group);
			} catch (final DaoException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new LotteryDaoExceptionWrapper(e).showMessageToast(LotMainActivity.this);
					}
				});
				e.printStackTrace();
				return TaskResult.FAILED;
			} catch (Exception e) {
				e.printStackTrace();
				return TaskResult.FAILED;
			}
			return TaskResult.OK;
		}

		/**
		 * Runs on the UI thread through onPostExecute; a failure leaves the views as they are.
		 */
		protected void onRecordsLoaded(TaskResult result) {
			if (result == TaskResult.OK) {
				if (records == null || records.size() == 0) {
					noUsersText.setVisibility(View.VISIBLE);
					lotteryLayout.setVisibility(View.GONE);
				} else {
					noUsersText.setVisibility(View.GONE);
					lotteryLayout.setVisibility(View.VISIBLE);
					scrollLayout.update(records);
				}
			}
		}
	}

	/**
	 * Ticks every 100 ms on the main thread while a spin runs, and each tick reposts itself unless
	 * it sends a stop message. The branch is chosen by targetIndex: -2 is an error, 0 or more is a
	 * known target, and -1 means pending.
	 */
	private Runnable spinRunnable = new Runnable() {
		@Override
		public void run() {
			if (targetIndex == -2) {
				// error occurred and restore to unknown state immediately
				Message msg = new Message();
				msg.what = -1;
				msg.obj = currentIndex % panelCount;
				handler.sendMessage(msg);
			} else if (targetIndex >= 0) {
				// The spin stops only after at least roundCount full rounds plus the target's
				// offset. For example, with the result known at currentIndex 30, roundCount 2 and
				// targetIndex 5, the ring keeps turning until currentIndex reaches 45.
				if (currentIndex >= panelCount * roundCount + targetIndex) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					// obj carries the lit panel number before the increment.
					msg.obj = currentIndex++ % panelCount;
					handler.sendMessage(msg);
					handler.postDelayed(spinRunnable, 100);
				}
			} else {
				// not got the end result yet
				if (roundCount >= maxTimes / 10) {
					// not responded for a long time
					Message msg = new Message();
					msg.what = 0;
					msg.obj = currentIndex % panelCount;
					handler.sendMessage(msg);
				} else {
					if (currentIndex >= roundCount * panelCount) {
						roundCount++;
					}
					Message msg = new Message();
					msg.what = 2;
					msg.obj = currentIndex++ % panelCount;
					handler.sendMessage(msg);
					handler.postDelayed(spinRunnable, 100);
				}
			}
		}
	};

}
