/*
 * Shows a lottery result that offers two optional prizes, lets the user pick one, and claims it
 * with a background task. setupContent reads the LotteryResult from the launching Intent and
 * finishes at once if it carries fewer than two optional prizes. Otherwise bindViews wires the tip
 * text and gift views, bindResult fills them, and playEntranceAnimations staggers their
 * appearance. Each gift view's listener stores selectedPrize, deselects the other view and shows
 * the claim button, whose click runs ClaimPrizeTask. On success the task copies the chosen prize
 * into the shared result field and shows the result message; on failure it shows any error toast
 * and closes the activity.
 */
package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.common.task.PickPrizeTask;
import com.nd.android.u.tast.lottery.util.DimenUtil;
import com.nd.android.u.tast.lottery.util.LevelNameUtil;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.android.u.tast.lottery.util.AnalyticsUtil;
import com.nd.android.u.tast.lottery.view.GiftItemView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;

/**
 * 提示选择领取奖品界面
 */
public class LotteryResultPickerActivity extends LotteryResultActivity {

    /** 提示文本框 */
    private TextView tipTextView;
    /** 二级提示文本框 */
    private TextView tipTextView2;

    /** 第一个奖品选项 */
    private GiftItemView firstGiftView;
    /** 第二个奖品选项 */
    private GiftItemView secondGiftView;
    /** 当前选择的奖品 */
    private Prize selectedPrize;

