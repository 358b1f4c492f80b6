/*
 * Constants for working with the UC component: its id, realm, organisation property key, login
 * URI, login-success event, post-registration page, guest-mode key and initial-password key.
 */
package com.nd.cloudoffice;

/**
 * UC模块常量
 * 
 */
public final class UcComponentConst {
	/** UC组件ID */
	public static final String KEY_UC_COMPONENT = "com.nd.sdp.uc_component";

	/** UC默认realm值 */
	public static final String REALM_UC = "uc.sdp.nd";

	/** UC需使用的属性key：所属机构 */
	public static final String PROPERTY_ORG = "org";

	/** 登录页面的uri */
	public static final String URI_LOGIN = "cmp://com.nd.sdp.uc_component/login";

	/** 用户登录成功EVENT */
	public static final String EVENT_UC_LOGIN_SUCCESS = "uc_on_login_success";

	/** 注册成功后跳转的页面 */
	public static final String REGISTER_SUCCESS_GO_PAGE = "cmp://com.nd.cloudoffice.invite/createEnterprise";
	
	/** 客态模式 */
	public static final String OPEN_GUEST_MODE = "open_guest_mode";
	
	/** 是否是初始化密码的key */
	public static final String IS_INIT_PASSWORD = "is_initialization_password";
	

	/**
	 * Private constructor keeps this constants holder from being instantiated.
	 */
	private UcComponentConst() {

	}
}
