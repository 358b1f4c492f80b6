/*
 * Uploads a new avatar for a user id: the picture at the path is scaled, read into bytes and sent
 * through UserAvatarDao. The local image cache for that user is then refreshed with the same
 * bytes. The listener from AbstractRequest gets the returned URL, or any Throwable thrown by these
 * steps.
 */
package com.nd.cloud.org.runnable;

import android.content.Context;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.org.CoOrgComponent;
import com.nd.cloud.org.util.OrgUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;

import java.io.File;

/**
 * 提交修改头像
 */
public class SubmitAvatar extends AbstractRequest<String>{

	private final long mUcId;
	private final String mFilePath;

	public SubmitAvatar(long ucId, String filePath, OnRequestFinishListener<String> onRequestFinishListener) {
		super(onRequestFinishListener);
		mUcId = ucId;
		mFilePath = filePath;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void run() {
		try{
			Context context = CoOrgComponent.getInstance().getContext();

			String uploadFile = OrgUtil.scaleBitmap(context, mFilePath, 320);
			byte[] data = OrgUtil.readFile(new File(uploadFile));
			String url = new UserAvatarDao().setAvatar(mUcId, data, null);

			// 图片更新，故而缓存需要重新
			ImagesLoader mImagesLoader = ImagesLoader.getInstance(context);
			// Invalidating with the uploaded bytes stops cached copies from showing the old
			// picture.
			mImagesLoader.invalidate(mUcId, data);

			notifyRequestSuccess(url);

		} catch (Throwable e) {
			e.printStackTrace();
			notifyRequestFail(e);
		}
	}

}
