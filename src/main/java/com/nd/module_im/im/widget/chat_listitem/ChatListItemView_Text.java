/*
 * Shows a plain text message in the send or receive bubble, with emoticons and links parsed. A
 * recalled message is replaced by display text loaded asynchronously. setData installs a link
 * movement method that forwards long presses to the listener from setLongClickListener. It then
 * calls the overridable setMessageText, sets the status, and wires the status view to resend on
 * tap. ChatListItemView_Rich overrides setMessageText to render HTML in the same two views.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.module_im.R;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.messageDisplay.ContentSupplierFactory;
import com.nd.module_im.im.util.MessageUtil;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import rx.functions.Action1;

/**
 * 文本消息体
 */
public class ChatListItemView_Text extends ChatListItemViewBase {
	TextView sendTextView, receiveTextView;
	/**
	 * Listener from setLongClickListener; the delegate forwards only when it is set.
	 */
	private OnLongClickListener longClickListener;

	public ChatListItemView_Text(Context context) {
		super(context);
		//初始化表情库
		EmotionManager.getInstance().initData(context);
	}

	@Override
	protected void initViews(Context context) {
		StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme)
		.inflate(R.layout.im_chat_list_item_text, this, true);
		sendTextView = (TextView) this.findViewById(R.id.tv_chatcontent_send);
		receiveTextView = (TextView) this.findViewById(R.id.tv_chatcontent_receive);
		sendTextView.setHighlightColor(getResources().getColor(R.color.chat_me_link_bg_color));
		receiveTextView.setHighlightColor(getResources().getColor(R.color.chat_other_link_bg_color));
		timeView = (MessageTimeView) findViewById(R.id.messageTimeView);
		super.initViews(context);
	}

	@Override
	public void setData(final ISDPMessage message) {
		if (message == null) {
			return;
		}
		super.setData(message);
		//使用修改过的movementMethod，长按委托给longClickDelegate
		LongClickLinkMovementMethod movementmethod = new LongClickLinkMovementMethod(longClickDelegate);
		sendTextView.setMovementMethod(movementmethod);
		receiveTextView.setMovementMethod(movementmethod);
		setMessageText(message);
		setMessageStatus(message);
		// Tapping the status view deletes the message from its conversation and then sends it
		// again. Nothing happens when the conversation is not found.
		sendStatusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String conversationId = message.getConversationId();
				IConversation conversation = _IMManager.instance.getConversation(conversationId);
				if (conversation != null) {
					//删除消息
					conversation.deleteMessage(message);
					//重新发送消息
					conversation.sendMessage(message);
				}
			}
		});
	}

	protected void setMessageText(final ISDPMessage message) {
		if (MessageUtils.isRecalledMessage(message)) {
			// what the message display says of a recalled message (the sender's name comes later)
			final TextView view = message.isFromSelf() ? sendTextView : receiveTextView;
			// The text arrives later, so it is applied only if this item is still bound to the
			// same message; a recycled view now showing another message ignores it. Errors are
			// dropped silently.
			ContentSupplierFactory.INSTANCE.getContentSupplier(message).getContentForChatObservable(getContext(), message)
					.subscribe(new Action1<CharSequence>() {
						@Override
						public void call(CharSequence text) {
							if (ChatListItemView_Text.this.message == message) {
								view.setText(text);
							}
						}
					}, new Action1<Throwable>() {
						@Override
						public void call(Throwable throwable) {
						}
					});
			return;
		}
		String content = null;
		// Text messages show their own text, while other types use the generic display content.
		if (message instanceof ITextMessage) {
			content = ((ITextMessage) message).getText();
		} else {
			content = MessageUtil.getDisplayContent(getContext(), message);
		}
		//将\r替换成\n,便于在移动端显示换行符
		content = content.replace('\r', '\n');
		SpannableString sp = new SpannableString(content);
		//适配链接点击颜色
		if (message.isFromSelf()) {
			int linkColor = getResources().getColor(R.color.chat_me_link_color);
			CommonUtils.parseEmotionAndLink(getContext(), sp, (int) sendTextView.getTextSize(), linkColor);
			sendTextView.setText(sp);
			sendTextView.setOnTouchListener(touchListener);
		} else {
			int linkColor = getResources().getColor(R.color.chat_other_link_color);
			CommonUtils.parseEmotionAndLink(getContext(), sp, (int) receiveTextView.getTextSize(), linkColor);
			receiveTextView.setText(sp);
			receiveTextView.setOnTouchListener(touchListener);
		}
	}

	@Override
	public void setLongClickListener(OnLongClickListener onLongClickListener) {
		this.setOnLongClickListener(onLongClickListener);
		longClickListener = onLongClickListener;
	}

	/**
	 * Sets the pressed state on down and clears it on up or cancel. It returns false so links and
	 * long clicks still receive the event.
	 */
	private OnTouchListener touchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {

			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				view.setPressed(true);
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				view.setPressed(false);
				break;
			}
			return false;
		}
	};

	/**
	 * 用于给富文本点击委托长按事件
	 */
	private OnLongClickListener longClickDelegate = new OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			if(longClickListener != null){
				// The tag makes the image click span in ChatListItemView_Rich ignore the next
				// click on this view and clear the tag.
				v.setTag("onLongClick");
				longClickListener.onLongClick(ChatListItemView_Text.this);
			}
			// Returns true even without a listener, so the long press is always consumed.
			return true;
		}
	};
}
