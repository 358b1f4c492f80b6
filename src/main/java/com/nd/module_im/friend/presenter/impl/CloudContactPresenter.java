/*
 * Loads every user of the current account's organization on an IO thread and hands the list to the
 * view on the main thread, showing a pending indicator meanwhile. The subscription field doubles
 * as an in-flight flag. getAllUser does nothing while a load is running. The subscriber clears the
 * flag on completion or error, and quit cancels the load and clears it.
 */
package com.nd.module_im.friend.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_im.friend.presenter.ICloudContactPresenter;
import com.nd.module_im.im.util.ExceptionUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudContactPresenter implements ICloudContactPresenter {
	private IView view;
	private Subscription subscription;
	private Context context;

	public CloudContactPresenter(Context cont, IView v) {
		this.view = v;
		this.context = cont;
	}

	@Override
	public void init() {

	}

	@Override
	public void quit() {
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	private List<User> loadAllUsers() throws Exception {
		// Passed as forceUpdate to every page request: true exactly when the network is reachable.
		boolean forceUpdate = NetWorkUtils.isNetworkAvaiable(context);

		Organization organization = UCManager.getInstance().getCurrentUser()
				.getUser().getOrganization();
		// If the account's user has no organization, the one from getUserInfo(true) is used
		// instead.
		if (null == organization) {
			organization = UCManager.getInstance().getCurrentUser()
					.getUserInfo(true).getOrganization();
		}
		List<User> users = new ArrayList<User>();
		int page = 0;
		int size = 200;
		// Pages of 200 are read from page 0 until one comes back null or empty; if the pages hold
		// 200, 200 and 50 users, page 3 is fetched, returns empty, and 450 users are returned.
		while (true) {
			List<User> cloudUsers = organization.getAllUsers(size, page,
					forceUpdate);
			if (cloudUsers == null || cloudUsers.size() == 0) {
				break;
			}
			users.addAll(cloudUsers);
			page++;
		}

		return users;
	}

	@Override
	public void getAllUser() {
		// A second call while a load is running is ignored; the first load's result still reaches
		// the view.
		if (null == subscription) {
			view.showPending();
			subscription = Observable
					.create(new Observable.OnSubscribe<List<User>>() {

						public void call(Subscriber<? super List<User>> subscriber) {
							try {
								List<User> users = loadAllUsers();
								subscriber.onNext(users);
							} catch (Exception e) {
								e.printStackTrace();
								subscriber.onError(e);
							} finally {
								subscriber.onCompleted();
							}
						};

					}).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<List<User>>() {

						public void onCompleted() {
							// Clearing the field here lets the next getAllUser call start a new
							// load.
							subscription = null;
							view.dismissPending();

						}

						public void onError(Throwable e) {
							subscription = null;
							view.dismissPending();
							String info = ExceptionUtils.getDisplayMessage(
									context, e);
							// Falls back to a fixed text when the exception has no display
							// message.
							if (TextUtils.isEmpty(info)) {
								info = "getUserFaild!";
							}
							view.toast(info);
						}

						public void onNext(List<User> o) {
							view.onGetAllUser(o);
						}

					});
		}
	}

}
