/*
 * Adapts a list of voice recordings to list rows, each showing a name, a duration and size label,
 * a delete mark and a SeekBar, and plays them through one shared MediaPlayer, so at most one row
 * plays at a time. Tapping a title goes through itemClick, which either pauses or resumes the
 * current row, or releases the old player and calls musicPlay for the tapped row. musicPlay
 * prepares asynchronously, and once prepared starts playback and a Timer that copies the playback
 * position into that row's SeekBar every 100 ms. currentPosition, currentHolder, isPlaying and
 * isChanging are shared by the click handlers, the player callbacks and the timer thread; destroy
 * releases the player when the page goes away.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;
import com.nd.cloudoffice.chatrecord.fragment.ContentFragment;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 语音列表的适配器
 */
public class VoiceListAdapter extends BaseAdapter {
    private Context mContext;
    private ContentFragment mContentFragment;
    private List<ChatRecordVoice> mDatas;
    /**
     * -1 means no row is selected for playback; itemClick checks it to decide whether an earlier
     * row's views and player must be reset first.
     */
    private int currentPosition = -1;
    private boolean isChanging = false;// 互斥变量，防止定时器与SeekBar拖动时进度冲突
    /**
     * Views of the selected row, set together with currentPosition in itemClick; destroy and a
     * switch to another row reset its icon and bar.
     */
    private VoiceHolder currentHolder;
    /**
     * True from onPrepared or a resume until a pause or completion; itemClick reads it to choose
     * between pausing and resuming.
     */
    private boolean isPlaying;
    /**
     * One flag for the whole list, so a long press shows or hides the delete mark on every row at
     * once.
     */
    private boolean isShowDelete;

    /**
     * Null whenever nothing is loaded; a new player is made per playback and released on switch,
     * completion or destroy.
     */
    private MediaPlayer mediaPlayer;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public VoiceListAdapter(Context mContext, ContentFragment mContentFragment, List<ChatRecordVoice> mDatas) {
        super();
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.mContentFragment = mContentFragment;
    }