    public LotteryResultPickerActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Decodes the whole bitmap only to read its pixel width, then recycles it at once; returns 0
     * when the resource cannot be decoded into a bitmap.
     */
    private int getDrawableWidth(final int resId) {
        int result = 0;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            result = bitmap.getWidth();
            bitmap.recycle();
        }
        return result;
    }

    /**
     * 界面入口
     */
    public static void launch(final Activity activity, final int requestCode,
                              final LotteryResult result) {
        // The extra key must match the one setupContent reads, and the LotteryResult travels as a
        // Serializable extra; the caller gets requestCode back when this activity finishes.
        Intent i = new Intent(activity, LotteryResultPickerActivity.class);
        i.putExtra(".KEY_LOTTERY_RESULT", result);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * 缩小提示文字字号，直到提示文本能放入两侧星星之间的宽度
     */
    private void dismissProgressDialog() {
        int star3Width = getDrawableWidth(R.drawable.lot_star3);
        int star4Width = getDrawableWidth(R.drawable.lot_star4);
        int star34Width = 0;
        // Keeps the wider of the two star images, because the text must clear the larger star on
        // each side.
        if (star3Width > star4Width) {
            star34Width = star3Width;
        } else {
            star34Width = star4Width;
        }

        // Room for the text is the screen width minus one star width per side and 36dp of margin;
        // for example, a 1080px screen, 120px stars and 36dp equal to 108px leave 1080 - 240 - 108
        // = 732px.
        int textWidth = DimenUtil.getScreenWidth(LotteryResultPickerActivity.this)
                                       - star34Width * 2 - DimenUtil.dip2px(LotteryResultPickerActivity.this, 36.0F);

        // Joins the second and third tip strings and measures them with tipTextView's paint, so
        // both tip views shrink by the same measurement.
        String str = this.getString(R.string.lot_picker_tip_second) +
                        this.getString(R.string.lot_picker_tip_third);
        int textViewWidth = (int) this.tipTextView.getPaint().measureText(str);
        float defaultTextSize = this.tipTextView.getTextSize();
        // Steps the size down 1px per pass; for example, a 760px measurement against 732px keeps
        // shrinking until the string measures 732px or less.
        while (textViewWidth > textWidth) {
            defaultTextSize--;
            // Setting the size on tipTextView updates its paint, so the re-measure at the end of
            // the pass sees the smaller width.
            this.tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            this.tipTextView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
            textViewWidth = (int) this.tipTextView.getPaint().measureText(str);
        }
    }

    @Override
    protected void setupContent() {
        // The layout must be inflated and bindViews run before the result is read, because
        // bindResult and the animations use the views bound there.
        setContentView(R.layout.lot_result_picker_activity);
        bindViews();

        result = (LotteryResult) this.getIntent().getSerializableExtra(".KEY_LOTTERY_RESULT");
        // Two optional prizes are required, because bindResult fills the two gift views from
        // indices 0 and 1.
        boolean isArgsError = (result == null) ||
                        (result.getOptionalPrizes() == null) ||
                        (result.getOptionalPrizes().size() < 2);
        if (isArgsError) {
            // Returns right after finish, so nothing is bound or animated while the activity
            // closes.
            finish();
            Logger.e(LotteryResultPickerActivity.class.getSimpleName(), "param is error");
            return;
        }

        bindResult(result);
        playEntranceAnimations();
    }

    @Override
    protected void setViewsVisibility(final int visibility) {
        super.setViewsVisibility(visibility);

        // 显示第一个奖品选项
        firstGiftView.getPrizeIcon().setVisibility(visibility);
        firstGiftView.getPrizeTitle().setVisibility(visibility);
        // 显示第二个奖品选项
        secondGiftView.getPrizeIcon().setVisibility(visibility);
        secondGiftView.getPrizeTitle().setVisibility(visibility);
        tipTextView.setVisibility(visibility);
        tipTextView2.setVisibility(visibility);
    }

    @Override
    protected void bindResult(LotteryResult result) {
        // The level text is taken from the result field, not from the parameter; the two are the
        // same object when setupContent calls this.
        if (result == null) {
            return;
        }
        // 绑定等级
        levelTextView.setText(LevelNameUtil.getLevelName(this, this.result.getRank()));
        levelBackgroundText.setText(LevelNameUtil.getLevelName(this, this.result.getRank()));

        // With fewer than two optional prizes, only the level is shown and the gift views keep
        // their earlier data.
        if (result.getOptionalPrizes() == null ||
                                       result.getOptionalPrizes().size() < 2) {
            return;
        }
        firstGiftView.setData(result.getOptionalPrizes().get(0));
        secondGiftView.setData(result.getOptionalPrizes().get(1));

    }

    @Override
    protected void bindViews() {
        // Calls super first; the listener set below depends on the inherited recvPrizeButton.
        super.bindViews();
        tipTextView = (TextView) findViewById(R.id.txt_picker_tip);
        tipTextView2 = (TextView) findViewById(R.id.txt_picker_tip2);
        firstGiftView = (GiftItemView) findViewById(R.id.gift_view);
        secondGiftView = (GiftItemView) findViewById(R.id.gift_view2);
        // Arabic locales get only the first tip string, with no middle or last part and no size
        // span.
        if (AnalyticsUtil.isArabicLocale(this)) {
            tipTextView2.setText(getString(R.string.lot_picker_tip_second_first));
        } else {

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.lot_picker_tip_second_first));
            // For zh-CN and zh-HK accept-languages, the middle string gets the absolute pixel size
            // lot_name_test_size (false means pixels, not dip); other languages keep the view's
            // own size.
            if ("zh-CN".equalsIgnoreCase(AnalyticsUtil
                                  .getAcceptLanguage(this))
                    || "zh-HK"
                                              .equalsIgnoreCase(AnalyticsUtil
                                  .getAcceptLanguage(this))) {
                AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(
                                getResources().getDimensionPixelSize(R.dimen.lot_name_test_size),
                                false);
                SpannableStringBuilder bu = new SpannableStringBuilder();
                bu.append(getString(R.string.lot_picker_tip_second));
                // The EXCLUSIVE_EXCLUSIVE span covers only the middle string, so the third string
                // appended later keeps the default size.
                bu.setSpan(fontSize, 0, bu.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(bu);
            } else {
                builder.append(getString(R.string.lot_picker_tip_second));
            }
            builder.append(getString(R.string.lot_picker_tip_third));
            tipTextView2.setText(builder);
        }

        // The title size is the fontsize13 dimension, read in pixels and converted back to dp.
        firstGiftView.setTitleStyle(Tools.pxToDip(this, getResources().
                getDimension(R.dimen.fontsize13)));

        secondGiftView.setTitleStyle(Tools.pxToDip(this, getResources().
                getDimension(R.dimen.fontsize13)));

        // The two listeners make the choice exclusive: picking either gift clears the other's
        // selection, sets selectedPrize and makes the claim button visible.
        firstGiftView.setItemListener(new GiftItemView.ItemListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRecvPrize(Prize prize) {
                selectedPrize = prize;
                secondGiftView.setSelected(false);
                recvPrizeButton.setVisibility(View.VISIBLE);
            }
        });

        secondGiftView.setItemListener(new GiftItemView.ItemListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRecvPrize(Prize prize) {
                selectedPrize = prize;
                firstGiftView.setSelected(false);
                recvPrizeButton.setVisibility(View.VISIBLE);
            }
        });
        recvPrizeButton.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Disables the button before the task starts, so repeated taps cannot start a
                // second claim.
                v.setEnabled(false);
                v.setClickable(false);
                (new ClaimPrizeTask(LotteryResultPickerActivity.this,
                                selectedPrize, result.getTurnId(),
                                result.getId(), result.getCateId())).execute();
                // Logs the chosen prize id under the claim event once the task has been queued.
                HashMap map = new HashMap();
                map.put("prizeId", selectedPrize.getPrizeId());
                AnalyticsUtil.trackEventWithParams(LotteryResultPickerActivity.this, "social_lottery_main_claim_prize", map);
            }
        });
        // Runs here because it needs tipTextView and tipTextView2, which are bound above.
        dismissProgressDialog();
    }

    @Override
    protected void relayoutViews() {
        super.relayoutViews();

        // Moves both tip lines and each gift's title and icon out of their containers through
        // moveViewToRoot, then hides them all through setViewsVisibility.
        ViewGroup tipLayout = (ViewGroup) findViewById(R.id.tip_layout);
        View resultTextView = findViewById(R.id.txt_picker_tip);
        View resultTextView2 = findViewById(R.id.txt_picker_tip2);
        moveViewToRoot(tipLayout, resultTextView);
        moveViewToRoot(tipLayout, resultTextView2);
        // 第一个奖项
        ViewGroup giftViewGroup = (ViewGroup) firstGiftView.getChildAt(0);
        moveViewToRoot(giftViewGroup, firstGiftView.getPrizeTitle());
        moveViewToRoot(giftViewGroup, firstGiftView.getPrizeIcon());
        // 第二个奖项
        giftViewGroup = (ViewGroup) secondGiftView.getChildAt(0);
        moveViewToRoot(giftViewGroup, secondGiftView.getPrizeTitle());
        moveViewToRoot(giftViewGroup, secondGiftView.getPrizeIcon());
        // 隐藏这些动画元素
        setViewsVisibility(View.INVISIBLE);
    }

    @Override
    protected void playEntranceAnimations() {

        // The first number rises from 70 for star1, to 800 and 1100 for the two gifts, and 1200
        // for the tip lines, so the groups follow the level bounce in that order.
        levelLayout.startAnimation(createBounceAnimation(levelLayout, 1000));

        startAnimationDelayed(star1, 70, 1100);
        startAnimationDelayed(star2, 100, 1100);
        startAnimationDelayed(star3, 400, 1100);
        startAnimationDelayed(star4, 400, 1100);
        startAnimationDelayed(pinkBg, 400, 1100);
        // 第一个礼物
        startSettleAnimationDelayed(firstGiftView.getPrizeIcon(), 800, 700);
        startSettleAnimationDelayed(firstGiftView.getPrizeTitle(), 800, 1100);
        // 第二个礼物
        startSettleAnimationDelayed(secondGiftView.getPrizeIcon(), 1100, 700);
        startSettleAnimationDelayed(secondGiftView.getPrizeTitle(), 1100, 1100);
        // 提示文本
        startAnimationDelayed(tipTextView, 1200, 1500);
        startAnimationDelayed(tipTextView2, 1200, 1500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the selection; a running ClaimPrizeTask still holds the prize it was given at
        // construction.
        selectedPrize = null;
    }

    /**
     * 功能描述：获取奖品任务
     *
     * @see PickPrizeTask
     */
    private class ClaimPrizeTask extends PickPrizeTask {

        public ClaimPrizeTask(Context context, Prize prize, long turnId,
                        long tid, long cid) {
            // turnId, tid and cid come from the result's turn id, id and category id, read at
            // click time.
            super(context, prize, turnId, tid, cid);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /** 保存奖品领取的结果 */
        private void fillResult(LotteryResult result, Prize prize) {
            // Overwrites the result with the claimed prize and clears its optional prizes, so the
            // result now describes a single won prize instead of a choice.
            result.setPrizeId(prize.getPrizeId());
            result.setType(prize.getType());
            result.setImageId(prize.getImageId());
            result.setComment(prize.getClaimMessage());
            result.setPrizeName(prize.getPrizeName());
            result.setOptionalPrizes(null);
        }

        @Override
        protected Prize pickPrize2(Object... params) {
            // Without network it returns null without calling the service, and dismissProgress
            // treats that as a failure and closes the activity.
            if (!AnalyticsUtil.isNetworkAvailable(context)) {
                return null;
            }
            return super.pickPrize2(params);
        }

        @Override
        protected void dismissProgress(Prize prize) {
            // A null prize means failure: the error message is shown if present and the picker
            // closes. Otherwise success is confirmed, the prize is written into the activity's
            // result, and the result message is shown.
            super.dismissProgress(prize);
            if (prize == null) {
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil2.showToast(context, errorMessage);
                }
                LotteryResultPickerActivity.this.finish();
            } else {
                ToastUtil2.showToast(context,
                                context.getString(R.string.lot_pick_prize_succ));
                fillResult(LotteryResultPickerActivity.this.result, prize);
                showResultMessage();
            }
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            // Links the AsyncTask callbacks to pickPrize2 and dismissProgress; the Object result
            // is cast to Prize, and null means failure.
            return pickPrize2(arg0);
        }

        @Override
        protected void onPostExecute(Object result) {
            dismissProgress((Prize) result);
        }

        @Override
        protected void onPreExecute() {
            // This four-argument overload takes the indeterminate flag and makes a dialog the user
            // cannot cancel; it is stored in the inherited progressDialog field.
            progressDialog =
                            ProgressDialog.show(context, "",context.getString(R.string.lot_on_picking_prize), false);
        }
    }
}
