/*
 * Sends the login authentication request and routes the server's answer to listeners. getBody
 * packs uid, platform type, auth data and login info into an AuthRequest, wraps it in a RequestMsg
 * with method id 12288, and packs it unencrypted through AssemblyCmdUtil rather than PacketHelper.
 * onServerResponse branches on status code: 200 parses an AuthResponse, while -32000 and -32604
 * compare the error text with LoginErrorMsg descriptions to choose a handler, and any other code
 * counts as a failure. Each non-null response ends in exactly one transportOperator call:
 * onLoginSuccess, onLoginFailed or onLoginException.
 */
package com.nd.sdp.im.transportlayer.packet.send;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.UserAccess;
import com.nd.sdp.im.transportlayer.LayerStrategy.ITransportOperator;
import com.nd.sdp.im.transportlayer.Utils.MessagePriority;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.im.transportlayer.businessException.TAuthException;
import com.nd.sdp.im.transportlayer.codec.AssemblyCmdUtil;
import com.nd.sdp.im.transportlayer.codec.MsgData;
import com.nd.sdp.im.transportlayer.enumConst.LoginErrorMsg;
import com.nd.sdp.im.transportlayer.innnerManager.ILoginInfoProvider;

/**
 * 认证请求包类
 * 
 */
public class AuthRequestPacket extends SDPBaseSendPacket {

	public static final String TAG = AuthRequestPacket.class.getSimpleName();

	private String uid;
	private int platformType;
	private String authData;
	private String loginInfo;

	private ITransportOperator transportOperator;
	private ILoginInfoProvider loginInfoProvider;

	/**
	 * Throws IllegalArgumentException if uid, authData or loginInfo is empty or either
	 * collaborator is null; platformType is not checked.
	 */
	public AuthRequestPacket(String uid, int platformType, String authData,
			String loginInfo, ITransportOperator transportOperator,
			ILoginInfoProvider loginInfoProvider) {
		super(MessagePriority.HIGH, 60, 1);
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(authData)
				|| TextUtils.isEmpty(loginInfo) || null == transportOperator
				|| null == loginInfoProvider) {
			throw new IllegalArgumentException("Params illegal.");
		}

		// Only the reserve flag is changed here; mNeedAck keeps whatever value the base class
		// gives it.
		mNeedReserveToNextConnection = false;

