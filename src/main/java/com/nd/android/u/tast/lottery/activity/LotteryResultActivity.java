/*
 * Shows the prize won in one draw. onCreate reads the LotteryResult from the intent, binds the
 * rank, prize image and name, and queues scale animations. On the first window focus the animated
 * views are moved from their nested layouts onto the root layout at the same screen position and
 * hidden; each becomes visible again when its animation starts. The claim button dispatches on the
 * prize type: a confirm dialog, a toast and close, or for type 3 a progress dialog while
 * claimTimer checks LotMainActivity's claim outcome on each tick.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.u.tast.lottery.common.task.TaskResult;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.util.LevelNameUtil;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.TickTimer;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 获奖结果页面。
 */
public class LotteryResultActivity extends LotteryBaseActivity {
    /**
     * 放大的动画结束时的回调。
     */
    protected interface AnimationEndCallback {
        void onFinished();
    }

    /**
     * 实现弹跳动画片段
     */
    protected class ScaleStep {
        /**
         * Scale factors applied equally to width and height at the start and end of this step.
         */
        private float startScale;
        private float endScale;
        private float duration; // 持续时间为总共时长乘以该值

        public ScaleStep(float startScale, float endScale, float duration) {
            this.startScale = startScale;
            this.endScale = endScale;
            this.duration = duration;
        }
    }

    /**
     * 启动本Activity。
     * @param activity
     * @param requestCode
     * @param result
     */
    public static void start(Activity activity, int requestCode, LotteryResult result){
        // The extra key must match the one setupContent reads back as a Serializable; the caller
        // receives requestCode in onActivityResult once this page finishes.
        Intent intent = new Intent(activity, LotteryResultActivity.class);
        intent.putExtra(".KEY_LOTTERY_RESULT", result);
        activity.startActivityForResult(intent, requestCode);
    }

    // 奖级
    protected TextView levelTextView;
    protected TextView levelBackgroundText;
    // 根布局
    protected RelativeLayout rootLayout;
    // 奖级和圆背景所在的用于缩放的布局
    protected RelativeLayout levelLayout;
    // 4个漂浮的小星星
    protected ImageView star1;
    protected ImageView star2;
    protected ImageView star3;
    protected ImageView star4;
    // 背景
    protected ImageView pinkBg;
    // “领取奖品”按钮
    protected Button recvPrizeButton;
    // 消息循环
    protected Handler handler;
    // 本次抽奖的结果
    protected LotteryResult result;

    // 标志是否完成了布局的改变
    protected boolean layoutDone;
    /**
     * Non-null only while the type-3 claim dialog is up; dismissProgressDialog resets it to null.
     */
    protected ProgressDialog progressDialog;
    // 领奖超时计时器
	protected TickTimer claimTimer = new TickTimer(5*1000, 1000) {

		// Built with 5 * 1000 ms and 1000 ms and started only from showResultDialog for type 3;
		// each tick looks up the claim outcome by prize type.
		@Override
		public void onTick(long millisUntilFinished) {
		    TaskResult claimResult = LotMainActivity.getClaimResult(result.getType());
			Log.d("@@", "claimResult:" + claimResult);
            // OK and FAILED show a toast, then fall through into the matching silent case, which
            // dismisses the dialog, closes the page and cancels the timer; any other outcome waits
            // for the next tick.
            switch (claimResult) {
                case OK:
                    ToastUtil2.showLongToast(LotteryResultActivity.this, getString(R.string.lot_receive_succ, result.getPrizeName()));
                    // 继续执行关闭
                case OK_WITHOUT_MSG:
                    dismissProgressDialog();
                    finish();
                    cancel();
                    break;
                case FAILED:
                    ToastUtil2.showLongToast(LotteryResultActivity.this, getString(R.string.lot_receive_fail));
                    // 继续执行关闭
                case FAILED_WITHOUT_MSG:
                    dismissProgressDialog();
                    finish();
                    cancel();
                    break;
                default:
                    break;
            }
		}

		// On finish it shows the timeout toast and closes; the progress dialog is then dismissed
		// by onDestroy.
		@Override
		public void onFinish() {
			ToastUtil2.showLongToast(LotteryResultActivity.this, getString(R.string.lot_receive_timeout));
			finish();
		}
	};

