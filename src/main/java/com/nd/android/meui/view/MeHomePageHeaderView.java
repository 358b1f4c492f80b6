/*
 * Builds the profile header of a home page: avatar, name with an optional business-nickname
 * suffix, signature, VIP button and a strip of header entries. setConfig must run first; it stores
 * the uid, handler and callback, creates the header command and registers key-value observers.
 * refresh posts that command, and its cache and server results replace headerInfo on the UI thread
 * and rebuild the strip. When the command reports done, a UserLoadTask loads the user and
 * signature, then redraws the name, nickname, VIP state and signature and calls the callback.
 * Observers are removed on detach and added again on attach once setConfig has run.
 */
package com.nd.android.meui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.meui.R;
import com.nd.android.meui.activity.QrCodeShowActivity;
import com.nd.android.meui.business.command.MeGetHomePageHeaderCmd;
import com.nd.android.meui.component.MeComponent;
import com.nd.android.meui.task.MeAsyncTask;
import com.nd.android.meui.util.HeadImageLoader;
import com.nd.android.meui.util.JumpHelper;
import com.nd.android.meui.util.MeUtils;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.pagesdk.bean.PageHeaderInfo;
import com.nd.android.pagesdk.bean.PageHeaderItem;
import com.nd.android.pagesdk.dao.PageHeaderCacheDao;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.view.PageDelegate;

import java.util.List;
import java.util.Map;

import utils.SocialErrorMsgHelper;
import utils.urlParam.UrlMacroparameterUtils;

public class MeHomePageHeaderView extends LinearLayout implements View.OnClickListener {
	
	private Context context;
	private ImageView avatarView;
	private TextView nameView;
	private ImageButton editButton;
	private TextView signatureView;
	private HorizontalScrollView extScrollView;
	private LinearLayout groupLayout;
	private ImageButton qrCodeButton;
	private TextView vipIconView;
    private ImageButton nextButton;
	private View dividerView;
	/**
	 * Zero until setConfig; updateAvatar does nothing while it is zero.
	 */
	private long uid;
	/**
	 * Set from the cache in setConfig and replaced by UserLoadTask; while null, names fall back to
	 * the uid digits and avatar clicks fire no event.
	 */
	private User user;
	private UrlMacroparameterUtils.UrlParamValue urlParam;
	/**
	 * Null until setConfig, so onAttachedToWindow uses it to tell whether the view has been
	 * configured.
	 */
	private MeGetHomePageHeaderCmd headerCmd;
	/**
	 * Latest header data from cache or server; UserLoadTask also reads it to choose the signature
	 * realm and source.
	 */
	private PageHeaderInfo headerInfo;
	/**
	 * Supplied by the caller; it receives the delayed avatar message and is returned as the data
	 * listener's callback handler, and it may be null.
	 */
	private Handler handler;
	private Callback callback;
	private boolean guestMode = false;
	private boolean myHomePage = false;
	/**
	 * Cached 8dp margin in pixels; zero means not computed yet.
	 */
	private int itemMarginPx;
	
	public interface Callback {
		public void onLoadHeadFinish();
	}
	
	public MeHomePageHeaderView(Context context) {
		this(context, null);
	}
	
	public MeHomePageHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		setOrientation(LinearLayout.VERTICAL);
		
		LayoutInflater.from(this.context).inflate(R.layout.me_view_homepage_header, this, true);
		
		avatarView = (ImageView) findViewById(R.id.ivAvatar);
		nameView = (TextView) findViewById(R.id.tvName);
        nameView.setIncludeFontPadding(false);
		editButton = (ImageButton) findViewById(R.id.ibIcon);
		
		dividerView = findViewById(R.id.viewDivider);
		signatureView = (TextView) findViewById(R.id.tvSignature);
		extScrollView = (HorizontalScrollView) findViewById(R.id.extContainer);
		groupLayout = (LinearLayout) findViewById(R.id.llGroup);
		qrCodeButton = (ImageButton) findViewById(R.id.ibQrcode);
		nextButton = (ImageButton) findViewById(R.id.ibNext);
		vipIconView = (TextView) findViewById(R.id.vipIcon);
		
