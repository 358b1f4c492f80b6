/*
 * Binds a list of voice recordings to list rows and plays one recording at a time through a single
 * shared MediaPlayer. Tapping a row's title goes through itemClick, which pauses, resumes or
 * switches rows, and musicPlay sets the source and prepares it asynchronously. Once prepared,
 * timerSche starts a Timer that copies the player position to that row's SeekBar every 100 ms.
 * currentPosition, currentHolder, isPlaying and isChanging are shared across all rows, and destroy
 * stops the player and resets the selected row.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.cloudoffice.chatrecord.entity.ChatRecordVoice;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VoiceDetailListAdapter extends BaseAdapter {
	private List<ChatRecordVoice> mDatas;
	private Context mContext;
	private MediaPlayer mediaPlayer;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * -1 means no row is selected. Completion resets it to -1 after an 80 ms delay, and destroy
	 * resets it too.
	 */
	private int currentPosition = -1;
	/**
	 * The holder of the row last switched to. When another row is clicked, its icon and bar are
	 * reset; destroy uses it as well.
	 */
	private VoiceHolder currentHolder;
	private boolean isPlaying;
	/**
	 * True while the user drags a seek bar, so timer ticks skip posting progress and don't pull
	 * the thumb back.
	 */
	private boolean isChanging = false;
	private OnVoicePlayingListener mOnVoicePlayingListener;
	/**
	 * Passed unchanged to OnVoicePlayingListener.playing on every title click, and returned by
	 * getIndex.
	 */
	private int index;
	public VoiceDetailListAdapter(Context mContext, List<ChatRecordVoice> mDatas,int index) {
		this.mContext = mContext;
		this.mDatas = mDatas;
		this.index = index;
	}

	// 音频列表点击事件：播放、暂停或切换到其他音频
	private void itemClick(final VoiceHolder holder, final int position) {
		final ChatRecordVoice musicFile = (ChatRecordVoice) mDatas.get(position);
		if (position == currentPosition) {// 说明当前点击的item和上回点击的是同一个
			if (isPlaying) {// 说明当前点击的item正在播放
				Resources res = mContext.getResources();
				Drawable playIcon = res.getDrawable(R.drawable.chatrecord_play);
				playIcon.setBounds(0, 0, playIcon.getMinimumWidth(), playIcon.getMinimumHeight());// 对播放图标尺寸进行调整
				holder.mTitle.setCompoundDrawables(playIcon, null, null, null);
				if (mediaPlayer != null) {
					mediaPlayer.pause();
				}
				isPlaying = false;
				isChanging = false;
			} else {// 说明是暂停状态
				Resources res = mContext.getResources();
				Drawable pauseImage = res.getDrawable(R.drawable.chatrecord_normal);
				pauseImage.setBounds(0, 0, pauseImage.getMinimumWidth(), pauseImage.getMinimumHeight());// 对播放图标尺寸进行调整
				holder.mTitle.setCompoundDrawables(pauseImage, null, null, null);
				// The player is null after onCompletion released it. In that case a new player is
				// built through musicPlay instead of resuming.
				if (mediaPlayer != null) {
					mediaPlayer.start();
				} else {
					holder.mSeekbar.setVisibility(View.VISIBLE);
					musicPlay(holder, musicFile, position);
				}
				isChanging = false;
				isPlaying = true;
			}
		} else {// 说明当前点击的item和上回点击的不是同一item,分几种情况
			isChanging = false;
			// First selection: there is no previous row to reset.
			if (currentPosition == -1) {// 说明是首次点击
				Resources res = mContext.getResources();
				Drawable pauseImage = res.getDrawable(R.drawable.chatrecord_normal);
				pauseImage.setBounds(0, 0, pauseImage.getMinimumWidth(), pauseImage.getMinimumHeight());// 对播放图标尺寸进行调整
				holder.mTitle.setCompoundDrawables(pauseImage, null, null, null);
				holder.mSeekbar.setVisibility(View.VISIBLE);
				musicPlay(holder, musicFile, position);
			} else {// 说明点了其他的Item
				// The previous row goes back to the play icon and a hidden, zeroed bar, and its
				// player is released. The new row starts 100 ms later on a Handler bound to the
				// clicking thread.
				Resources res = mContext.getResources();
				Drawable playImage = res.getDrawable(R.drawable.chatrecord_play);
				playImage.setBounds(0, 0, playImage.getMinimumWidth(), playImage.getMinimumHeight());// 对播放图标尺寸进行调整
				currentHolder.mTitle.setCompoundDrawables(playImage, null, null, null);
				currentHolder.mSeekbar.setProgress(0);
				currentHolder.mSeekbar.setVisibility(View.GONE);
				if (mediaPlayer != null) {
					mediaPlayer.release();
					mediaPlayer = null;
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Resources res = mContext.getResources();
						Drawable pauseImage = res.getDrawable(R.drawable.chatrecord_normal);
						pauseImage.setBounds(0, 0, pauseImage.getMinimumWidth(), pauseImage.getMinimumHeight());// 对播放图标尺寸进行调整
						holder.mTitle.setCompoundDrawables(pauseImage, null, null, null);
						holder.mSeekbar.setVisibility(View.VISIBLE);
						musicPlay(holder, musicFile, position);
					}
				}, 100);
			}
			// Updated right away, even though playback for a different row only begins after the
			// 100 ms delay.
			currentPosition = position;
			currentHolder = holder;
		}

	}

	/**
	 * Builds or reuses the shared player, sets the source and prepares it asynchronously, then
	 * installs the prepared, error and completion callbacks. Any other exception releases the
	 * player and shows the row as stopped.
	 */
	private void musicPlay(final VoiceHolder holder, final ChatRecordVoice musicFile, final int position) {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			// A player that is still running is stopped and released, and its timer is cancelled,
			// so two timers never drive bars at once.
			if (mediaPlayer.isPlaying()) {// 当前正在播放
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				if (mTimer != null) {
					mTimer.cancel();
					mTimer = null;
				}
				mediaPlayer = new MediaPlayer();
			}
			// 下面是播放
			try {
				// The remote path is preferred; the local path is used only when the remote one is
				// empty.
				if(TextUtils.isEmpty(musicFile.getSpath())){
					mediaPlayer.setDataSource(musicFile.getLocalPath());
				}else{
					mediaPlayer.setDataSource(musicFile.getSpath());
				}
				
				mediaPlayer.prepareAsync();// prepare之后自动播放
				mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						isPlaying = true;
						timerSche(holder);
						mediaPlayer.start();
					}
				});
				mediaPlayer.setOnErrorListener(new OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						// Returning false makes MediaPlayer call the completion listener, so the
						// row is reset the same way as at normal end.
						mediaPlayer.reset();
						return false;
					}
				});

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}

			// On completion, the bar is filled to the recording's time so the end is visible. The
			// player is released now, and bar reset plus clearing currentPosition happen 80 ms
			// later.
			mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.seekTo((int) musicFile.getTime());
					holder.mSeekbar.setProgress((int) musicFile.getTime());
					// isPlaying is false here when the user paused, so the icon is only switched
					// back if playback ran to its end.
					if (isPlaying) {// 说明播放完毕没有点击其他item
						isPlaying = false;// 将当前播放状态置为false,
						Resources res = mContext.getResources();
						Drawable playImage = res.getDrawable(R.drawable.chatrecord_play);
						playImage.setBounds(0, 0, playImage.getMinimumWidth(), playImage.getMinimumHeight());// 对播放图标尺寸进行调整
						holder.mTitle.setCompoundDrawables(playImage, null, null, null);
					}
					// 为了让进度条到到100，来让用户感觉到声音播完了，延时一段时间后再让进度条归零
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							holder.mSeekbar.setProgress(0);
							holder.mSeekbar.setVisibility(View.GONE);
							currentPosition = -1;
						}
					}, 80);

					mediaPlayer.release();
					mediaPlayer = null;
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			isPlaying = false;
			Resources res = mContext.getResources();
			Drawable playImage = res.getDrawable(R.drawable.chatrecord_play);
			playImage.setBounds(0, 0, playImage.getMinimumWidth(), playImage.getMinimumHeight());// 对播放图标尺寸进行调整
			holder.mTitle.setCompoundDrawables(playImage, null, null, null);
			holder.mSeekbar.setVisibility(View.GONE);
		}
	}

		// 计时器
		private void timerSche(final VoiceHolder holder){
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				public void run() {
					if(!isChanging) {
						holder.mSeekbar.post(new Runnable() {
							@Override
							public void run() {
						try{
							if(mediaPlayer!=null)
							{
								holder.mSeekbar.setProgress(mediaPlayer.getCurrentPosition());
							}else{
								// Once the player has been released and nulled, the next tick
								// cancels the timer itself.
								if(mTimer!=null)
								{
									mTimer.cancel();
									mTimer= null;
								}
							}
						}catch(IllegalStateException e){
							// Clearing the field makes the following tick take the null branch and
							// cancel the timer.
							mediaPlayer=null;
						}
							}
						});
					}
				}
			};
			mTimer.schedule(mTimerTask,0,100);
		}
	// 停止音乐播放
	public void destroy() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {// 当前正在播放
				mediaPlayer.stop();// 停止播放
			}
			// 改变为播放状态
			currentHolder.mSeekbar.setProgress(0);
			Resources res = mContext.getResources();
			Drawable playImage = res.getDrawable(R.drawable.chatrecord_play);
			playImage.setBounds(0, 0, playImage.getMinimumWidth(), playImage.getMinimumHeight());// 对播放图标尺寸进行调整
			currentHolder.mTitle.setCompoundDrawables(playImage, null, null, null);
			currentHolder.mSeekbar.setVisibility(View.GONE);
			currentPosition = -1;
			mediaPlayer.release();
			mediaPlayer = null;
			isPlaying = false;
		}
	}
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return mDatas==null?0:mDatas.size();
	}
	public int getIndex(){
		return index;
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
		final VoiceHolder holder;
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
		final ChatRecordVoice voice = (ChatRecordVoice) mDatas.get(position);
		// Shows the difference text for getWidth, then three spaces, then the size.
		holder.mTitle.setText(DateUtil.getDifference(voice.getWidth()) + "   " + voice.getSsize());
		// Only the part before the first underscore is shown, so "memo_1" becomes "memo".
		if(voice.getSname().contains("_")){
			String[] names = voice.getSname().split("_");
			String name = names[0];
			holder.mName.setText(name);
		}else{
			holder.mName.setText(voice.getSname());
		}
		
		// 动态设置音频播放进度的最大值
		holder.mSeekbar.setMax((int) voice.getWidth());
		
		// Rows are recycled, so visibility must be set on every bind; only the selected row shows
		// its bar.
		if (position == currentPosition) {
			holder.mSeekbar.setVisibility(View.VISIBLE);
		} else {
			holder.mSeekbar.setVisibility(View.GONE);
		}
		
		// An optional Map tag on the seek bar under key "play" overrides the visibility chosen
		// above. Nothing in this class sets that tag.
		Map<String, Boolean> tag = (Map<String, Boolean>)holder.mSeekbar.getTag();
		if(tag != null){
			boolean flag = tag.get("play");
			if(flag){
				holder.mSeekbar.setVisibility(View.VISIBLE);
			}else{
				holder.mSeekbar.setVisibility(View.GONE);
			}
		}
		
		// 点击播放或暂停
		holder.mTitle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnVoicePlayingListener!=null){
					mOnVoicePlayingListener.playing(index);
				}
				itemClick(holder, position);
			}
		});

		holder.mSeekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isChanging = false;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isChanging = true;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek the player. The timer's setProgress calls arrive with
				// fromUser false, so they never cause a seek.
				if (fromUser && mediaPlayer != null) {
					mediaPlayer.seekTo(progress);
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's views in the convertView tag so findViewById runs only once per inflated row.
	 */
	class VoiceHolder {
		private TextView mTitle, mName;
		private ImageView mDelete;

		private SeekBar mSeekbar;
	}
	public void setOnVoicePlayingListener(OnVoicePlayingListener listener){
		mOnVoicePlayingListener = listener;
	}
	/**
	 * Tells an outer component which adapter index a title click came from, before playback
	 * changes.
	 */
	public interface OnVoicePlayingListener{
		public void playing(int index);
	}

}