    /**
     * 关闭“正在领取。。。”对话框。
     */
    private void dismissProgressDialog() {
        // Only a showing dialog is dismissed and cleared, so repeated calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 按照指定的时间创建一个尺寸缩放的动画。
     * @param fromScale
     * @param toScale
     * @param duration
     * @return
     */
    protected Animation createScaleAnimation(float fromScale, float toScale, int duration) {
        // A pivot of 0.5 relative to self on both axes scales the view about its own centre.
        Animation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);

        return animation;
    }

    /**
     * 创建弹跳动画,弹跳效果如下：0-->1.88-->0.6-->1.04-->0.92-->1
     * 总时长duration，片段1为总时长的7/24，片段2~4为总时长的1/6，片段5为总时长的5/24
     * @param view
     * @param duration
     * @return
     */
    protected Animation createBounceAnimation(View view, int duration) {
        // Step fractions sum to one: 7/24 + 3 * 2/12 + 5/24 = 24/24. With 1000 ms, each step gets
        // (int)(1000 * f): 291, 166, 166, 166 and 208 ms, 997 ms in all after truncation.
        List<ScaleStep> seq = new ArrayList<>();
        seq.add(new ScaleStep(0.0f, 1.88f, 7.0f / 24.0f));
        seq.add(new ScaleStep(1.88f, 0.6f, 2.0f / 12.0f));
        seq.add(new ScaleStep(0.6f, 1.04f, 2.0f / 12.0f));
        seq.add(new ScaleStep(1.04f, 0.92f, 2.0f / 12.0f));
        seq.add(new ScaleStep(0.92f, 1.00f, 5.0f / 24.0f));

        return playAnimationSequence(view, duration, seq);
    }

    /**
     * 按照指定的时长串联一系列的动画。
     * @param view 播放动画的对象。
     * @param overallDuration 总共的时长。
     * @param seq 动画片段。
     * @return 第一个动画（用来设置初始可视化状态）。
     */
    protected Animation playAnimationSequence(final View view, final int overallDuration, List<ScaleStep> seq) {
        final List<Animation> anims = new ArrayList<Animation>();
        for (ScaleStep step : seq) {
            // Each step's end scale equals the next step's start, so the chained steps keep the
            // size continuous.
            anims.add(createScaleAnimation(step.startScale, step.endScale, (int)(overallDuration * step.duration)));
        }

        // Every animation but the last gets a listener that starts the next one on the same view;
        // the last has no listener.
        for (int i = 0; i < anims.size() - 1; ++i) {
            final int current = i;
            setAnimationEndCallback(view, anims.get(i), new AnimationEndCallback(){
                @Override
                public void onFinished() {
                    view.startAnimation(anims.get(current + 1));
                }
            });
        }

        // Only the first animation is returned, for the caller to start; an empty sequence gives
        // null.
        return anims.isEmpty() ? null : anims.get(0);
    }

    /**
     * 设置布局。
     */
    protected void setupContent() {
        // Views are bound before the result is read, so the widgets and handler exist when
        // bindResult and playEntranceAnimations use them.
        setContentView(R.layout.lot_result_activity);
        bindViews();
        result = (LotteryResult)getIntent().getSerializableExtra(".KEY_LOTTERY_RESULT");
        // Without a result extra the page shows an error toast and closes before any binding or
        // animation.
        if(result == null){
            Logger.e(LotteryResultActivity.class.getSimpleName(), "param is error");
            ToastUtil2.showToast(this, "param is error");
            finish();
        } else {
            bindResult(result);
            playEntranceAnimations();
        }
    }

