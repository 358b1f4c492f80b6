/*
 * Reads configuration values for the lottery component from AppFactory and falls back to a
 * caller-supplied default. The component id is static, so setComponentId changes the lookup for
 * every later getProperty call. The component is looked up again on each call.
 */
package com.nd.android.u.tast.lottery.util;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;

/**
 * 组件配置文件相关
 *
 */
public final class ComponentPropertyUtil {

	private ComponentPropertyUtil(){
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private static ComponentPropertyUtil instance = null;
	private static String componentId = "com.nd.social.lottery";

	/**
	 * 范例: ComponentPropertyUtil mUtil = ComponentPropertyUtil.getInstance();
	 */
	public static ComponentPropertyUtil getInstance() {
		// Created lazily on first use. The instance holds no state; lookups depend only on the
		// static componentId.
		if(instance == null){
			instance = new ComponentPropertyUtil();
		}
		return instance;
	}
	
	/**
	 * 设置组件ID,在AppFactory.instance().getComponent(componentId)中使用
	 * @param cid 组件ID
	 */
	public static void setComponentId(String cid){
		componentId = cid;
	}
	
	/**
	 * 取得组件中的配置参数
	 * 
	 * @param propertyKey 所要取得配置参数的key
	 * @param def 默认值
	 * @return 配置值，为空时返回默认值
	 */
	public String getProperty(String propertyKey,String def){
		String value = null;
		ComponentBase component = AppFactory.instance().getComponent(componentId);
		if (component != null) {
			value = component.getProperty(propertyKey, def);
			// A null, empty or blank value counts as unset, so a configured value made only of
			// spaces yields def.
			if(value == null || "".equals(value.trim())){
				value = def;
			}
		} else {
			// When no component is registered under the id, def is returned after a warning log.
			Log.w("ComponentPropertyUtil", "@@ getComponent("+componentId+") = NULL");
			value = def;
		}
		return value;
	}
}
