/*
 * Builds, on each call to createMap, a new nested map whose single root key "native" holds a list
 * of 70 component descriptors. Each descriptor maps "android" to a class name string, "ios" to an
 * identifier and "component" to a nested map with "name" and "namespace", and a few also carry
 * "type". The method drives one local Stack with matched push and pop calls. A container is pushed
 * at the moment it is attached to its parent, filled while it sits on top, and popped when it is
 * complete, so every cast depends on the exact order of those calls. LinkedHashMap keeps keys in
 * the order they are put, and no state outlives a call.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonMapCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Implements the creator interface with one fixed tree. Nothing is read from files or arguments,
 * so changing the output means editing the push, put and pop sequence in createMap.
 */
public class G_app_announce implements IJsonMapCreator{
	/**
	 * Takes no arguments and sets no fields. The class holds no state, so one instance can serve
	 * any number of createMap calls.
	 */
	public G_app_announce() {
		// Boolean.FALSE unboxes to false, so this branch never runs and nothing is printed. The
		// line only names Hack, which still requires that type to be on the classpath for this
		// class to compile.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns a new tree on every call, so a caller may mutate the result without affecting later
	 * calls, and concurrent calls each use their own local stack. The shape is root {native:
	 * [entry, ...]}, where each entry is {android?, component: {name, namespace}, ios, type?}.
	 * Pushes and pops must stay balanced. An extra pop throws EmptyStackException. A missing pop
	 * leaves the wrong container on top, so a later cast throws ClassCastException.
	 */
	@Override
	public Map<String, Object> createMap() {
		// The top of the stack is always the container currently being filled.
		Stack<Object> stack = new Stack<Object>();
		// Creates the root map, sized for its one key, which brings the stack to depth 1. The next
		// line relies on Java evaluating the receiver stack.peek() before the argument
		// stack.push(...). Peek returns the root, then push puts the list on top and returns that
		// same list, so put stores it under "native" and leaves it as the new top. The list then
		// sits at depth 2, each entry at depth 3 and each entry's component map at depth 4.
		stack.push(new LinkedHashMap<String,Object>(1));
		((LinkedHashMap<String, Object>)stack.peek()).put("native", stack.push(new ArrayList<Object>(70)));
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.android.backpacksystem.activity.BackpackComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "backpack");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		// Closes the first component map, taking depth from 4 to 3, so the next put reaches the
		// entry map. Without this pop, "ios" would land inside the component map beside name and
		// namespace. Every entry repeats this step: push and fill the component map, pop, then add
		// the entry-level keys.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "BackpackComponent");
		
		// Closes the first entry, taking depth from 3 to 2, so the list is on top again. The next
		// line's add(stack.push(...)) appends a fresh entry map and makes it the top in one step,
		// using the same receiver-before-argument order as put. Entries appear in the list in the
		// order of these blocks, so moving a block changes the index a consumer sees.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "nd.erp.ERPComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "ERP");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		// Closes the second component map. Each entry map is created with capacity 3 to match
		// android, component and ios. That argument is only a sizing hint for LinkedHashMap, so a
		// wrong number never changes the stored data.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ERPComponent");
		
		// Ends entry 2. Because entry maps are LinkedHashMap, iterating one yields android,
		// component, ios in put order, and its component map yields name before namespace.
		// Anything that walks the tree, such as a JSON writer, sees keys in that order.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.android.module.fine.RecommendComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-fine");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component.fine");
		// The cast after this pop assumes a LinkedHashMap is on top. If pops drift by one, peek
		// returns the ArrayList instead, and the cast fails with ClassCastException at the first
		// put that follows.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ElearnFineRecommond2Component");
		
		// Ends entry 3. The Android strings are stored as plain text. This method never loads or
		// checks the named classes, so a misspelled class name is stored unchanged.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.googlemap.GoogleMapComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "thirdlib");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		// Nothing here enforces unique names or namespaces. Several entries share a namespace, and
		// the list would keep an exact duplicate entry as well, since only its position tells
		// entries apart.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CommonThirdComponent");
		
		// Ends entry 4. After entry n is closed the list holds exactly n maps, which gives a quick
		// way to count blocks against the 70 expected.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.android.ranking.RankingComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "pblrankinglist");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.pbl");
		// Keys are literal strings repeated in every block. A typo such as "namspace" would create
		// a separate key without any error, and readers looking up "namespace" would get null for
		// that entry.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "PBL_RankingList");
		
		// Ends entry 5. To remove an entry, delete everything from its add(stack.push(...)) line
		// through the pop that closes it. Removing only part of a block unbalances the stack for
		// every block after it.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.sdp.qa.SdkComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-qa");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		// LinkedHashMap keeps a key's first position when it is put again. If a block put
		// "android" twice, the second value would replace the first while the key stayed in its
		// original slot.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "Elearn_QAComponment");
		
		// Ends entry 6. A new entry must begin right after a pop that leaves the list on top, and
		// end with two pops, one for its component map and one for the entry itself.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.android.socialshare.config.ShareComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "socialShare");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		// Placing the "ios" put above this pop instead of below it would move that key into the
		// component map, at depth 4 rather than 3.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "SocialShareComponent");
		
		// Ends entry 7. The eighth entry has no "android" key, only component, ios and type, so
		// get("android") on it returns null. Code reading the list cannot assume every entry names
		// an Android class.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "aggregationsearchcomponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		// Closes entry 8's component map. The entry then receives "ios" and a "type" of "library",
		// three keys in all, matching the capacity 3 it was pushed with.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "AggregateSearchComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("type", "library");
		
		// Ends entry 8. The entries that follow return to the android, component, ios shape until
		// the fifty-seventh.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.video.player.VideoPlayerComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "video");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.hy.android.video");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ElearnVideoComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.pbl.pblcomponent.base.LifeComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "pblcomponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.pbl");
		// Trace for entry 10: before its block the stack is [root, list]. The add(push(entry))
		// call gives [root, list, entry], and put("component", push(comp)) gives [root, list,
		// entry, comp]. This pop returns to [root, list, entry], the "ios" put lands in entry, and
		// the next pop restores [root, list].
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "pbl_component");
		