    /**
     * 设置小星星，奖级和奖品名的可见性。
     * @param visibility
     */
    protected void setViewsVisibility(int visibility) {
        // recvPrizeButton is not touched here, so it stays visible through the entrance.
        star1.setVisibility(visibility);
        star2.setVisibility(visibility);
        star3.setVisibility(visibility);
        star4.setVisibility(visibility);
        pinkBg.setVisibility(visibility);
        levelLayout.setVisibility(visibility);

        // prizeImage is only a presence check here; prizeLayout is the view toggled alongside the
        // name.
        if (prizeNameText != null && prizeImage != null) {
            prizeNameText.setVisibility(visibility);
            prizeLayout.setVisibility(visibility);
        }
    }

    /**
     * 根据奖品类型显示领取结果。
     * @param type
     * @param prizeName
     * @param comment
     */
    protected void showResultDialog(int type, String prizeName, String comment) {
        if (type == 1) {
            // A null or empty comment falls back to the default tip text; the dialog cannot be
            // cancelled, so only its button closes the page.
            String message = comment == null || comment.length() <= 0 ? getString(R.string.lot_get_prise_tip_info) : comment;
            new AlertDialog.Builder(this).setTitle(R.string.lot_get_prise).setMessage(message)
                    .setPositiveButton(R.string.lot_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).create().show();
        } else if (type == 2 || type == 4) {
            // Types 2 and 4 close at once and show the comment, or the success text with the prize
            // name when the comment is empty.
            finish();
            ToastUtil2.showLongToast(this, comment == null || comment.length() <= 0 ? getString(R.string.lot_receive_succ, prizeName) : comment);
        } else if (type == 3) {
            // Type 3 keeps the page open and leaves closing to claimTimer.
            progressDialog = ProgressDialog.show(this, "", getString(R.string.lot_claiming), false);
            claimTimer.start();
        } else {
            // Any other type logs a warning and closes.
            Log.w("LotResultPopDialog", "@@ \u672a\u77e5\u7684\u4e2d\u5956\u7269\u54c1\u7c7b\u578b!!!");
            finish();
        }
    }

    /**
     * 创建结算动画效果。
     * @param view
     * @param duration
     * @return
     */
    protected Animation createSettleAnimation(final View view, final int duration) {
        List<ScaleStep> seq = new ArrayList<>();
        // Fractions sum to 0.15 + 3 * 0.2 + 0.25 = 1.0; for 700 ms the steps last 105, 140, 140,
        // 140 and 175 ms.
        seq.add(new ScaleStep(0.0f, 1.75f, 0.15f));
        seq.add(new ScaleStep(1.75f, 0.75f, 0.2f));
        seq.add(new ScaleStep(0.75f, 1.08f, 0.2f));
        seq.add(new ScaleStep(1.08f, 0.97f, 0.2f));
        seq.add(new ScaleStep(0.97f, 1.00f, 0.25f));

        return playAnimationSequence(view, duration, seq);
    }

    /**
     * 用本次抽奖的结果来绑定界面。
     * @param result
     */
    protected void bindResult(LotteryResult result) {
        // Only this null check uses the argument; the texts and image come from the result field,
        // which setupContent assigns to the same object first.
        if(result == null){
            return;
        }

        levelTextView.setText(LevelNameUtil.getLevelName(this, this.result.getRank()));
        levelBackgroundText.setText(LevelNameUtil.getLevelName(this, this.result.getRank()));
        LotteryImageLoader.displayImage2(this, prizeImage, this.result.getImageId());

        // 只针对有奖品信息控件的布局
        if (prizeNameText != null && prizeImage != null && prizeLayout != null) {
            prizeNameText.setText(this.result.getPrizeName());
            prizeLayout.setSelected(true);
            prizeNameText.setSelected(true);
        }
    }

