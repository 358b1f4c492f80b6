/*
 * Builds a fixed two-level map from component identifiers to page names, where each page maps to a
 * one-entry map setting "_allow_guest" to the string "true". createMap is the only method and
 * takes no input. It uses a local Stack: each nested map is pushed, attached through its parent's
 * put, filled, then popped. That leaves only the root map on the stack to return. Each call builds
 * fresh maps, so a caller may change the result without affecting later calls.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

 /**
  * Suppressing all warnings covers the raw Map casts and the unchecked return of a Stack<Map>
  * element as Map<String, Object> in createMap.
  */
 @SuppressWarnings("all")
public class G_app_page_attributes implements IJsonMapCreator {

	/**
	 * Boolean.FALSE unboxes to false, so the print never runs; the block's only effect is that
	 * this class refers to Hack.
	 */
	public G_app_page_attributes() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Map<String, Object> createMap() {
		// Holds the path from the root to the map being filled, at most three deep here (root,
		// component, page). Pushes and pops must stay balanced, because the final peek returns
		// whatever is on top, not necessarily the root.
		Stack<Map> stack = new Stack<>();
		
		// The capacity 17 matches the seventeen component entries added below, but it is only a
		// sizing hint, so adding a component works without changing it. LinkedHashMap keeps
		// insertion order, so iteration yields components in the order written here.
		stack.push(new LinkedHashMap<Object, Object>(17));
		Map G1 = stack.peek();//G上级
		
		stack.push(new LinkedHashMap<Object, Object>(2));
		// The child map is attached to its parent before it is filled. Since the parent holds the
		// same reference, later puts on G11 still show up in the result.
		G1.put("com.nd.cloudoffice.account", stack.peek());//G
		Map G11 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G11.put("forgetPwd", stack.peek());//L
		Map L111 = (Map) stack.peek();//L
		// The flag is stored as the String "true", not a Boolean, so readers must compare it as
		// text; Boolean.TRUE.equals on this value is false.
		L111.put("_allow_guest", "true");
		// Popping the page map puts G11 back on top of the stack, so the next page map is pushed
		// above its own component again.
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G11.put("register", stack.peek());//L
		Map L112 = (Map) stack.peek();//L
		L112.put("_allow_guest", "true");
		stack.pop();
		
		// Closes the component so that only the root remains. Without this pop the final peek
		// would return G11 rather than the root, because later components are put into G1 by name,
		// not through the stack top.
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(2));
		G1.put("com.nd.elearning.train", stack.peek());//G
		Map G12 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G12.put("etraincert", stack.peek());//L
		Map L121 = (Map) stack.peek();//L
		L121.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G12.put("trainlist", stack.peek());//L
		Map L122 = (Map) stack.peek();//L
		L122.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(2));
		G1.put("com.nd.hy.elearning", stack.peek());//G
		Map G13 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G13.put("forcestudy", stack.peek());//L
		Map L131 = (Map) stack.peek();//L
		L131.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G13.put("test", stack.peek());//L
		Map L132 = (Map) stack.peek();//L
		L132.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		// Components with one page, like this one, still get their own map with capacity 1, so
		// every component value has the same map-of-maps shape.
		G1.put("com.nd.pbl.pblcomponent", stack.peek());//G
		Map G14 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G14.put("me", stack.peek());//L
		Map L141 = (Map) stack.peek();//L
		L141.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(3));
		G1.put("com.nd.sdp.component.ele-note", stack.peek());//G
		Map G15 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G15.put("edit_note", stack.peek());//L
		Map L151 = (Map) stack.peek();//L
		L151.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G15.put("my_note", stack.peek());//L
		Map L152 = (Map) stack.peek();//L
		L152.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		// "test" is also a page of com.nd.hy.elearning; the two entries sit in separate component
		// maps and stay independent.
		G15.put("test", stack.peek());//L
		Map L153 = (Map) stack.peek();//L
		L153.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G1.put("com.nd.sdp.component.ele-qa", stack.peek());//G
		Map G16 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G16.put("qacenter", stack.peek());//L
		Map L161 = (Map) stack.peek();//L
		L161.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(2));
		G1.put("com.nd.sdp.component.elearning-course", stack.peek());//G
		Map G17 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G17.put("alldownloadlist", stack.peek());//L
		Map L171 = (Map) stack.peek();//L
		L171.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G17.put("ecourse", stack.peek());//L
		Map L172 = (Map) stack.peek();//L
		L172.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G1.put("com.nd.sdp.component.fine.ele-fine", stack.peek());//G
		Map G18 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G18.put("main", stack.peek());//L
		Map L181 = (Map) stack.peek();//L
		L181.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G1.put("com.nd.sdp.component.open-courses", stack.peek());//G
		Map G19 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G19.put("main", stack.peek());//L
		Map L191 = (Map) stack.peek();//L
		L191.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G1.put("com.nd.sdp.component.userinfo-view-single-app", stack.peek());//G
		Map G110 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G110.put("userview", stack.peek());//L
		Map L1101 = (Map) stack.peek();//L
		L1101.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		// Capacity 4 matches the four pages login, logout, register and third_login_success.
		stack.push(new LinkedHashMap<Object, Object>(4));
		G1.put("com.nd.sdp.uc_component", stack.peek());//G
		Map G111 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G111.put("login", stack.peek());//L
		Map L1111 = (Map) stack.peek();//L
		L1111.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G111.put("logout", stack.peek());//L
		Map L1112 = (Map) stack.peek();//L
		L1112.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		// "register" also appears under com.nd.cloudoffice.account, but the keys live in different
		// parent maps, so neither entry overwrites the other. Within one map, a repeated put would
		// replace the value while keeping the key's first insertion position.
		G111.put("register", stack.peek());//L
		Map L1113 = (Map) stack.peek();//L
		L1113.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G111.put("third_login_success", stack.peek());//L
		Map L1114 = (Map) stack.peek();//L
		L1114.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(3));
		G1.put("com.nd.smartcan.appfactory.main_component", stack.peek());//G
		Map G112 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G112.put("benchmark", stack.peek());//L
		Map L1121 = (Map) stack.peek();//L
		L1121.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G112.put("main", stack.peek());//L
		Map L1122 = (Map) stack.peek();//L
		L1122.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G112.put("webview", stack.peek());//L
		Map L1123 = (Map) stack.peek();//L
		L1123.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(2));
		G1.put("com.nd.social.activity", stack.peek());//G
		Map G113 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G113.put("actDetail", stack.peek());//L
		Map L1131 = (Map) stack.peek();//L
		L1131.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G113.put("actList", stack.peek());//L
		Map L1132 = (Map) stack.peek();//L
		L1132.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G1.put("com.nd.social.appsetting", stack.peek());//G
		Map G114 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G114.put("appsetting", stack.peek());//L
		Map L1141 = (Map) stack.peek();//L
		L1141.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(2));
		G1.put("com.nd.social.greenhandguide", stack.peek());//G
		Map G115 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G115.put("greenhandguide", stack.peek());//L
		Map L1151 = (Map) stack.peek();//L
		L1151.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G115.put("webviewGuide", stack.peek());//L
		Map L1152 = (Map) stack.peek();//L
		L1152.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(3));
		G1.put("com.nd.social.news", stack.peek());//G
		Map G116 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G116.put("newsDetail", stack.peek());//L
		Map L1161 = (Map) stack.peek();//L
		L1161.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G116.put("newsHomePage", stack.peek());//L
		Map L1162 = (Map) stack.peek();//L
		L1162.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G116.put("newsTopic", stack.peek());//L
		Map L1163 = (Map) stack.peek();//L
		L1163.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(2));
		G1.put("com.nd.social.weibo", stack.peek());//G
		Map G117 = (Map) stack.peek();//G
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G117.put("weiboDetailPage", stack.peek());//L
		Map L1171 = (Map) stack.peek();//L
		L1171.put("_allow_guest", "true");
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G117.put("weiboSquareList", stack.peek());//L
		Map L1172 = (Map) stack.peek();//L
		L1172.put("_allow_guest", "true");
		stack.pop();
		
		stack.pop();
		
		// Only G1 is left on the stack here, so peek returns the root map with all seventeen
		// components, and the stack itself is discarded.
		return stack.peek();
	}
	
}
