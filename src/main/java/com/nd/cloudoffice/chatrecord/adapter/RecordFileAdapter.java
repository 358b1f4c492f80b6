/*
 * Lists audio files as rows showing duration, size, name, modified time and a checkbox, and plays
 * one file at a time through a single shared MediaPlayer. A tap on a row's title goes to
 * itemClick, which pauses, resumes, or hands the row to musicPlay. musicPlay prepares the file
 * asynchronously and, once it is ready, starts playback and timerSche, whose timer copies the
 * player position into the owning row's SeekBar. currentPosition and currentHolder record which
 * row owns the player, isPlaying drives the icon, and isChanging stops the timer while the user
 * drags. getView reads the static isSelected map, which setDatas fills, so it needs an entry for
 * every position before rows are bound; destroy releases the player.
 */
package com.nd.cloudoffice.chatrecord.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.android.cloudoffice.utils.DateUtil;
import com.nd.android.cloudoffice.utils.FileUtil;
import com.nd.cloudoffice.chatrecord.R;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RecordFileAdapter extends BaseAdapter{

	private Context mContext;
	private List<File> mDatas;
	/**
	 * The one player for all rows; it is null before the first play, after a clip completes, while
	 * switching rows and after destroy.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Holder of the row that owns the player; the timer and destroy write to its views, and
	 * getView re-points it when that row's view is rebound.
	 */
	private VoiceHolder currentHolder;
	private int currentPosition=-1;//当前的mediaPlayer正在控制的Item位置
	/**
	 * Created by timerSche on each successful prepare and cancelled either by musicPlay or by its
	 * own task once mediaPlayer is null.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	private boolean isChanging=false;//互斥变量，防止定时器与SeekBar拖动时进度冲突
	private boolean isPlaying;//标记，主要用于设置暂停图标
	/** 用来保存CheckBox选中的状态 */
	public static HashMap<Integer, Boolean> isSelected;
	
	/**
	 * The list reference is kept as given; isSelected is not built here.
	 */
	public RecordFileAdapter(Context mContext,List<File> mDatas){
		this.mContext=mContext;
		this.mDatas=mDatas;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	
	/**
	 * Opens a separate MediaPlayer synchronously only to read the duration in milliseconds, then
	 * stops and releases it. Failures from setDataSource or prepare are printed and the method
	 * still reads, stops and releases. getView calls it on every bind and onCompletion calls it
	 * twice, so each call blocks while the file is opened.
	 */
	private long getTime(String fileUrl){
		MediaPlayer mediaPlayer1=new MediaPlayer();
		try {
			mediaPlayer1.setDataSource(fileUrl);
			mediaPlayer1.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		long duration=mediaPlayer1.getDuration();
		mediaPlayer1.stop();
		mediaPlayer1.release();
		return duration;
		
	}
	
	/**
	 * 点击Item会做4中处理：1、在mediaPlayer播放的时候点击Item，进行暂停操作 2、在mediaPlayer暂停的时候点击Item，继续播放操作
	 * 3、点击不同的Item，停止上一个Item，对本次点击的Item进行播放
	 *  4、在mediaPlayer为null的时候，进行初始化播放操作
	 *  
	* @param holder
	* @param position 
	 */
	@SuppressWarnings("deprecation")
	private void itemClick(final VoiceHolder holder,final int position){
	    final File file=mDatas.get(position);
	    //同一个Item
		if(position==currentPosition){
		     // Pausing keeps the player and its position, so the next click on this row resumes
		     // where it stopped.
		     if(isPlaying){//正在播放,立刻暂停
                 Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatrecord_play);
                 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                 holder.mTitle.setCompoundDrawables(drawable, null, null, null);//设置按钮的播放状态图标
                 mediaPlayer.pause();
                 isPlaying=false;
                 isChanging=false;
		     }else if(mediaPlayer!=null){
		         Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatrecord_normal);
                 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                 holder.mTitle.setCompoundDrawables(drawable, null, null, null);//设置按钮的播放状态图标
                 mediaPlayer.start();
                 isChanging=false;
                 isPlaying=true;
		     }
			
			
		}else{//不同的Item响应
		         // Cleared so the new row's timer is not held back by a drag flag left set on the
		         // previous row.
		         isChanging=false;
		         // -1 holds at start and after a finished clip's delayed reset; no player is alive
		         // then, so playback can start directly.
		         if(currentPosition==-1){
		         //mediaPlayer=null的情况，直接播放即可
		         Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatrecord_normal);
	             drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	             holder.mTitle.setCompoundDrawables(drawable, null, null, null);//设置按钮的播放状态图标
		         musicPlay(holder, file,position);
		         holder.mSeekbar.setVisibility(View.VISIBLE);
		         
		     }else{
		         //非同一个item，设置上一个Item的mSeekbar为不可见，延时后走到musicPlay方法
		         Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatrecord_play);
	             drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
	             currentHolder.mTitle.setCompoundDrawables(drawable, null, null, null);//设置按钮的播放状态图标
	             currentHolder.mSeekbar.setProgress(0);
	             currentHolder.mSeekbar.setVisibility(View.GONE);
	             mediaPlayer.release();
	             mediaPlayer=null;
	             // This Handler posts to the calling thread's looper. Before the delay fires,
	             // currentPosition and currentHolder below already point at the new row, and the
	             // old timer task sees mediaPlayer null and cancels itself.
	             new Handler().postDelayed(new Runnable() {
	                 {
	                     if (Boolean.FALSE) {
	                         System.out.println(Hack.class);
	                     }
	                 }

	                 @Override
	                 public void run() {
	                     Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatrecord_normal);
		                 drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		                 holder.mTitle.setCompoundDrawables(drawable, null, null, null);//设置按钮的播放状态图标
	                     musicPlay(holder, file,position);
	                     holder.mSeekbar.setVisibility(View.VISIBLE);
	                 }
	             }, 100);
		         
		     }
			// Recorded immediately, even when playback starts later, so getView and the timer
			// already target this row.
			currentPosition=position;
			currentHolder=holder;

		}


	
	}
	
	
	/**
	 * 调用MediaPlayer播放音频（异步）
	 * @param holder
	 * @param file
	 * @param position
	 */
	private void musicPlay(final VoiceHolder holder, final File file, final int position) {
        try {
            // itemClick nulls the player before switching rows, so normally a fresh instance is
            // built here.
            if(mediaPlayer == null){
                mediaPlayer = new MediaPlayer();
            }
            //如果音频正在播放
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                if(mTimer != null){
                    mTimer.cancel();
                    mTimer = null;
                }
                mediaPlayer = new MediaPlayer();
            }
            try {
                mediaPlayer.setDataSource(file.getAbsolutePath());
                // isPlaying turns true only in onPrepared, together with the timer start and
                // playback, so it stays false while the file is still preparing.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//重点，合并播放资源准备和开启播放功能
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPlaying = true;
                        timerSche(holder);
                        mediaPlayer.start();
                    }
                });
                // An IOException from setDataSource skips these inner catches and reaches the
                // outer catch, and the completion listener below is then never set.
                mediaPlayer.prepareAsync();
            }
            catch(IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // At the end the player is moved and the bar filled to the full duration, the icon
            // switches to play, and the player is released. The bar is hidden and currentPosition
            // returns to -1 only after 100 ms.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Both calls reopen the file through getTime, so the final position equals the
                    // max that getView gave the bar.
                    mediaPlayer.seekTo((int)getTime(file.getAbsolutePath()));
                    holder.mSeekbar.setProgress((int)getTime(file.getAbsolutePath()));
                    if(isPlaying){//播放结束,更改图标
                        isPlaying = false;
                        Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatrecord_play);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        holder.mTitle.setCompoundDrawables(drawable, null, null, null);//设置按钮的播放状态图标
                    }
                    //小小延时后重置进度条
                    new Handler().postDelayed(new Runnable(){
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        public void run() {
                            holder.mSeekbar.setProgress(0);
                            holder.mSeekbar.setVisibility(View.GONE);
                            currentPosition=-1;
                        }
                    }, 100);
                    // With the field null, the running timer task cancels the timer on its next
                    // tick.
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * 定时器
	 * */
	private void timerSche(final VoiceHolder holder) {
		// Starts a timer that copies the player position, in milliseconds, into the current row's bar
		// every 10 ms from the timer's thread, first tick without delay. The bar's max is the
		// duration, so the values map straight onto it.
		mTimer = new Timer();
	    mTimerTask = new TimerTask() {
	        {
	            if (Boolean.FALSE) {
	                System.out.println(Hack.class);
	            }
	        }

	        @Override
	        public void run() {
	            if(isChanging) {
	                return;
	            }
	            // The task runs on the timer's own thread, so the player can be released between
	            // the null check and getCurrentPosition, which then throws IllegalStateException.
	            // Clearing the field makes the next tick cancel the timer.
	            try {
	                if(mediaPlayer !=null){
	                    currentHolder.mSeekbar.setProgress(mediaPlayer.getCurrentPosition());
	                }else{
	                    if(mTimer != null){//mediaPlayer已释放，停止定时器
	                        mTimer.cancel();
	                        mTimer = null;
	                    }
	                }
	            } catch (IllegalStateException e) {
	                mediaPlayer = null;
	            }
	        }
	    };
	    mTimer.schedule(mTimerTask, 0, 10);
		
	}
	
	
	/**
	 * 关闭Activity的时候调用，停止播放以及释放mediaPlayer
	 */
	public void destroy(){
	      // With no player this does nothing. Otherwise it writes to currentHolder, which
	      // itemClick has set by the time any player exists.
	      if(mediaPlayer!=null){
	            if(mediaPlayer.isPlaying()){
	                mediaPlayer.stop();
	            }
	            currentHolder.mSeekbar.setProgress(0);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.chatrecord_play);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                currentHolder.mTitle.setCompoundDrawables(drawable, null, null, null);//设置按钮的播放状态图标
                currentHolder.mSeekbar.setVisibility(View.GONE);
                currentPosition=-1;
	            mediaPlayer.release();
	            mediaPlayer=null;
	            isPlaying=false;
	      }
	}
	

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the index, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    final VoiceHolder holder;
		// A new row inflates the layout and stores its views in a holder kept in the tag. A
		// recycled row reuses that holder.
		if(convertView==null){
		    holder=new VoiceHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.chatrecord_file_voice_item, parent,false);
			holder.mTitle=(TextView)convertView.findViewById(R.id.voice_title);
			holder.mName=(TextView)convertView.findViewById(R.id.voice_name);
			holder.mFileTime=(TextView)convertView.findViewById(R.id.file_time);
			holder.mDelete = (ImageView) convertView.findViewById(R.id.delete_markView);
			holder.mSeekbar = (SeekBar) convertView.findViewById(R.id.sb_progress);
			holder.selectImage = (CheckBox) convertView.findViewById(R.id.select_image);
			holder.selectImage.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}else{
			holder=(VoiceHolder)convertView.getTag();
		}
		final File file=mDatas.get(position);
		// getTime opens the file synchronously on every bind, for both the label and the bar's
		// max.
		long duration=getTime(file.getAbsolutePath());
		long lastModified=file.lastModified();//时间戳，单位毫秒
		long filesize = file.length();
		holder.mTitle.setText(DateUtil.getDifference(duration)+"   "+ FileUtil.formetFileSize(filesize));
		holder.mName.setText(file.getName());
		//根据isSelected来设置CheckBox的选中状态， 
        // 如果为true就显示被选中,反之亦反之
        holder.selectImage.setChecked(isSelected.get(position));
		holder.mFileTime.setText(DateUtil.getSSecond(lastModified));
		// The max is the duration in milliseconds, the same unit the timer writes as progress.
		holder.mSeekbar.setMax((int)duration);
		// A recycled view can land on the playing row, so currentHolder moves to it. Every other
		// row gets its bar zeroed and hidden, which clears progress left from the position the
		// view showed before.
		if(position==currentPosition){
			currentHolder=holder;
			holder.mSeekbar.setVisibility(View.VISIBLE);
		}else{
			holder.mSeekbar.setProgress(0);
			holder.mSeekbar.setVisibility(View.GONE);
		}
		// Listeners are set again on every bind so the captured holder and position match the row
		// now shown.
		holder.mTitle.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				itemClick(holder, position);
			}
		});
		
		holder.mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				isChanging=false;
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				isChanging=true;
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
				// Only user drags, where the flag is true, seek the player. The timer's own
				// setProgress calls arrive with false and are ignored.
				if (b) {
					if(mediaPlayer!=null){
						mediaPlayer.seekTo(i);
					}
				}
			}
		});
		return convertView;
	}
	
	
	
	/**
	 * Caches one row's child views and is stored in the row's tag.
	 */
	public class VoiceHolder{
		TextView mTitle,mName,mFileTime;
		ImageView mDelete;
		SeekBar mSeekbar;
		public CheckBox selectImage;

		public VoiceHolder(){
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	/**
	 * Clears the old list when it exists and is not the new one, then takes the new one and resets isSelected to one false entry per
	 * index. isSelected is static, so every instance of this adapter shares it.
	 */
	public void setDatas(List<File> data) {
		// When the same list is passed, clearing is skipped because it would empty the list being
		// adopted.
		if (this.mDatas != null && this.mDatas != data) {
			this.mDatas.clear();
		}
		mDatas = data;
		// A new map replaces the old one, so any selection made before this call is dropped.
		isSelected = new HashMap<Integer, Boolean>();
        // 初始化数据
        for (int i = 0; i <  mDatas.size(); i++) {
            isSelected.put(i, false);
        }
			notifyDataSetChanged();
	}
	
	
}