    protected void bindViews() {
        levelTextView = (TextView)findViewById(R.id.txt_level);
        levelBackgroundText = (TextView) findViewById(R.id.txt_level_background);
        rootLayout = (RelativeLayout)findViewById(R.id.root_layout);
        levelLayout = (RelativeLayout)findViewById(R.id.level_layout);
        star1 = (ImageView)findViewById(R.id.img_star1);
        star2 = (ImageView)findViewById(R.id.img_star2);
        star3 = (ImageView)findViewById(R.id.img_star3);
        star4 = (ImageView)findViewById(R.id.img_star4);
        pinkBg = (ImageView)findViewById(R.id.img_pink_bg);

        // 部分布局中没有这些控件
        prizeLayout = (LinearLayout) findViewById(R.id.prize_layout);
        // These lookups return null in layouts without the prize views, which is why later code
        // checks them before use.
        prizeImage = (ImageView) findViewById(R.id.img_prize);
        prizeNameText = (TextView) findViewById(R.id.txt_prize_name);

        recvPrizeButton = (Button)findViewById(R.id.btn_recv_prize);
        // The button disables itself before claiming, so a second tap cannot run showResultMessage
        // again.
        recvPrizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先把按钮禁止使用
                v.setEnabled(false);
                v.setClickable(false);
                // 然后再执行领取操作
                showResultMessage();
                HashMap map = new HashMap<>();
                map.put("prizeId",result.getPrizeId());
                AnalyticsUtil.trackEventWithParams(LotteryResultActivity.this,"social_lottery_main_claim_prize",map);
            }
        });
        // Created here, so bindViews must run before any delayed animation is posted.
        handler = new Handler();
    }

    /**
     * 开始播放结算动画
     * @param view
     * @param delay
     * @param duration
     */
    protected void startSettleAnimationDelayed(final View view, int delay, final int duration) {
        // Posted on the main-thread handler, so the settle animation starts delay ms later.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.startAnimation(createSettleAnimation(view, duration));
            }
        }, delay);
    }

    /**
     * 开始播放动画
     * @param view
     * @param delay
     * @param duration
     */
    protected void startAnimationDelayed(final View view, int delay, final int duration) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A page that began finishing during the delay skips its bounce.
                if (!isFinishing()) {
                    view.startAnimation(createBounceAnimation(view, duration));
                }
            }
        }, delay);
    }

    /**
     * 显示抽奖结果信息。
     */
    protected void showResultMessage() {
        int type = result.getType();
        String comment = result.getComment();
        showResultDialog(type, result.getPrizeName(), comment);
    }

    /**
     * 设置动画结束后的回调。
     * @param view
     * @param animation
     * @param callback
     */
    protected void setAnimationEndCallback(final View view, Animation animation, final AnimationEndCallback callback) {
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation anim) {
                // Makes the view visible as its chain begins, undoing the INVISIBLE set by
                // relayoutViews; this is skipped once the page is finishing.
                if (!isFinishing()) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Stops the chain once the page is finishing, so no further steps start.
                if (!isFinishing()) {
                    callback.onFinished();
                }
            }
        });
    }


    /**
     * 调整一个view的位置，主要逻辑为，移除，并且重新设置同样大小和位置的对象添加到“根”上。
     * @param curGroup
     * @param view
     */
    protected void moveViewToRoot(ViewGroup curGroup, View view) {
        // Margins come from on-screen rectangles. With the root at left 0, top 100, right 1080 and
        // the view at left 200, top 300, right 400, the view gets left 200, top 200 and right 680.
        // That keeps it at the same spot relative to the root's top-left corner.
        Rect curRect = new Rect();
        Rect rootRect = new Rect();

        view.getGlobalVisibleRect(curRect);
        rootLayout.getGlobalVisibleRect(rootRect);

        // The view's current params must be MarginLayoutParams; their margins are overwritten,
        // while the bottom margin, width and height are carried over.
        ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        margins.leftMargin = curRect.left - rootRect.left;
        margins.rightMargin = rootRect.right - curRect.right;
        margins.topMargin = curRect.top - rootRect.top;

        curGroup.removeView(view);

        // The new params have no RelativeLayout rules, so position comes from the margins alone.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margins.leftMargin;
        layoutParams.rightMargin = margins.rightMargin;
        layoutParams.topMargin = margins.topMargin;
        layoutParams.bottomMargin = margins.bottomMargin;
        layoutParams.height = margins.height;
        layoutParams.width = margins.width;


        rootLayout.addView(view, layoutParams);
    }

    /**
     * 把部分view移动到根布局上，并设置其初始状态为不可见。
     */
    protected void relayoutViews() {
        // 上排3个
        ViewGroup topLayout = (ViewGroup)this.findViewById(R.id.top_layout);
        // Each moved view is appended to the root, and later children draw above earlier ones, so
        // recvPrizeButton, moved last, draws above all the others.
        moveViewToRoot(topLayout, star1);
        moveViewToRoot(topLayout, levelLayout);
        moveViewToRoot(topLayout, star2);

        // 中排2个
        ViewGroup centerLayout = (ViewGroup)this.findViewById(R.id.center_layout);
        moveViewToRoot(centerLayout, star3);
        moveViewToRoot(centerLayout, star4);

        // 背景
        ViewGroup bodyLayout = (ViewGroup)this.findViewById(R.id.body_layout);
        moveViewToRoot(bodyLayout, pinkBg);

        // 只针对有奖品信息控件的布局
        if (prizeNameText != null && prizeLayout != null) {
            moveViewToRoot(bodyLayout, prizeNameText);
            moveViewToRoot(centerLayout, prizeLayout);
        }

        moveViewToRoot(bodyLayout, recvPrizeButton);

        // 动画之前把一些view设置为不可以见
        setViewsVisibility(View.INVISIBLE);
    }

    /**
     * 播放各种入场动画
     */
    protected void playEntranceAnimations() {
        // Timeline: the level bounces at once over 1000 ms; stars 1 and 2 start at 70 and 100 ms;
        // stars 3 and 4 and the background start at 400 ms, each bouncing for 1100 ms; the prize
        // layout and name settle from 800 ms over 700 and 1100 ms.
        levelLayout.startAnimation(createBounceAnimation(levelLayout, 1000));

        startAnimationDelayed(star1, 70, 1100);
        startAnimationDelayed(star2, 100, 1100);
        startAnimationDelayed(star3, 400, 1100);
        startAnimationDelayed(star4, 400, 1100);
        startAnimationDelayed(pinkBg, 400, 1100);

        // 只针对有奖品信息控件的布局
        if (prizeNameText != null && prizeLayout != null) {
            startSettleAnimationDelayed(prizeLayout, 800, 700);
            startSettleAnimationDelayed(prizeNameText, 800, 1100);
        }
    }

    /**
     * 设置主题
     */
    @Override
    protected void initTheme() {
        setTheme(R.style.lot_Transparent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before result is cleared because its ticks read result.
        claimTimer.cancel();
        result = null;
        dismissProgressDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same page-name derivation as the base class, giving "LotteryResult".
        AnalyticsUtil.endPage(this, getClass().getSimpleName().substring(0, getClass().getSimpleName().length() - "Activity".length()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsUtil.beginPage(this, getClass().getSimpleName().substring(0, getClass().getSimpleName().length() - "Activity".length()));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // view的位置需要在布局完成后才能获取，因此在首次获得焦点时移动。
        if (hasFocus && !layoutDone) {
            // The flag limits the move to the first focus; later focus returns, such as after a
            // dialog closes, leave the views where they are.
            layoutDone = true;
            relayoutViews();
        }
    }
    
    //抽奖结果圆角矩形奖品信息背景
    private LinearLayout prizeLayout; 
    //中奖信息image
    private ImageView prizeImage; 
    //中奖信息文本
    private TextView prizeNameText;
}
