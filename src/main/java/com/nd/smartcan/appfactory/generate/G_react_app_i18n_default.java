/*
 * Builds a fixed map from React Native module names to their user-facing Chinese text, keyed by
 * message identifier. createMap uses the same push-fill-pop pattern on a local Stack, attaching
 * each module map to the root before filling it. el-subscription-rn nests one more map, subPage,
 * so the stack briefly holds three maps. A new set of maps is built on each call.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

 @SuppressWarnings("all")
public class G_react_app_i18n_default implements IJsonMapCreator {

	public G_react_app_i18n_default() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public Map<String, Object> createMap() {
		Stack<Map> stack = new Stack<>();
		
		// Capacity 6 matches the six module entries. Keys such as noData and retry repeat across
		// modules but sit in separate maps, so each module keeps its own wording.
		stack.push(new LinkedHashMap<Object, Object>(6));
		Map G1 = stack.peek();//G上级
		
		stack.push(new LinkedHashMap<Object, Object>(21));
		G1.put("el-channel-rn", stack.peek());//G
		Map G11 = (Map) stack.peek();//G
		G11.put("channelNotFound", "您访问的频道不存在");
		G11.put("resourceNotFound", "您访问的资源不存在");
		G11.put("noData", "没有数据");
		G11.put("noDataTip", "偷懒君未添加相关内容哦!");
		G11.put("networkError", "网络出现故障");
		G11.put("uploadLog", "请上传日志帮助我们进一步分析问题");
		G11.put("retry", "重试");
		G11.put("loading", "正在加载中，请稍后...");
		G11.put("newest", "最新");
		G11.put("hottest", "最热");
		G11.put("recommend", "综合");
		G11.put("all", "全部");
		G11.put("waiting", "未开始");
		G11.put("doing", "进行中");
		G11.put("end", "已结束");
		G11.put("filter", "筛选");
		G11.put("cancel", "取消");
		G11.put("startFrom", "开始于: ");
		G11.put("endWhen", "结束于: ");
		G11.put("recommend_foryou", "为你推荐");
		G11.put("recommend_foot_tostudy", "推荐的都是精华，先去学习吧~");
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(7));
		G1.put("el-learningcard-rn", stack.peek());//G
		Map G12 = (Map) stack.peek();//G
		G12.put("experience", "免费体验");
		G12.put("period", "周期");
		G12.put("score", " 学分");
		// Leading spaces in values like this one, and the trailing ": " in startFrom, are part of
		// the stored text, so callers joining them with numbers get their spacing from here.
		G12.put("course", " 门课程");
		G12.put("hour", " 学时");
		G12.put("people", " 人");
		G12.put("unSupportResource", "暂不支持播放该类型资源");
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(21));
		G1.put("el-rank-rn", stack.peek());//G
		Map G13 = (Map) stack.peek();//G
		G13.put("loading", "加载中...");
		G13.put("hour", "时");
		G13.put("minute", "分");
		G13.put("second", "秒");
		G13.put("myRank", "我的排名: ");
		G13.put("studyScore", "学习成绩");
		G13.put("earnHour", "获得学时");
		G13.put("before", ",超过");
		G13.put("percentPeople", "%的人");
		G13.put("title", "学霸排行榜");
		G13.put("noData", "排行榜数据更新ing");
		G13.put("noDataTip", "请大家继续努力争取榜上有名");
		G13.put("networkError", "网络出现故障");
		G13.put("networkErrorTip", "请上传日志帮助我们进一步分析问题");
		G13.put("retry", "重试");
		G13.put("rankWeek", "周榜");
		G13.put("rankMonth", "月榜");
		G13.put("rankAll", "总榜");
		G13.put("rankPoint", "积分");
		G13.put("rankHour", "学时");
		G13.put("rankScore", "成绩");
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(1));
		G1.put("el-showwindow-rn", stack.peek());//G
		Map G14 = (Map) stack.peek();//G
		G14.put("more", "更多");
		
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(3));
		G1.put("el-subscription-rn", stack.peek());//G
		Map G15 = (Map) stack.peek();//G
		G15.put("title", "标题");
		G15.put("input", "输入");
		
		// subPage reuses the keys title and input with different text. Because it is its own
		// nested map, it does not overwrite G15's entries of the same names.
		stack.push(new LinkedHashMap<Object, Object>(2));
		G15.put("subPage", stack.peek());//G
		Map G151 = (Map) stack.peek();//G
		G151.put("title", "题目");
		G151.put("input", "输入答案");
		
		stack.pop();
		
		// This second pop closes el-subscription-rn after the one above closed subPage. Without
		// it, the final peek would return that module's map instead of the root, since el-tag-rn
		// is put into G1 directly.
		stack.pop();
		
		stack.push(new LinkedHashMap<Object, Object>(6));
		G1.put("el-tag-rn", stack.peek());//G
		Map G16 = (Map) stack.peek();//G
		G16.put("noData", "没有数据");
		G16.put("noDataTip", "偷懒君未添加相关内容哦!");
		G16.put("all", "全部");
		G16.put("reset", "重置");
		G16.put("ok", "完成");
		G16.put("back", "返回");
		
		stack.pop();
		
		// Returns the root holding all six modules, the only map left on the stack.
		return stack.peek();
	}
	
}