		vipIconView.setOnClickListener(this);
		avatarView.setOnClickListener(this);
		qrCodeButton.setOnClickListener(this);

        // The QR button and the arrow appear only when the QR code component is present; the arrow
        // goes INVISIBLE rather than GONE, so it keeps its space.
        if (AppFactory.instance().getComponent("com.nd.social.qr-code") != null) {
            qrCodeButton.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
        } else {
            qrCodeButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.INVISIBLE);
        }
	}
	
	/**
	 * Must run before refresh, because refresh posts the headerCmd created here. Each call moves
	 * the nickname observer to this uid, and the VIP observer too on one's own page.
	 */
	public void setConfig(long uid, boolean isMyHomePage, Callback callback, Handler handler){

		// Observers are detached before uid changes so that the previous uid's key stops updating
		// this view.
		unregisterListeners();
		// Calling setConfig after setGuestMode turns guest mode off again.
		guestMode = false;
		myHomePage = isMyHomePage;
		
		this.uid = uid;
		this.handler = handler;
		this.callback = callback;
		
		// A new parameter object on each call; every header entry built later shares this one
		// instance.
		urlParam = new UrlMacroparameterUtils.UrlParamValue();
		urlParam.toUid = this.uid;
		HeadImageLoader.displayAvatar(uid, avatarView);
		
		user = User.getUserInfoFromCache(uid);
		if(user != null) {
			urlParam.displayName = user.getNickName();
		}
		
		headerCmd = new MeGetHomePageHeaderCmd(uid, cacheExtraKey) ;
		
		// The edit button is shown only on one's own page when a nickname-edit URL is configured.
		if(isMyHomePage && !TextUtils.isEmpty(MeComponent.PROPERTY_MODIFY_NICKNAME_URL)){
			editButton.setVisibility(View.VISIBLE);
			editButton.setOnClickListener(this);
		}

        registerNicknameListener();
        showNickname((String)null);
        showName();

		if (isMyHomePage) {
			registerVipListener();
		}
	}
	
	/**
	 * Replaces the name with a login prompt and hides the signature; from then on onClick sends
	 * every click to guest handling.
	 */
	public void setGuestMode(){
		guestMode = true;
		nameView.setText(R.string.me_login_immediately);
		signatureView.setVisibility(View.GONE);
		nameView.setOnClickListener(MeHomePageHeaderView.this);
	}
	
	/**
	 * Depends on setConfig having created headerCmd; results arrive through dataListener.
	 */
	public void refresh(PageDelegate pageDelegate){
		HeadImageLoader.displayAvatar(uid, avatarView);
		pageDelegate.postCommand(headerCmd, dataListener, null, true);
	}
	
	@Override
	public void onClick(View v) {
		
		// In guest mode every registered click, whatever its view, goes to guest handling.
		if(guestMode){
			JumpHelper.handleGuestClick(context);
		}else{
			int id = v.getId();
			if (id == R.id.ivAvatar) {
				//如果有handler，延迟200ms执行触发事件
				if(handler != null){
					// Removing a pending message first means repeated taps within 200 ms collapse
					// into one message with code 512; the handler's owner decides what that code
					// does.
					handler.removeMessages(512);
					Message msg = Message.obtain();
					msg.what = 512;
					handler.sendMessageDelayed(msg, 200);
				}else{
					triggerClickAvatar();
				}		
			} else if (id == R.id.ibQrcode) {
				Intent intent = new Intent(context,QrCodeShowActivity.class);
				intent.putExtra("uid", uid);
				context.startActivity(intent);
			} else if (id == R.id.ibIcon) {
				// The flag is appended with '?' when the URL has no query yet, else with '&': a
				// URL ending in 'edit' gets '?is_send_event=true', one ending in 'edit?a=1' gets
				// '&is_send_event=true'.
				StringBuilder url = new StringBuilder(MeComponent.PROPERTY_MODIFY_NICKNAME_URL);
				if(url.toString().contains("?")){
					url.append("&");
				}else{
					url.append("?");
				}
				url.append("is_send_event=true");
				AppFactory.instance().goPage(context, url.toString());
			} else if (id == R.id.vipIcon) {
				AppFactory.instance().goPage(context,"cmp://com.nd.pbl.vip-component/vipcenter");
			}
		}
	}
	
	/**
	 * Fires no event while user is still null.
	 */
	public void triggerClickAvatar(){
		if(user != null){
			MapScriptable table = new MapScriptable<String, Object>();
			table.put("uid", user.getUid());
			AppFactory.instance().triggerEvent(context, "me_onClickPersonAvatar", table);
		}
	}
	
	/**
	 * Receives the header command's results; view changes go through runOnUiThread, so context
	 * must be an Activity or the cast fails.
	 */
	private IDataRetrieveListener<PageHeaderInfo> dataListener = new IDataRetrieveListener<PageHeaderInfo>() {
		
		@Override
		public void onServerDataRetrieve(PageHeaderInfo model) {
			handleServerData(model);
		}

		@Override
		public void onException(final Exception ex) {
			Logger.d("MeHomePageHeaderView", " onException ");
			ex.printStackTrace();
			((Activity)context).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					// Only DaoException errors produce a toast; other exceptions are only logged.
					if (ex instanceof DaoException) {
						SocialErrorMsgHelper.toastDaoErrorMsg(context, (DaoException) ex);
					}
				}
			});
		}

		@Override
		public void done() {
			// The signature load starts after the command finishes, so it sees the headerInfo the
			// command delivered.
			MeAsyncTask.executeOnExecutor(new UserLoadTask(context), new Void[0]);
		}

		@Override
		public void onCacheDataRetrieve(PageHeaderInfo model, boolean isCacheOutDate) {
			handleCacheData(model, isCacheOutDate);
		}
		
		public void handleServerData(PageHeaderInfo model) {
			postHeaderUpdate(model);
		}
		
		// Cached data, stale or not, is applied the same way as server data.
		public void handleCacheData(PageHeaderInfo model, boolean isCacheOutDate) {
			postHeaderUpdate(model);
		}

		@Override
		public Handler getCallBackLooperHandler() {
			return handler;
		}

		private void postHeaderUpdate(final PageHeaderInfo model) {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A null model is ignored, so the previous header stays on screen.
					if (model != null) {
						headerInfo = model;
						updateHeaderView();
					}
				}
			});
		}

		
	};
	
	/**
	 * Parses the raw VIP value on the UI thread; a non-numeric value is logged and leaves the icon
	 * unchanged, while '0' shows the open-VIP label and '2' the VIP-center label.
	 */
	class VipStatusRunnable implements Runnable {
		Integer vip = null;
		String rawValue = null;
		public VipStatusRunnable(String value) {
			rawValue = value;
		}
		
		@Override
		public void run() {
			Logger.i("MeHomePageHeaderView", "VIPStatusCallback Enter, setVIP is " + rawValue);
			try {
				vip = Integer.valueOf(rawValue);
			} catch (NumberFormatException e) {
				Logger.i("MeHomePageHeaderView", "VIPStatusCallback " + e.getMessage());
				return;
			}
			
			setVIPIcon(vip);			// 设置图标
		}
	}
	
	/**
	 * Hands the observed value to showNickname as its path; a null value makes showNickname read
	 * the nickname again itself.
	 */
	class NicknameRunnable implements Runnable{
		String nickname = null;
		public NicknameRunnable(String value){
			 nickname = value;
		}
		
		@Override
		public void run() {
			Logger.d("MeHomePageHeaderView", "BussinessNameCallback, before - setBussinessNameIcon");
			showNickname(nickname);
		}
	}

    private IKvDataObserver nicknameObserver = new IKvDataObserver() {
        @Override
        public void onChange(final KvDataProviderBase kvDataProviderBase, final String key, final String nickname) {
            // Posting to the view moves the update onto the UI thread whatever thread the provider
            // calls from.
            post(new NicknameRunnable(nickname));
        }
    };

    private void registerNicknameListener() {
        List<IKvDataProvider> kvDataProviderBases = BusinessNickNameHelper.getBusinessNickNameProvider();
        // A null provider list means no nickname source, so nothing is registered.
        if (kvDataProviderBases == null) {
            return;
        }
        for (IKvDataProvider kvDataProviderBase : kvDataProviderBases) {
            Logger.d("MeHomePageHeaderView", "registerBussinessNickNameListener " + kvDataProviderBase.toString());
            // Removing before adding keeps one registration per provider when both setConfig and
            // onAttachedToWindow register.
            kvDataProviderBase.removeObserver(nicknameObserver);
            kvDataProviderBase.addObserver(String.valueOf(uid), nicknameObserver);
        }
	}
	
	private void registerVipListener() {		
		IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-provider");
		
		if (provider != null) {
			Logger.v("MeHomePageHeaderView", "registerVIPStatusListener");			
			provider.removeObserver(vipObserver);
			provider.addObserver(String.valueOf(uid), vipObserver);
		}
	}

	/**
	 * Removes the observer objects from every provider, whatever uid they were registered under.
	 */
	private void unregisterListeners() {
		List<IKvDataProvider> kvDataProviderBases = BusinessNickNameHelper.getBusinessNickNameProvider();
		if (kvDataProviderBases != null) {
			for (IKvDataProvider kvDataProviderBase : kvDataProviderBases) {
				kvDataProviderBase.removeObserver(nicknameObserver);
			}
		}
		IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-provider");
		if (provider != null) {
			provider.removeObserver(vipObserver);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Skips registration on a view that has not been configured, which would otherwise observe
		// uid 0.
		if (headerCmd != null) {
			registerNicknameListener();
			if (myHomePage) {
				registerVipListener();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		unregisterListeners();
		super.onDetachedFromWindow();
	}
	
	private IKvDataObserver vipObserver = new IKvDataObserver() {
		@Override
		public void onChange(KvDataProviderBase provider, String key, String rawValue) {
			// A null value is ignored, so the current VIP icon stays.
			if (rawValue == null) {
				return;
			}
			post(new VipStatusRunnable(rawValue));
		}
	}; 

	// 显示VIP状态
	private void showVipStatus() {
		// VIP state is shown only on one's own page and outside guest mode.
		if (guestMode || !myHomePage) {
			return;
		}
		
		Logger.d("MeHomePageHeaderView", "showVIP-Enter");
		IKvDataProvider provider = AppFactory.instance().getDataCenter().getKvProvider("com.nd.pbl.vip-component:vip-provider");
		if (provider == null) {
			Logger.d("MeHomePageHeaderView", "showVIP-can't find provider will return");
			return;
		}
		// A null result hides the VIP icon in setVIPIcon.
		Integer vip = provider.getInt(String.valueOf(uid));
		setVIPIcon(vip);				// 设置图标
		
	}
	
	/**
	 * 设置名字
	 */
    private void showName() {
        String name;
        if (user != null) {
            name = UserHelper.getUserDisplayName(user);
        } else {
            // Without a user the name is the uid digits, so uid 12345 shows as '12345'.
            name = "" + uid;
        }
		nameView.setText(name);
	}
	
	/**
	 * 显示用户风采昵称
	 * @param iconPath
	 */
	private void showNickname(String iconPath) {
        if(guestMode){
            return;
        }
		Logger.d("MeHomePageHeaderView", "ShowBussinessNickName-Enter");
		
		String path = iconPath;
		// A null argument means read the nickname now from the helper; a non-null argument comes
		// from the observer and is used as given.
		if (iconPath == null) {
			long starTime = System.currentTimeMillis();
			path = BusinessNickNameHelper.getBusinessNickName(String.valueOf(uid));
			long endTime = System.currentTimeMillis();
			long time = endTime-starTime;
			Logger.d("MeHomePageHeaderView", "ShowBussinessNickName-time is "+ time);
		}
		// With no nickname the name text is left as it is.
		if (TextUtils.isEmpty(path)) {
			Logger.d("MeHomePageHeaderView", "ShowBussinessNickName-path is null, will return");
			return;
		}

        String name;
        if (user != null) {
            name = UserHelper.getUserDisplayName(user);
        } else {
            name = "" + uid;
        }
		// The display name and nickname are joined and turned into styled text using the padding
		// dimension and the name view's current text size.
		nameView.setText(BusinessNickNameHelper
            .getBusinessNickNameSpannableString(context,
                name+path,
                this.getResources().getDimensionPixelSize(R.dimen.me_nickname_drawble_padding),
                (int)this.nameView.getTextSize()));
	}


	private void setVIPIcon(Integer vip) {
		// Null hides the icon, 0 shows the open-VIP label, and any other value, negative ones
		// included, shows the VIP-center label.
		if (vip == null) {
			Logger.d("MeHomePageHeaderView", "setVIPIcon-vip is null");
			vipIconView.setVisibility(View.GONE);
		} else if (vip == 0) {							// 【开通VIP】
			Logger.d("MeHomePageHeaderView", "setVIPIcon-vip is 0");
			vipIconView.setVisibility(View.VISIBLE);
			vipIconView.setText(getResources().getString(R.string.me_vip_open));
		} else {										// 【进入VIP中心】其他值，按有VIP处理
			Logger.d("MeHomePageHeaderView", "setVIPIcon-vip is " + vip);
			vipIconView.setVisibility(View.VISIBLE);
			vipIconView.setText(getResources().getString(R.string.me_vip_center));
		}
	}
	
	public void updateAvatar(){
		// Clears the default-size avatar cache before redisplaying so the new image is loaded,
		// then clears the larger cached sizes as well.
		if(uid != 0){
			HeadImageLoader.clearAvatarCache(uid, HeadImageLoader.DEFAULT_HEAD_SIZE, CsManager.CS_FILE_SIZE.SIZE_80);
			if(null != avatarView){
				HeadImageLoader.displayAvatar(uid, avatarView);
			}
			if(null != context){
				Toast.makeText(context, R.string.me_change_avatar_success, Toast.LENGTH_LONG).show();
			}
			//清除其他尺寸的头像缓存
			HeadImageLoader.clearAvatarCache(uid, CsManager.CS_FILE_SIZE.SIZE_160,CsManager.CS_FILE_SIZE.SIZE_240 , 
					CsManager.CS_FILE_SIZE.SIZE_320, CsManager.CS_FILE_SIZE.SIZE_640);
		}
	}
	
	public void updateHeaderView(){
		// With no header or no items the strip and its divider are hidden.
		if(headerInfo == null || headerInfo.getItems() == null || headerInfo.getItems().size() == 0){
			extScrollView.setVisibility(View.GONE);
			dividerView.setVisibility(View.GONE);
			return;
		}
		
		extScrollView.setVisibility(View.VISIBLE);
		dividerView.setVisibility(View.VISIBLE);
		groupLayout.removeAllViews();
		
		List<PageHeaderItem> itemList = headerInfo.getItems();
		
		PageHeaderItem first = itemList.get(0);
		// The first item's icon decides the mode for every item, so a list whose first item has no
		// icon is drawn entirely as text views.
		boolean isImageModel = TextUtils.isEmpty(first.getIcon()) ? false : true;
		
		boolean needWeight = false;
		
		// Three text items share the width at weight 1 each; five text items, or any image-mode
		// list, use wrap-content width with an 8dp margin on both sides and scroll.
		if(!isImageModel && itemList.size() <= 4){
			needWeight = true;
		}
		
		// One LayoutParams instance is shared by every child added below.
		LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if(needWeight){
			params.weight = 1.0f;
		}else{
			int padding = getItemMarginPxValue();
			params.setMargins(padding, 0, padding, 0);
		}
		for(PageHeaderItem item : itemList){
			if(!isImageModel){
				MeTextNumberView textNumberView = new MeTextNumberView(context);
				textNumberView.setLayoutParams(params);
				textNumberView.setValue(item, urlParam);
				groupLayout.addView(textNumberView);
			}else{
				MeImageTextNumberView imageTextNumberView = new MeImageTextNumberView(context);
				imageTextNumberView.setLayoutParams(params);
				imageTextNumberView.setValue(item, urlParam);
				groupLayout.addView(imageTextNumberView);
			}
		}
	}
	
	private int getItemMarginPxValue(){
		if(itemMarginPx == 0){
			itemMarginPx = MeUtils.convertDipToPx(context, 8);
			Logger.i("MeHomePageHeaderView", "itemMarginPxValue=" + itemMarginPx);
		}
		
		return itemMarginPx;
	}
	
	/**
	 * The key is built from the logged-in user, not the viewed uid, giving 'cache_uid=' followed
	 * by that user's uid, or an empty string when nobody is logged in.
	 */
	private PageHeaderCacheDao.CacheExtraKey cacheExtraKey = new PageHeaderCacheDao.CacheExtraKey() {
		@Override
		public String getCacheExtraKey() {
			String extraKey = "";
			
			CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
			if(currentUser != null){
				User u = currentUser.getUser();
				if(u != null){
					extraKey = "cache_uid=" + String.valueOf(u.getUid());

				}
			}

			return extraKey;
		}
	};
	
	/**
	 * Loads the user and signature through MeAsyncTask, then applies them to the views; done
	 * starts it after each command completes.
	 */
	private class UserLoadTask extends MeAsyncTask {
		private String signature;
		private boolean showSignature = false;

		public UserLoadTask(Context context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadUserSignature((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyResult((Void) result);
		}

		protected Void loadUserSignature(Void... params) {
			String realm = null;
			if(headerInfo != null){
				showSignature = headerInfo.isShowSign();
				realm = headerInfo.getSignRealm();
			}
			
			if(TextUtils.isEmpty(realm)){
				// With no realm from the header, the default realm is used.
				realm = "uc.sdp.nd";
			}
			
			// A null result leaves the previous user and a null signature.
			User user = MeUtils.getUser(uid, realm, true);
			if (user != null) {
				MeHomePageHeaderView.this.user = user;

				if (showSignature) {
					Map<String, Object> result = MeHomePageHeaderView.this.user.getRealmExInfo();
					// The signature key is the realm plus '.signature', e.g. 'uc.sdp.nd.signature'
					// for the default realm.
					String key = realm + ".signature";
					if (result.containsKey(key)) {
						signature = (String) result.get(key);
					}
				} else {
					if(headerInfo != null && !showSignature){
						// When the header does not ask for the user's own signature, its fixed
						// sign text is used instead.
						signature = headerInfo.getSignText();
					}
				}
			}

			return null;
		}

		protected void applyResult(Void result) {
			super.onPostExecute(result);
			
			if (!guestMode) {
				// In guest mode the login prompt set by setGuestMode is kept.
				showName();
			}
            // Runs after showName, so a found nickname replaces the plain name with the decorated
            // one.
            showNickname((String)null);
			showVipStatus();
			
			// A null signature is shown as empty text, and outside guest mode the view is still
			// made visible.
			signatureView.setText(signature);
			if (!guestMode) {
				signatureView.setVisibility(View.VISIBLE);
			}

			// The callback fires last, after every header view has been updated.
			if(callback != null){
				callback.onLoadHeadFinish();
			}
		}

	}
}