		// Ends entry 10, so the list now has ten maps. The nesting never goes deeper than four
		// containers anywhere in the method.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.android.module.cloudatlas.CloudAtlasComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloud-atlas-component-bussiness");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component.cloudatlas");
		// The stack is declared as Stack<Object>, so peek always returns Object. Each put or add
		// therefore needs an explicit cast to the container type the block expects on top.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CloudAltasComponent");
		
		// Ends entry 11. No value in the tree is null. Optional data is expressed by leaving a key
		// out, so containsKey and get(...) != null agree for every entry.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.module_im.appFactoryComponent.IMComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "im");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "IMSComponent");
		
		// Ends entry 12. The "ios" value is an independent string for each entry. Nothing derives
		// it from the Android class name or the component name, so each must be edited on its own.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.cs.CsComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "cscom");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.library");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CSComponent");
		
		// Ends entry 13. The component map is always created with capacity 2, exactly its two
		// keys, and that holds for every entry including the ones without "android".
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.erp.esop.CloudEsopComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloudoffice-esop");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "AEAAComponent");
		
		// Ends entry 14. The list was created with capacity 70, but that is not a limit. Adding a
		// seventy-first block would simply let the ArrayList grow.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.sign.SignComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "sign");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CloudSignInComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.setting.guide.SettingComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "appsetting");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "AppSettingComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.ele.android.coin.certificate.main.CoinCertificateComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-coin-certificate");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "elearn_couponComponent");
		
