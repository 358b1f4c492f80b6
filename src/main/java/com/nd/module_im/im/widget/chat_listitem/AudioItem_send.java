/*
 * Body of a sent voice message: the constructor inflates the themed send layout into this view and
 * shows a static sound icon, with the duration in the user's text color. startPlayAnimation puts
 * an animated drawable in the icon and starts it; stopPlayAnimation stops any running animation
 * and puts the static icon back.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.ModuleResources;
import com.nd.sdp.android.common.res.ThemeInflaterUtils;

public class AudioItem_send extends LinearLayout {

	private ImageView voiceIcon;
	private TextView durationView;
	
	public AudioItem_send(Context context) {
		super(context);
        // The layout is inflated with the IM module theme applied and attached directly to this
        // view.
        LayoutInflater inflater = ThemeInflaterUtils.getLayoutInflater(context,ModuleResources.ThemeIds.im_chat_IMModuleTheme);
		inflater.inflate(ModuleResources.LayoutIds.im_chat_list_item_audio_send, this);
		
		voiceIcon = (ImageView)findViewById(ModuleResources.ViewIds.iv_voice_send);
		durationView = (TextView)findViewById(ModuleResources.ViewIds.tvMyDuration);
		
		voiceIcon.setImageResource(ModuleResources.DrawableIds.chat_chatinterface_icon_sound_right_three);		
		durationView.setTextColor(context.getResources().getColor(ModuleResources.ColorIds.chat_me_txt_color));
	}
	
	public void setmDuration_send(String mDuration_send) 
	{
		durationView.setText(mDuration_send);
	}

	public void startPlayAnimation()
	{
		// The resource must be an AnimationDrawable, because the cast that follows fails on any
		// other drawable type.
		voiceIcon.setImageResource(ModuleResources.DrawableIds.chat_audio_record_sender_play);
		AnimationDrawable  mAudio_sendDrawable = (AnimationDrawable) voiceIcon.getDrawable();
			mAudio_sendDrawable.start();
	}
	
	public void stopPlayAnimation()
	{
		Drawable mAudio_sendDrawable =  voiceIcon.getDrawable();
		// The type check lets this run when no animation is showing; in both cases the static icon
		// is restored.
		if (mAudio_sendDrawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) mAudio_sendDrawable;
			animationDrawable.stop();
		}
		voiceIcon.setImageResource(ModuleResources.DrawableIds.chat_chatinterface_icon_sound_right_three);
	}
	
}
