/*
 * Body of a received voice message: the constructor inflates the themed receive layout into this
 * view and shows a static sound icon, with the duration in the other-party text color.
 * startPlayAnimation puts an animated drawable in the icon and starts it; stopPlayAnimation stops
 * any running animation and puts the static icon back.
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

public class AudioItem_Receive extends LinearLayout{

	private ImageView voiceIcon;
	private TextView durationView;
	
	public AudioItem_Receive(Context context) {
		super(context);
        // The layout is inflated with the IM module theme applied and attached directly to this
        // view.
        LayoutInflater inflater = ThemeInflaterUtils.getLayoutInflater(context,ModuleResources.ThemeIds.im_chat_IMModuleTheme);
		inflater.inflate(ModuleResources.LayoutIds.im_chat_list_item_audio_receive, this);
		
		voiceIcon = (ImageView)findViewById(ModuleResources.ViewIds.iv_voice_receive);
		durationView = (TextView)findViewById(ModuleResources.ViewIds.tvHeDuration);
		
		voiceIcon.setImageResource(ModuleResources.DrawableIds.chat_chatinterface_icon_sound_lift_three);		
		durationView.setTextColor(context.getResources().getColor(ModuleResources.ColorIds.chat_other_txt_color));
		
	}
	
	public void setmDuration_receive(String mDuration_receive) 
	{
		durationView.setText(mDuration_receive);
	}
	
	public void startPlayAnimation()
	{
		// The resource must be an AnimationDrawable, because the cast below fails on any other
		// drawable type.
		voiceIcon.setImageResource(ModuleResources.DrawableIds.chat_audio_record_receive_play);
		
		AnimationDrawable  mAudio_receiveDrawable = (AnimationDrawable) 
				voiceIcon.getDrawable();
		
			mAudio_receiveDrawable.start();
	}
	
	public void stopPlayAnimation()
	{
		Drawable mAudio_receiveDrawable =  voiceIcon.getDrawable();
		// The type check lets this run when no animation is showing; in both cases the static icon
		// is restored.
		if (mAudio_receiveDrawable instanceof AnimationDrawable) {
			AnimationDrawable animationDrawable = (AnimationDrawable) mAudio_receiveDrawable;
			animationDrawable.stop();
		}
		voiceIcon.setImageResource(ModuleResources.DrawableIds.chat_chatinterface_icon_sound_lift_three);
	}
}