		// Ends entry 17, with the list holding seventeen maps at depth 2.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.me.CloudMeComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloudoffice-me");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CloudOfficeMeComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.chatrecord.ChatrecordComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "communication");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CommunicateRecordComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.social.component.news.NewsComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "news");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "NewsComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.course.CourseComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-course");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ElearnCourse2Component");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "nd.sdp.cloudoffice.yellowpages.TheComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "yellowpages");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "nd.sdp.cloudoffice");
		// Closes entry 22's component map. Its namespace has no "com." prefix, unlike most others.
		// Namespaces are stored exactly as written, and nothing normalizes or compares them.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "co_yellowpages_ios");
		
		// Ends entry 22. Its Android class simple name, TheComponent, is reused by two later
		// entries. Only the package part of the stored string tells those three apart, which is
		// why the full name is kept.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.enroll.EnrollComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearn-enroll");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ElearnEnroll2Component");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.android.module.mutual.MutualComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.hy");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ELMUCComplexTab");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.configs.ConfigsComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-configs");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ElearningConfigManager");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.hrprofile.HrprofileComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "hrprofile");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "HRProfileComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.weibo.WeiboComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "weibo");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "MicroBlogComponent");
		
		// Ends entry 27, with depth back to 2 and the list holding twenty-seven maps.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.erp.cloudoffice.CloudHomeComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloudwork");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CloudWorkComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.android.elesubscription.component.EleSubscriptionComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-subscription");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "EleSubscriptionComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.e.exam.center.main.ExamCenterComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "exam-center");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.elearning");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "elearn_assessmentComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.ele.android.exp.main.ExamPlayerComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-exam-player");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "Elearning_EXPComponent");
		
		// Ends entry 31. Every block from here to entry 56 has the same nine-line shape: add,
		// android, component push, name, namespace, pop, ios, blank line, pop.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdf.activityui.ActiveComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "activity");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ActivityComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.elearning.compulsorynew.CompulsoryComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-compulsory-learning-business");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ElearnN_forceComponment");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.android.u.tast.lottery.activity.LotteryComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "lottery");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "LotteryComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.module_collections.CollectionsComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "collection");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CollectionComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.uc.UcComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "uc_component");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "UCComponent");
		
		// Ends entry 36. The list now holds thirty-six maps.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.component.MainComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "main_component");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.smartcan.appfactory");
		// Closes entry 37's component map. Its namespace matches the package prefix of this class,
		// but that is only a string stored like any other, and no lookup happens here.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "APFMainComponent");
		
		// Ends entry 37. The root map still has only the "native" key. Every block adds to the
		// list, never to the root.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.invite.InviteStaffComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "invite");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "InviteComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.erp.todo.ERPTodoComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "todo");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.erp");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ToDoComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.erp.schedule.ERPScheduleComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "timetable");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.erp");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ScheduleComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.android.abi.AbiManagementComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "contact-export");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ContactsExportComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.qrcode.module.QRCodeComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "qr-code");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "QRCodeComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.enterprise.file.EnterpriseFileComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "filelibrary");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CorpFileLibraryComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.ele.act.EleActComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-act");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ElearnActComponent");
		
		// Ends entry 44. The last pop of each block leaves the list on top, which the cast to
		// ArrayList on the next add requires.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.ele.android.note.NoteComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-note");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ENTNoteComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.android.flower.FlowerComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "flower");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "SendFlowerComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.social.lbs.component.LbsCompontent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "lbs");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "LBSComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.crm.CustomerComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "customer");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CloudCustomerComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloud.org.CoOrgComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "org");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CPOrganizationComponent");
		
		// Ends entry 49, and the next block is the fiftieth.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.contractmanagement.ContractComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "contractmanagement");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ContractManagementComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.announcement.component.AnnounceComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "announcement");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "AnnouncementComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.product.ProductComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "product");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ProductListComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.ele.exam.ExamComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "e-exam");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.hy");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "elearn_examComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.component.crashreport.library.component.CrashReportComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "crashreport");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "QMComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.joblog.JoblogComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "joblog");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CloudLogComponent");
		