		this.uid = uid;
		this.platformType = platformType;
		this.authData = authData;
		this.loginInfo = loginInfo;
		this.transportOperator = transportOperator;
		this.loginInfoProvider = loginInfoProvider;
	}
	
	@Override
	public SDPBaseSendPacket genNewPacketCopy() {
		// The copy reuses every field and reruns the constructor validation; retry state comes
		// from copyRetryTime.
		AuthRequestPacket authRequestPacket = new AuthRequestPacket(uid, platformType,
				authData, loginInfo, transportOperator, loginInfoProvider);
		authRequestPacket.copyRetryTime(this);
		return authRequestPacket;
	}

	@Override
	public byte[] getBody() {
		printPacketInfo();
		UserAccess.AuthRequest authbody = UserAccess.AuthRequest.newBuilder().setUid(uid)
				.setPlatformType(platformType).setAuthData(authData)
				.setLoginInfo(loginInfo).build();
		byte[] buf = null;
		// The constructor requires non-empty string fields, so the encoded request always has
		// bytes and the null branch does not run for a validly built packet.
		if (authbody.toByteString().size() <= 0) {
			buf = null;
		} else {
			com.nd.sdp.im.protobuf.rpc.Package.RequestMsg reqMsg = com.nd.sdp.im.protobuf.rpc.Package.RequestMsg.newBuilder()
					.setMethodId(12288)
					.setSeq(mSeq).setData(authbody.toByteString()).build();
			ByteString resbuf = reqMsg.toByteString();
			// The Body has no target, unlike the other request bodies in these packets, which add
			// a user or conversation URI.
			com.nd.sdp.im.protobuf.rpc.Package.Body body = com.nd.sdp.im.protobuf.rpc.Package.Body.newBuilder()
					.addMsgs(resbuf).build();

			AssemblyCmdUtil cmdutil = new AssemblyCmdUtil();
			cmdutil.packMsgUnEncrypt(1,
					body.toByteArray());
			buf = cmdutil.getBuf();
		}
		return buf;
	}

	/**
	 * A send failure produces no notification and no transportOperator callback.
	 */
	@Override
	public void onSendFailed() {
	}

	@Override
	public void onServerResponse(MsgData data) {
		if (data != null) {
			printResponseInfo(data);

			int wStatusCode = data.getStatusCode();
			if (wStatusCode == 200) {
				handleAuthResponse(data);
			} else if (wStatusCode == -32000) {
				{ // UC认证错误
					String strMsg = "LOGIN_UC_ERROR:" + data.getErrMsg();
					// The listener receives a TAuthException before the error-text handling runs,
					// with the server message prefixed by "LOGIN_UC_ERROR:".
					notifyException(strMsg);
					handleUcError(data.getErrMsg());
				}
			} else if (wStatusCode == -32604) {
				String strMsg = "RPC_NO_PERMISSION:" + data.getErrMsg();
				notifyException(strMsg);
				handleRpcError(data.getErrMsg());
			} else {
				// Unrecognised status codes report a generic text without the server's error
				// message.
				String strMsg = "Unknown Error";
				notifyException(strMsg);
				transportOperator.onLoginFailed();
			}
		}
	}

	/**
	 * Wraps the text in a TAuthException and passes it to mNotification.onExceptionHappened.
	 */
	private void notifyException(String pMsg) {
		TAuthException exception = new TAuthException(pMsg);
		mNotification.onExceptionHappened(exception);
	}

	private void handleAuthResponse(MsgData data) {
		long pointId = 0;
		int serverTime = 0;
		try {
			// If parsing fails, the stack trace is printed and mNotification.onLoginSuccess is
			// skipped, but transportOperator.onLoginSuccess below still runs.
			UserAccess.AuthResponse authResponse = UserAccess.AuthResponse.parseFrom(data.getData());

			pointId = authResponse.getPointId();
			serverTime = authResponse.getServerTime();

			// 后台处理登录成功的回调
			mNotification.onLoginSuccess(pointId, serverTime);
		} catch (InvalidProtocolBufferException e) {
			e.printStackTrace();
		}
		this.transportOperator.onLoginSuccess();
	}

	/**
	 * An empty message, or one that matches none of the four LoginErrorMsg descriptions (compared
	 * case-insensitively), falls back to onLoginFailed; a match goes to the handler for that token
	 * case.
	 */
	private void handleUcError(String pErrMsg) {
		if (TextUtils.isEmpty(pErrMsg)) {
			transportOperator.onLoginFailed();
		} else {
			TransportLogUtils.TestE("CoreService", "onLoginUCException:"
					+ pErrMsg);
			if (LoginErrorMsg.UC_AUTH_INVALID_TIMESTAMP.getDesc()
					.equalsIgnoreCase(pErrMsg)) {
				handleTokenInvalidTimestamp();

			} else if (LoginErrorMsg.UC_AUTH_TOKEN_EXPIRED.getDesc()
					.equalsIgnoreCase(pErrMsg)) {
				handleTokenExpired();

			} else if (LoginErrorMsg.UC_AUTH_INVALID_TOKEN.getDesc()
					.equalsIgnoreCase(pErrMsg)) {
				handleTokenInvalid();

			} else if (LoginErrorMsg.UC_AUTH_UNAVAILABLE_TOKEN.getDesc()
					.equalsIgnoreCase(pErrMsg)) {
				handleTokenUnavailable();

			} else {
				transportOperator.onLoginFailed();
			}
		}
	}

	/**
	 * Follows the same pattern for RPC errors: empty or unmatched text gives onLoginFailed, and a
	 * case-insensitive match goes to its handler.
	 */
	private void handleRpcError(String strErrMsg) {
		if (TextUtils.isEmpty(strErrMsg)) {
			transportOperator.onLoginFailed();
		} else {
			if (LoginErrorMsg.AUTHDATA_ERROR.getDesc().equalsIgnoreCase(
					strErrMsg)) {
				handleAuthDataError();

			} else if (LoginErrorMsg.ENCRYPT_UNSUPPORTED.getDesc()
					.equalsIgnoreCase(strErrMsg)) {
				TransportLogUtils.E(LoginErrorMsg.ENCRYPT_UNSUPPORTED
						.getDesc());
				handleEncryptUnsupported();
			} else {
				transportOperator.onLoginFailed();
			}
		}

	}

	/**
	 * Each token handler notifies its specific listener callback first and then reports
	 * onLoginException to the transport operator.
	 */
	private void handleTokenInvalidTimestamp() {
		mNotification.onTokenInvalidTimeStamp();
		transportOperator.onLoginException();
	}

	private void handleTokenExpired() {
		mNotification.onTokenExpired();
		transportOperator.onLoginException();
	}

	private void handleTokenUnavailable() {
		mNotification.onTokenUnavailable();
		transportOperator.onLoginException();
	}

	private void handleTokenInvalid() {
		mNotification.onTokenInvalid();
		transportOperator.onLoginException();
	}

	/**
	 * An auth-data error reuses the onTokenInvalid notification, after uploading an error log
	 * line.
	 */
	private void handleAuthDataError() {
		TransportLogUtils.UploadLogE(TAG, "onLoginAuthExceptionAuthDataError");
		mNotification.onTokenInvalid();
		transportOperator.onLoginException();
	}

	private void handleEncryptUnsupported() {
		TransportLogUtils.UploadLogE(TAG,
				"onLoginAuthExceptionEncryptUnsupported");
		// Turns encryption off in the login info provider before onLoginException runs, so the
		// provider already holds the new setting when that callback runs.
		loginInfoProvider.setEncryptTransport(false);
		transportOperator.onLoginException();
	}
}