    // 标题点击处理
    private void itemClick(final VoiceHolder holder, final int position) {
        final ChatRecordVoice musicFile = mDatas.get(position);
        Drawable d;
        // Tapping the selected row again only pauses or resumes the existing player, without
        // preparing it again.
        if (position == currentPosition) {
            // The player may already be null while currentPosition still names this row, e.g.
            // during the 100 ms after completion or after a switch; the tap is then ignored.
            if (mediaPlayer == null) {
                return;
            }
            if (isPlaying) {
                d = mContext.getResources().getDrawable(R.drawable.chatrecord_play);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                holder.mTitle.setCompoundDrawables(d, null, null, null);
                mediaPlayer.pause();
                isPlaying = false;
                isChanging = false;
            } else {
                d = mContext.getResources().getDrawable(R.drawable.chatrecord_normal);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                holder.mTitle.setCompoundDrawables(d, null, null, null);
                mediaPlayer.start();
                isChanging = false;
                isPlaying = true;
            }

        } else {
            isChanging = false;
            if (currentPosition == -1) {
                d = mContext.getResources().getDrawable(R.drawable.chatrecord_normal);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                holder.mTitle.setCompoundDrawables(d, null, null, null);
                musicPlay(holder, musicFile, position);
                holder.mSeekbar.setVisibility(View.VISIBLE);
            } else {
                d = mContext.getResources().getDrawable(R.drawable.chatrecord_play);
                d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                currentHolder.mTitle.setCompoundDrawables(d, null, null, null);
                currentHolder.mSeekbar.setProgress(0);
                currentHolder.mSeekbar.setVisibility(View.GONE);
                mediaPlayer.release();
                mediaPlayer = null;

                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Drawable d = mContext.getResources().getDrawable(R.drawable.chatrecord_normal);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        holder.mTitle.setCompoundDrawables(d, null, null, null);
                        musicPlay(holder, musicFile, position);
                        holder.mSeekbar.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
            // Set at once, before the delayed start runs: a second tap on the same row within
            // those 100 ms finds mediaPlayer null and returns early.
            currentPosition = position;
            currentHolder = holder;
        }
    }

    // 音频播放
    private void musicPlay(final VoiceHolder holder, final ChatRecordVoice musicFile, final int position) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // A player that is still playing is replaced by a fresh one, and its timer is
            // cancelled so two timers don't drive the bars.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mediaPlayer = new MediaPlayer();
            }
            try {
                String spath = musicFile.getSpath();
                // The spath value is used first; TextUtils.isEmpty treats null as empty, so a null
                // or empty spath falls back to the local path.
                if (!TextUtils.isEmpty(spath)) {
                    mediaPlayer.setDataSource(spath);
                } else {
                    mediaPlayer.setDataSource(musicFile.getLocalPath());
                }

                // prepareAsync returns at once, so playback, isPlaying and the timer only begin
                // here, once the source is ready.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPlaying = true; // 每一次开启播放的时候，把isPlaying=true
                        timerSche(holder);
                        mediaPlayer.start();
                    }
                });
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // On completion the bar jumps to the end and the icon shows play; 100 ms later the bar
            // hides and the selection clears. The player is released now, so the timer's next tick
            // finds null and cancels itself.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.seekTo((int) musicFile.getTime());
                    holder.mSeekbar.setProgress((int) musicFile.getTime());
                    if (isPlaying) {
                        isPlaying = false;
                        Drawable d = mContext.getResources().getDrawable(R.drawable.chatrecord_play);
                        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
                        holder.mTitle.setCompoundDrawables(d, null, null, null);
                    }
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            holder.mSeekbar.setProgress(0);
                            holder.mSeekbar.setVisibility(View.GONE);
                            currentPosition = -1;
                        }
                    }, 100);
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 定时器时间设置,SeekBar显示
    private void timerSche(final VoiceHolder holder) {
        // A new Timer for each prepared playback; it is cancelled by its own task once the player
        // is null, or by musicPlay replacing a playing player.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // While the user drags the thumb, ticks are skipped so the timer doesn't overwrite
                // the dragged position.
                if (isChanging) {
                    return;
                }
                try {
                    // A local copy, so the null check and getCurrentPosition use the same
                    // reference even if the field is cleared on the main thread in between.
                    MediaPlayer mp = mediaPlayer;
                    if (mp != null) {
                        holder.mSeekbar.setProgress(mp.getCurrentPosition());
                    } else if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                } catch (IllegalStateException e) {
                    mediaPlayer = null;
                }
            }
        };
        // No initial delay, then every 100 ms, on the Timer's own background thread.
        mTimer.schedule(mTimerTask, 0, 100);
    }

    // 页面被销毁
    public void destroy() {
        // Only acts when a player exists, which means itemClick has set currentHolder; the timer
        // is left to stop itself on its next tick.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            currentHolder.mSeekbar.setProgress(0);
            Drawable d = mContext.getResources().getDrawable(R.drawable.chatrecord_play);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            currentHolder.mTitle.setCompoundDrawables(d, null, null, null);
            currentHolder.mSeekbar.setVisibility(View.GONE);
            currentPosition = -1;
            mediaPlayer.release();
            mediaPlayer = null;
            isPlaying = false;
        }
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VoiceHolder holder;
        if (convertView == null) {
            holder = new VoiceHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chatrecord_fragment_content_voice_item, parent, false);
            holder.mTitle = (TextView) convertView.findViewById(R.id.voice_title);
            holder.mName = (TextView) convertView.findViewById(R.id.voice_name);
            holder.mDelete = (ImageView) convertView.findViewById(R.id.delete_markView);
            holder.mSeekbar = (SeekBar) convertView.findViewById(R.id.sb_progress);
            convertView.setTag(holder);
        } else {
            holder = (VoiceHolder) convertView.getTag();
        }

        ChatRecordVoice voice = mDatas.get(position);
        String mName = null;
        // Names with an underscore show only the part before the first one, e.g. "memo_01" shows
        // "memo"; a name starting with "_" shows an empty name.
        if (voice.getSname().contains("_")) {
            mName = voice.getSname().split("_")[0];
            holder.mName.setText(mName);
        } else {
            holder.mName.setText(voice.getSname());
        }
        // A time of 0 falls back to the width value for both the bar maximum and the duration
        // label.
        if (voice.getTime() == 0) {
            holder.mSeekbar.setMax((int) voice.getWidth());
            holder.mTitle.setText(DateUtil.getDifference(voice.getWidth()) + "   " + voice.getSsize());
        } else {
            holder.mSeekbar.setMax((int) voice.getTime());
            holder.mTitle.setText(DateUtil.getDifference(voice.getTime()) + "   " + voice.getSsize());
        }

        if (isShowDelete) {
            holder.mDelete.setVisibility(View.VISIBLE);
        } else {
            holder.mDelete.setVisibility(View.GONE);
        }
        // 标题长按
        holder.mTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isShowDelete) {
                    isShowDelete = false;
                } else {
                    isShowDelete = true;
                }
                notifyDataSetChanged();
                return true;
            }
        });
        // 删除
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; removeData's notifyDataSetChanged rebinds
                // rows so their handlers get the shifted positions.
                removeData(position);
            }
        });
        // 名字
        if (mOnVoiceNameClickListener != null) {
            holder.mName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnVoiceNameClickListener.onClick(position);
                }
            });
        }
        // Row views are reused, so the bar's visibility is set on every bind to show it only on
        // the selected row.
        if (position == currentPosition) {
            holder.mSeekbar.setVisibility(View.VISIBLE);
        } else {
            holder.mSeekbar.setVisibility(View.GONE);
        }
        final VoiceHolder h = holder;
        // 标题点击事件
        holder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick(h, position);
            }
        });

        holder.mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek the player; the timer's setProgress calls arrive with
                // fromUser false and are ignored here.
                if (fromUser && mediaPlayer != null) {
                    mediaPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isChanging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isChanging = false;
            }
        });
        return convertView;
    }

    public void removeData(int position) {
        // Playback is stopped first because removal shifts positions, which would leave
        // currentPosition naming another recording; the listener gets the removed index after the
        // list has changed.
        destroy();
        currentPosition = -1;
        mDatas.remove(position);
        if (mOnVoiceDeleteClickListener != null) {
            mOnVoiceDeleteClickListener.onClick(position);
        }
        notifyDataSetChanged();
    }

    public void setData(List<ChatRecordVoice> datas) {
        // Clears the selection so no row of the new list shows a bar.
        currentPosition = -1;
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Cached in each row view's tag so getView looks up the child views only once per view.
     */
    class VoiceHolder {
        TextView mTitle;
        TextView mName;
        ImageView mDelete;
        SeekBar mSeekbar;
    }

    /**
     * Optional callback for a tap on a recording's name, given the row position.
     */
    private OnVoiceNameClickListener mOnVoiceNameClickListener;

    public void setOnVoiceNameClickListener(OnVoiceNameClickListener mOnVoiceNameClickListener) {
        this.mOnVoiceNameClickListener = mOnVoiceNameClickListener;
    }

    public interface OnVoiceNameClickListener {
        public void onClick(int position);
    }

    /**
     * Optional callback run after a row has been removed from the list, given the removed
     * position.
     */
    private OnVoiceDeleteClickListener mOnVoiceDeleteClickListener;

    public void setOnVoiceDeleteClickListener(OnVoiceDeleteClickListener mOnVoiceDeleteClickListener) {
        this.mOnVoiceDeleteClickListener = mOnVoiceDeleteClickListener;
    }

    public interface OnVoiceDeleteClickListener {
        public void onClick(int position);
    }

}