		// Ends entry 55. Entry 56 follows; its Android class lives in a package that does not
		// match its namespace string.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "nd.sdp.cloudoffice.hr.stat.TheComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "hr-stat");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		// Closes entry 56's component map. Its namespace "com.nd.cloudoffice" differs from its
		// Android class package, which shows the namespace value is independent of where the class
		// lives.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "co_ehrcharts_iOS");
		
		// Ends entry 56. Entry 57, like entry 8, has no "android" key and is marked with "type"
		// set to "library".
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "mui-audio");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		// Closes entry 57's component map. Its "ios" and "type" puts go into the entry map at
		// depth 3, giving three keys.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "MUIAudioView");
		((LinkedHashMap<String, Object>)stack.peek()).put("type", "library");
		
		// Ends entry 57. Entry 58 is the only entry pushed with capacity 4, because it carries all
		// four keys: android, component, ios and type.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(4)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.userinfoview.group.UserInfoGroupViewComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "userinfo-view-single-app");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		// Closes entry 58's component map. Both "ios" and "type" follow it at entry level.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "UserViewGroupComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("type", "library");
		
		// Ends entry 58. "type" appears on exactly three entries, the 8th, 57th and 58th, so
		// readers must treat it as optional.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.android.sdp.netdisk.NetdiskComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "netdisk");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "YunPanComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.elearning.mystudy.EleMyStudyComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-my-study");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "Elearn_my_studyComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.android.opencourses.OpenCoursesComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "open-courses");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "ELearnOpenCourse2Component");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "nd.sdp.cloudoffice.hr.contract.TheComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "hr-contract");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		// Closes entry 62's component map. Its Android class is the third one whose simple name is
		// TheComponent, with a package differing from the other two.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "co_hrcontract_iOS");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.COAccountComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "account");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CloudLoginComponent");
		
		// Ends entry 63. Entry 64 is pushed with capacity 2 because it holds only component and
		// ios, with neither android nor type.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "common_skin_component");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
		// Closes entry 64's component map. After the ios put, this entry has two keys, and
		// get("android") and get("type") on it both return null.
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CommonSkinComponent");
		
		// Ends entry 64. The remaining six entries all use the three-key shape.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.smartcan.appfactoryjssdk.JsSdkComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "jssdk");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.appfactory");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "APFJavascriptSDKComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.sdp.android.module.dataanalytics.DataAnalyticsComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "data_analysis_component");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "DAComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.hy.android.e.train.certification.library.TrainCertificationComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "train");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.elearning");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "elearn_traincertComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.cloudoffice.business.BusinessComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "business");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "BusinessComponent");
		
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.module_cloudalbum.CloudalbumComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloudalbum");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "CloudPhotoAlbumComponent");
		
		// Ends entry 69. The next block is the seventieth and last, which fills the list to its
		// initial capacity.
		stack.pop();
		((ArrayList<Object>) stack.peek()).add( stack.push(new LinkedHashMap<String,Object>(3)));
		((LinkedHashMap<String, Object>)stack.peek()).put("android", "com.nd.guide.GuideComponent");
		((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String,Object>(2)));
		((LinkedHashMap<String, Object>)stack.peek()).put("name", "greenhandguide");
		((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
		stack.pop();
		((LinkedHashMap<String, Object>)stack.peek()).put("ios", "GreenHandGuideComponent");
		
		// Ends entry 70, leaving the stack as [root, list].
		stack.pop();
		// Pops the list and returns the root through peek rather than pop. The stack is discarded
		// with the call, so nothing else sees the element left on it. The unchecked cast holds
		// because the bottom element was pushed as a LinkedHashMap<String,Object>, and
		// root.get("native") is the 70-element list.
		stack.pop();return (Map<String, Object>) stack.peek();
	}

}
