/*
 * Builds, on each call, a fresh ArrayList of component descriptors made only of LinkedHashMaps,
 * ArrayLists, Strings and Longs, shaped like a JSON array of objects. Every descriptor has a
 * "component" map (name, namespace) and a "type" list of platform kinds. It also has one map per
 * platform key, holding a class string under native keys or build_time and npm under react keys. A
 * local Stack holds the chain of open containers: each new one is added to the top container and
 * pushed in one expression, filled through peek, then popped. Pushes and pops must balance per
 * block so the closing peek finds the root list alone.
 */
package com.nd.smartcan.appfactory.generate;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IJsonListCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Stack;

/**
 * Declares no fields, so instances share no state and every createList call works only on objects
 * it creates itself; createList is the only method it defines.
 */
public class G_app_components implements IJsonListCreator {

    /**
     * Takes no arguments and sets up no state; all building happens later inside createList, so
     * constructing an instance is cheap and has no effect on any list already returned.
     */
    public G_app_components() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Fills the root list with 84 descriptor maps, one per brace block, in the order the blocks
     * appear, then hands back the root. Callers get new mutable objects on each call, so changing
     * a returned list or map does not affect later calls. Nothing is read from outside, so there
     * is no input that can fail. An imbalance of push and pop introduced while editing can surface
     * as a ClassCastException or EmptyStackException, because every access goes through a cast of
     * peek.
     */
    @Override
    public ArrayList<Object> createList() {
        // The stack holds the path from the root list down to the container being filled: depth 1
        // between entries, 2 while an entry's own keys are written, 3 inside a component, platform
        // or type container, and never deeper. Stack is a synchronized Vector subclass, but this
        // object never leaves the method, so only the calling thread touches it.
        Stack<Object> stack = new Stack<Object>();
        // ArrayList<T>
        stack.push(new ArrayList<Object>(84));
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "backpack");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                // The put that created the component map worked because Java evaluates the
                // receiver (peek, here the entry map) before the argument (push), and push returns
                // the object it pushed; one expression therefore both stored the new map under its
                // key and made it the top. Popping here puts the entry map back on top, so the
                // next put lands in the entry. Without this pop, native-android would become a key
                // inside the component map.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.android.backpacksystem.activity.BackpackComponent");
                }
                // Closes the native-android map after its single class key, BackpackComponent with
                // its package path; the stack goes from [root, entry, platform map] back to [root,
                // entry] before native-ios is put.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "BackpackComponent");
                }
                // The native-ios class is a bare name with no package path, unlike the Android
                // string; the two are separate literals in separate maps, and nothing in this
                // method compares them.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // The type list was created with capacity 2 and receives exactly two strings, so
                // it never grows. Its order (native-ios, then native-android) is the reverse of
                // the order the two platform keys were put, and LinkedHashMap keeps insertion
                // order, so walking the map keys and walking type see the platforms in opposite
                // orders.
                stack.pop();
            }
            // Ends entry 1 (index 0). Only the root list is left on the stack, which is the state
            // every following block expects when its first peek is cast to ArrayList. The entry
            // map was added to the list when it was created, before its keys were filled, so the
            // list's reference sees every later put.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ERP");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                // Before this pop the stack is [root, entry, component]; after it, [root, entry].
                // That is why the next put makes native-android a sibling of component rather than
                // a child of it.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "nd.erp.ERPComponent");
                }
                // The Android class here is a short package path ending in ERPComponent. Each
                // platform map was created with capacity 1, which only sizes its table and sets no
                // limit on how many keys it may take.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ERPComponent");
                }
                // The iOS side names ERPComponent, the same simple name as the Android class; the
                // two strings are separate literals, so renaming one leaves the other untouched.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 2 (index 1) is complete and the root list is alone on the stack again. The
            // name is stored in uppercase exactly as written; nothing in this method lowercases,
            // trims or otherwise normalises names or namespaces.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-fine");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component.fine");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.android.module.fine.RecommendComponent");
                }
                // The Android class for ele-fine is RecommendComponent, whose simple name shares
                // nothing with the component name; only the grouping inside this descriptor ties
                // the class to ele-fine.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ElearnFineRecommond2Component");
                }
                // The iOS class string for the same entry is longer and worded differently from
                // the Android one, so platforms need not use matching class names. The pop returns
                // to the entry map so type can be put next.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 3 (index 2) closes. Its namespace has one more dotted segment than the
            // namespaces of the first two entries; namespaces are free strings here, and nothing
            // requires a shared prefix or depth.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "thirdlib");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.googlemap.GoogleMapComponent");
                }
                // The thirdlib Android class names a map component in a cloudoffice package, while
                // the iOS key below holds CommonThirdComponent. The platform maps are written
                // independently and neither is checked against the other.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CommonThirdComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // Type still names both native kinds. It is a literal list, so if a platform block
                // above were removed, this list would keep naming that platform until edited by
                // hand; type is never derived from which keys were put.
                stack.pop();
            }
            // Entry 4 (index 3) closes and depth returns to 1, the state the next block needs
            // before its first cast of peek to ArrayList.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "pblrankinglist");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.pbl");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.android.ranking.RankingComponent");
                }
                // For pblrankinglist the Android class is RankingComponent. Each platform map
                // holds just this one class key, so this descriptor has a single-entry map for
                // each native platform.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "PBL_RankingList");
                }
                // The iOS value PBL_RankingList uses underscores and drops the Component suffix;
                // values are copied as written, so naming styles differ freely between entries and
                // between platforms.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 5 (index 4) ends. It shares the namespace string com.nd.pbl with entry 10. The
            // list is kept in block order and is neither sorted nor grouped by namespace, so
            // related entries can sit far apart.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-qa");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.sdp.qa.SdkComponent");
                }
                // The Android class for ele-qa is SdkComponent; component name and class name
                // share no wording, so this descriptor is the only place the pairing is recorded.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "Elearn_QAComponment");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 6 (index 5) ends with the stack at depth 1. Its namespace,
            // com.nd.sdp.component, is reused by many later entries such as ele-channel,
            // elearning-course and imagepicker, so a namespace alone does not pick out one
            // descriptor.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "socialShare");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.android.socialshare.config.ShareComponent");
                }
                // socialShare keeps a camel-case name, unlike most entries; names are
                // case-sensitive strings stored unchanged. The Android class here is
                // ShareComponent inside a config package.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "SocialShareComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 7 (index 6) closes. Like entries 1, 2 and 12, it sits in namespace
            // com.nd.social; the namespace value is repeated as a literal in each block, not
            // shared through a constant.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "aggregationsearchcomponent");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The native-android class for this entry is the empty string. The key and its map
                // are still created, so this descriptor carries a native-android key with an empty
                // class value rather than leaving the key out.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "AggregateSearchComponent");
                }
                // The iOS side, by contrast, names AggregateSearchComponent, so the two platform
                // maps of one descriptor can differ in whether their class string is empty.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(3)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // This type list has three elements, so it is created with capacity 3 and never
                // grows. Its middle element, library, has no matching key in the map: type can
                // name kinds that have no platform block of their own.
                stack.pop();
            }
            // Entry 8 (index 7) is the first with a three-element type list, yet its map still has
            // the usual four keys: component, native-android, native-ios and type.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "video");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.hy.android.video");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.video.player.VideoPlayerComponent");
                }
                // The video entry's Android class is VideoPlayerComponent. Its namespace is itself
                // a package-like path, and the Android class string begins with that same path.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ElearnVideoComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 9 (index 8) closes; its iOS class is ElearnVideoComponent. The namespace being
            // a prefix of the Android class path is only a property of these literals; nothing in
            // this method depends on it.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "pblcomponent");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.pbl");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.pbl.pblcomponent.base.LifeComponent");
                }
                // The Android class is LifeComponent under a base package; the iOS key below holds
                // pbl_component, in lowercase with an underscore.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "pbl_component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 10 (index 9) ends. Its name differs from entry 5's though both share one
            // namespace, so within that namespace the name alone tells the two descriptors apart.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloud-atlas-component-bussiness");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component.cloudatlas");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.android.module.cloudatlas.CloudAtlasComponent");
                }
                // cloud-atlas-component-bussiness is a hyphenated name; the Android class
                // CloudAtlasComponent is nested under a module path, and the whole dotted path is
                // one string.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CloudAltasComponent");
                }
                // The iOS class string is independent of the Android one; this method never
                // compares the two or derives one from the other.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 11 (index 10) closes. Its namespace has five dotted segments, like entry 3's;
            // namespace length has no effect on how the stack walks the structure.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "im");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.module_im.appFactoryComponent.IMComponent");
                }
                // For im, the Android class lives in an appFactoryComponent package and is named
                // IMComponent; the iOS side uses IMSComponent, a different simple name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "IMSComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // The type list for im is the usual pair of native kinds in iOS-then-Android
                // order, so its capacity of 2 is exact.
                stack.pop();
            }
            // Entry 12 (index 11) closes and the root list is on top again; the next block is the
            // first descriptor with only three keys.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(3)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "mui-hybridwebcontroller");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                // This entry map was created with capacity 3 because it receives three keys:
                // component, native-ios and type. After this pop the next put goes straight to
                // native-ios; there is no native-android block at all.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty here, so this descriptor carries no non-empty class
                // string on any platform; only its name, namespace and type identify it.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                }
                // Type pairs native-ios with library. Unlike entry 8, library comes last and
                // native-android is absent from both the keys and the list, so here keys and type
                // agree on platforms.
                stack.pop();
            }
            // Entry 13 (index 12) closes. Because native-android is absent from this map, a get
            // for that key returns null, whereas the same get on entry 8 returns an empty string.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "cscom");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.library");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.cs.CsComponent");
                }
                // cscom sits in namespace com.nd.sdp.library; its Android class is CsComponent,
                // and its iOS class below differs from it only in letter case.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CSComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 14 (index 13) returns to the full four-key layout with non-empty class strings
            // on both platforms, and the stack is back at depth 1.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloudoffice-esop");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.erp.esop.CloudEsopComponent");
                }
                // The Android class CloudEsopComponent sits under an erp package even though the
                // namespace string is com.nd.cloudoffice; package paths and namespaces are
                // separate strings and need not agree.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "AEAAComponent");
                }
                // AEAAComponent is the iOS class for this entry; its simple name shares no wording
                // with the Android class, so only this descriptor links the two.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 15 (index 14) closes. No descriptor nests more than two levels below the root
            // list, which is why the stack never holds more than three containers anywhere in this
            // method.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "sign");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.sign.SignComponent");
                }
                // For sign, the Android class SignComponent shares the cloudoffice segment with
                // the namespace; the iOS class follows on the next key.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CloudSignInComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 16 (index 15) closes. The next block is another three-key descriptor, so its
            // entry map capacity drops to 3.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(3)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ui-qrcode");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                // ui-qrcode is a three-key descriptor with no native-android key, yet its
                // namespace com.nd.sdp.component is also used by entries that do have Android
                // classes, so namespace does not tell which platforms a descriptor has.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class string is empty, as in entry 13.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                }
                // Type is native-ios then library, capacity 2 exactly. ui-qrcode and entry 54,
                // qr-code, are distinct names, and the list never deduplicates, so both
                // descriptors are returned.
                stack.pop();
            }
            // Entry 17 (index 16) ends; after this pop, peek returns the root list.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "appsetting");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.setting.guide.SettingComponent");
                }
                // appsetting's Android class is SettingComponent in a guide package, while the iOS
                // class below is AppSettingComponent; the two simple names differ only by the App
                // prefix.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "AppSettingComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 18 (index 17) closes. Between blocks nothing but the root list is on the
            // stack, so a whole block can be moved as a unit without changing stack behaviour;
            // only the list order changes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-coin-certificate");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.ele.android.coin.certificate.main.CoinCertificateComponent");
                }
                // The Android class CoinCertificateComponent sits in a main package; the
                // hyphenated component name is never parsed by this method.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "elearn_couponComponent");
                }
                // The iOS name for the same entry uses different wording from the Android class;
                // the two are never cross-checked.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 19 (index 18) closes. Its type list, like most, is created with capacity 2
            // because it receives exactly two elements.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloudoffice-me");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.me.CloudMeComponent");
                }
                // CloudMeComponent is the Android class and CloudOfficeMeComponent the iOS one;
                // both are non-empty, making this an ordinary two-platform native entry.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CloudOfficeMeComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 20 (index 19) ends. The next block is another where both native keys exist but
            // both class strings are empty.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "flashchat");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // flashchat stores an empty Android class, just as entry 8 did.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty as well, so neither platform map names a class. The maps
                // are still created and popped in the usual order, which keeps the stack depth
                // correct for the type key.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(3)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // Three type elements mean capacity 3; the order native-ios, library,
                // native-android matches entry 8's list exactly.
                stack.pop();
            }
            // Entry 21 (index 20) closes and the root list is on top again.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "communication");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.chatrecord.ChatrecordComponent");
                }
                // communication maps to ChatrecordComponent on Android, and the iOS class below is
                // CommunicateRecordComponent; neither simple name matches the component name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CommunicateRecordComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // The two-element type list is finished; this pop returns to the entry map so the
                // next pop can close the entry.
                stack.pop();
            }
            // Entry 22 (index 21) closes. Deleting this pop would leave the entry map on top, and
            // the next block's cast to ArrayList would throw. Deleting the type pop above would
            // leave the type list on top, so the next descriptor would silently be added inside
            // this type list instead of the root.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "news");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.social.component.news.NewsComponent");
                }
                // For news, the Android class is NewsComponent in a component.news package, and
                // the iOS key below uses the very same simple name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "NewsComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 23 (index 22) closes; its two platform class strings share a simple name but
            // live in separate maps.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-course");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.course.CourseComponent");
                }
                // CourseComponent is the Android class; the iOS side has a numbered name. Both are
                // plain strings, and nothing here checks either against a loaded class.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ElearnCourse2Component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 24 (index 23) closes with the stack back to depth 1.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "yellowpages");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "nd.sdp.cloudoffice");
                }
                // The yellowpages namespace is nd.sdp.cloudoffice, without the com. prefix most
                // other namespaces have; it is stored as given.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "nd.sdp.cloudoffice.yellowpages.TheComponent");
                }
                // The Android class ends in TheComponent, a simple name that also appears for
                // hr-stat (entry 68) and hr-contract (entry 75) under different packages, so only
                // the full dotted string tells these three apart.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "co_yellowpages_ios");
                }
                // The iOS value co_yellowpages_ios is lowercase with underscores, unlike the
                // Android class.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 25 (index 24) closes; the next block is another three-key, iOS-only
            // descriptor.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(3)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "inputpanel");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                // inputpanel's entry map has capacity 3 since it gets component, native-ios and
                // type; no native-android key is created.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty, like entries 13 and 17.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                }
                // Type mentions native-ios and library only, so the platform keys and type agree
                // for this entry.
                stack.pop();
            }
            // Entry 26 (index 25) closes; the next block introduces the react keys.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-channel");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                // ele-channel has no native keys at all. Its platform maps are react-android and
                // react-ios, each created with capacity 2 for build_time and npm.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("react-android", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // react-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("build_time", 1502955471102L);
                    ((LinkedHashMap<String, Object>)stack.peek()).put("npm", "\"@sdp.nd/el-channel-rn\":\"0.8.4\"");
                }
                // The build_time literal needs its L suffix because the value is larger than
                // Integer.MAX_VALUE (2147483647) and would not compile as an int; put autoboxes it
                // to a Long. The npm value is one string with escaped quotes, holding a quoted
                // package name, a colon and a quoted version: a JSON-like fragment, not a nested
                // map.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("react-ios", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // react-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("build_time", 1502955471102L);
                    ((LinkedHashMap<String, Object>)stack.peek()).put("npm", "\"@sdp.nd/el-channel-rn\":\"0.8.4\"");
                }
                // react-ios gets its own new map with the same two values rather than a shared
                // reference to the react-android map, so changing one map in the returned data
                // leaves the other as it was.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("react-ios");
                    ((ArrayList<Object>)stack.peek()).add("react-android");
                }
                // Type names react-ios then react-android, keeping the iOS-first order of the
                // native entries; no native kind appears, which matches the keys.
                stack.pop();
            }
            // Entry 27 (index 26) closes. Unlike the native entries, its platform maps hold a Long
            // (build_time) beside a String, so map values in this list are not all strings.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearn-enroll");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.enroll.EnrollComponent");
                }
                // Back to native keys: EnrollComponent is the Android class for elearn-enroll, and
                // the iOS class below carries a numbered name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ElearnEnroll2Component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 28 (index 27) closes with both platforms named by non-empty classes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "muitiplephoto");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                // muitiplephoto follows the pattern of entry 21: both native keys are created with
                // empty class strings, and the type list adds library.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty too. Like every inner pop, this one must come before the
                // next sibling key is put, or that key would be written into this platform map.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(3)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // A three-element list (native-ios, library, native-android) with capacity 3.
                stack.pop();
            }
            // Entry 29 (index 28) closes, with the root list on top.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.hy");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.android.module.mutual.MutualComponent");
                }
                // The elearning entry's Android class is MutualComponent, whose name does not echo
                // the component name; its namespace com.nd.hy is shared with entry 65, e-exam.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ELMUCComplexTab");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 30 (index 29) closes. Its iOS class, ELMUCComplexTab, lacks the Component
            // suffix, which this method neither requires nor checks.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-rank");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("react-android", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // react-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("build_time", 1502955471102L);
                    ((LinkedHashMap<String, Object>)stack.peek()).put("npm", "\"@sdp.nd/el-rank-rn\":\"0.1.2\"");
                }
                // ele-rank mirrors ele-channel: a react-android map with the same build_time
                // literal and an npm fragment naming this entry's own package and version.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("react-ios", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // react-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("build_time", 1502955471102L);
                    ((LinkedHashMap<String, Object>)stack.peek()).put("npm", "\"@sdp.nd/el-rank-rn\":\"0.1.2\"");
                }
                // The react-ios map repeats both values; the two maps are distinct objects even
                // though their contents are equal.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("react-ios");
                    ((ArrayList<Object>)stack.peek()).add("react-android");
                }
                // Type is react-ios then react-android, with capacity 2.
                stack.pop();
            }
            // Entry 31 (index 30) closes. It and entry 27 are the react-only descriptors, with no
            // native class anywhere.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-configs");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.configs.ConfigsComponent");
                }
                // ConfigsComponent is the Android class, kept with its full package path in one
                // string; the iOS class below ends in Manager, so class strings follow no suffix
                // rule.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ElearningConfigManager");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 32 (index 31) closes at depth 1, ready for the next block's cast of peek to
            // ArrayList.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "hrprofile");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.hrprofile.HrprofileComponent");
                }
                // HrprofileComponent (Android) and HRProfileComponent (iOS) differ only in letter
                // case; as Java strings they are unequal, and each is kept in its own map.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "HRProfileComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 33 (index 32) closes; the next two blocks both store empty class strings on
            // both platforms.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "audiorecordingview");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The Android class for audiorecordingview is empty; the map is still pushed,
                // filled and popped like any other.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty as well.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(3)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // Three-element type list with capacity 3, in the same order as entries 8, 21 and
                // 29.
                stack.pop();
            }
            // Entry 34 (index 33) closes with the stack back at the root.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "imagepicker");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                // imagepicker differs from entry 34 only in its name: same namespace, same empty
                // class strings, same type list.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(3)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // Type again places library between the two native kinds.
                stack.pop();
            }
            // Entry 35 (index 34) closes at depth 1.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "weibo");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.weibo.WeiboComponent");
                }
                // This entry's Android class lives in a package named after the component, while
                // the iOS key below uses a different descriptive name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "MicroBlogComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 36 (index 35) closes with the standard two native platforms.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloudwork");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.erp.cloudoffice.CloudHomeComponent");
                }
                // cloudwork maps to CloudHomeComponent on Android under an erp package; the iOS
                // class below is CloudWorkComponent.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CloudWorkComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 37 (index 36) closes; the next block is again iOS-only with three keys.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(3)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "mui-cordovadeviceapi");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                // Three-key entry: after this pop, only native-ios and type follow.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty; with no native-android key either, this descriptor names
                // no class at all.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                }
                // native-ios plus library, with capacity 2.
                stack.pop();
            }
            // Entry 38 (index 37) closes; the next block is the largest descriptor, with six keys.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(6)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-subscription");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                // ele-subscription's entry map was created with capacity 6 because it receives six
                // keys: component, both native maps, both react maps and type.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.android.elesubscription.component.EleSubscriptionComponent");
                }
                // The native Android class is EleSubscriptionComponent; its native-ios sibling
                // comes next, before the react maps.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "EleSubscriptionComponent");
                }
                // After this pop the entry map is on top again, so the react-android put below
                // lands beside the native keys, not inside them.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("react-android", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // react-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("build_time", 1502955471102L);
                    ((LinkedHashMap<String, Object>)stack.peek()).put("npm", "\"@sdp.nd/el-subscription-rn\":\"0.0.18\"");
                }
                // The react maps here use the same build_time literal as entries 27 and 31 but an
                // npm fragment naming this entry's own package and version.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("react-ios", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // react-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("build_time", 1502955471102L);
                    ((LinkedHashMap<String, Object>)stack.peek()).put("npm", "\"@sdp.nd/el-subscription-rn\":\"0.0.18\"");
                }
                // react-ios is a separate map with contents equal to react-android's.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(4)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("react-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                    ((ArrayList<Object>)stack.peek()).add("react-android");
                }
                // Type has four elements (native-ios, react-ios, native-android, react-android),
                // interleaving iOS and Android kinds, while the keys were put native-android,
                // native-ios, react-android, react-ios. Capacity 4 is exact.
                stack.pop();
            }
            // Entry 39 (index 38) closes; it is the only descriptor carrying both native and react
            // platform maps.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "exam-center");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.elearning");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.e.exam.center.main.ExamCenterComponent");
                }
                // exam-center is in namespace com.nd.elearning, shared with entry 80 (train); the
                // Android class is ExamCenterComponent in a main package.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "elearn_assessmentComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 40 (index 39) closes with a two-element native type list.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-exam-player");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.ele.android.exp.main.ExamPlayerComponent");
                }
                // ExamPlayerComponent is the Android class; the iOS key below uses an underscored,
                // abbreviated name instead.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "Elearning_EXPComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 41 (index 40) closes; the next block is iOS-only.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(3)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "mui-imagecropper");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                // Three-key descriptor in namespace com.nd.social, the same namespace the other
                // iOS-only mui- entries use.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                }
                // native-ios and library, with capacity 2.
                stack.pop();
            }
            // Entry 42 (index 41) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "activity");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdf.activityui.ActiveComponent");
                }
                // activity's Android class is ActiveComponent, while the iOS key below holds
                // ActivityComponent; the two strings are never compared.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ActivityComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 43 (index 42) closes at depth 1.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "mui-videocontroller");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                // Unlike the three-key mui- entries, mui-videocontroller gets four keys, including
                // a native-android map.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // Its Android class is empty.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // Its iOS class is empty as well.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(3)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // A three-element type list that includes library and native-android, matching the
                // platform keys above.
                stack.pop();
            }
            // Entry 44 (index 43) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-compulsory-learning-business");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.elearning.compulsorynew.CompulsoryComponent");
                }
                // CompulsoryComponent sits in a compulsorynew package; the dotted string is stored
                // whole.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ElearnN_forceComponment");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 45 (index 44) closes; its long hyphenated name is stored like any other and
            // has no effect on map sizing.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "lottery");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.android.u.tast.lottery.activity.LotteryComponent");
                }
                // The Android class LotteryComponent and the iOS class below share the same simple
                // name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "LotteryComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 46 (index 45) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "collection");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.module_collections.CollectionsComponent");
                }
                // collection maps to CollectionsComponent on Android (plural) and
                // CollectionComponent on iOS (singular); as strings they differ by one letter.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CollectionComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 47 (index 46) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "uc_component");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.uc.UcComponent");
                }
                // uc_component, with an underscore, is in namespace com.nd.sdp, which it shares
                // with contact-export, common_skin_component and data_analysis_component.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "UCComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 48 (index 47) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "main_component");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.smartcan.appfactory");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.component.MainComponent");
                }
                // main_component uses namespace com.nd.smartcan.appfactory, matching the leading
                // segments of this class's own package; the Android class is MainComponent.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "APFMainComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 49 (index 48) closes. It holds no special place in the list: position comes
            // only from block order.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "invite");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.invite.InviteStaffComponent");
                }
                // InviteStaffComponent on Android, InviteComponent on iOS; the names differ, but
                // the pairing holds only inside this descriptor.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "InviteComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 50 (index 49) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "todo");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.erp");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.erp.todo.ERPTodoComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ToDoComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 51 (index 50) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "timetable");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.erp");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.erp.schedule.ERPScheduleComponent");
                }
                // timetable's Android class is ERPScheduleComponent, in a schedule package rather
                // than one named for timetable; the iOS class is ScheduleComponent.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ScheduleComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 52 (index 51) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "contact-export");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.android.abi.AbiManagementComponent");
                }
                // contact-export maps to AbiManagementComponent on Android; the class name bears
                // no plain relation to the component name, so this descriptor is the only record
                // of that pairing.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ContactsExportComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 53 (index 52) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "qr-code");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.qrcode.module.QRCodeComponent");
                }
                // qr-code's Android class is QRCodeComponent, and the iOS key below uses the same
                // simple name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "QRCodeComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 54 (index 53) closes. It coexists with entry 17 (ui-qrcode): the names differ,
            // and the list keeps every entry regardless.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "filelibrary");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.enterprise.file.EnterpriseFileComponent");
                }
                // EnterpriseFileComponent on Android and CorpFileLibraryComponent on iOS;
                // filelibrary matches neither simple name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CorpFileLibraryComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 55 (index 54) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "elearning-act");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.ele.act.EleActComponent");
                }
                // EleActComponent on Android and ElearnActComponent on iOS; the prefixes differ
                // while the rest matches.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ElearnActComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 56 (index 55) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-note");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.ele.android.note.NoteComponent");
                }
                // NoteComponent on Android and ENTNoteComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ENTNoteComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 57 (index 56) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "flower");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.android.flower.FlowerComponent");
                }
                // FlowerComponent on Android and SendFlowerComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "SendFlowerComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 58 (index 57) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "lbs");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.social.lbs.component.LbsCompontent");
                }
                // The Android class for lbs sits in a component package and is stored character
                // for character as written; the iOS name below is LBSComponent.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "LBSComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 59 (index 58) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "customer");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.crm.CustomerComponent");
                }
                // CustomerComponent under a crm package on Android; the iOS class is
                // CloudCustomerComponent.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CloudCustomerComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 60 (index 59) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "org");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloud.org.CoOrgComponent");
                }
                // CoOrgComponent is the Android class; the iOS key below holds
                // CPOrganizationComponent.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CPOrganizationComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 61 (index 60) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "contractmanagement");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.contractmanagement.ContractComponent");
                }
                // ContractComponent on Android and ContractManagementComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ContractManagementComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 62 (index 61) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "announcement");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.announcement.component.AnnounceComponent");
                }
                // AnnounceComponent on Android, in a component subpackage; AnnouncementComponent
                // on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "AnnouncementComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 63 (index 62) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "product");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.product.ProductComponent");
                }
                // ProductComponent on Android and ProductListComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ProductListComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 64 (index 63) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "e-exam");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.hy");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.ele.exam.ExamComponent");
                }
                // e-exam's Android class is ExamComponent; the namespace com.nd.hy is shared with
                // entry 30.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "elearn_examComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 65 (index 64) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "crashreport");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.component.crashreport.library.component.CrashReportComponent");
                }
                // CrashReportComponent sits deep in a library.component package on Android; the
                // iOS class below is QMComponent, with no wording in common.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "QMComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 66 (index 65) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "joblog");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.joblog.JoblogComponent");
                }
                // JoblogComponent on Android and CloudLogComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CloudLogComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 67 (index 66) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "hr-stat");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "nd.sdp.cloudoffice.hr.stat.TheComponent");
                }
                // hr-stat's Android class is the second TheComponent in this list, distinguished
                // from entries 25 and 75 only by its package path.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "co_ehrcharts_iOS");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 68 (index 67) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "mui-audio");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // mui-audio stores an empty Android class.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "MUIAudioView");
                }
                // Its iOS class, MUIAudioView, is non-empty, so here only one platform string is
                // empty.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(3)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // A three-element type list that includes library, with capacity 3.
                stack.pop();
            }
            // Entry 69 (index 68) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(3)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "mui-segmentedviewcontroller");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                // Three-key iOS-only descriptor: after this pop only native-ios and type are put.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                }
                // native-ios and library, with capacity 2.
                stack.pop();
            }
            // Entry 70 (index 69) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "userinfo-view-single-app");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.userinfoview.group.UserInfoGroupViewComponent");
                }
                // UserInfoGroupViewComponent on Android; the iOS key below holds
                // UserViewGroupComponent.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "UserViewGroupComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(3)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // This list has three elements including library, even though both class strings
                // are non-empty; library in type does not depend on whether a class is empty.
                stack.pop();
            }
            // Entry 71 (index 70) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "netdisk");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.android.sdp.netdisk.NetdiskComponent");
                }
                // NetdiskComponent on Android and YunPanComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "YunPanComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 72 (index 71) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "ele-my-study");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.elearning.mystudy.EleMyStudyComponent");
                }
                // EleMyStudyComponent on Android; the iOS name below is underscored.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "Elearn_my_studyComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 73 (index 72) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "open-courses");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.android.opencourses.OpenCoursesComponent");
                }
                // OpenCoursesComponent on Android and ELearnOpenCourse2Component on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "ELearnOpenCourse2Component");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 74 (index 73) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "hr-contract");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "nd.sdp.cloudoffice.hr.contract.TheComponent");
                }
                // hr-contract's Android class is the third TheComponent, in its own package; the
                // iOS key below holds co_hrcontract_iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "co_hrcontract_iOS");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 75 (index 74) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "account");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                // account maps to COAccountComponent on Android, placed directly in the
                // cloudoffice package.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.COAccountComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CloudLoginComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 76 (index 75) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "common_skin_component");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The Android class for common_skin_component is empty.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CommonSkinComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                // Unlike the other entries with an empty Android class, this type list has only
                // native-ios and native-android, without library, so an empty class string does
                // not imply a library element.
                stack.pop();
            }
            // Entry 77 (index 76) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "jssdk");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp.appfactory");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.smartcan.appfactoryjssdk.JsSdkComponent");
                }
                // jssdk is in namespace com.nd.sdp.appfactory; its Android class is
                // JsSdkComponent, and the iOS class below is APFJavascriptSDKComponent.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "APFJavascriptSDKComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 78 (index 77) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "data_analysis_component");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.sdp");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.sdp.android.module.dataanalytics.DataAnalyticsComponent");
                }
                // DataAnalyticsComponent on Android and DAComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "DAComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 79 (index 78) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "train");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.elearning");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.hy.android.e.train.certification.library.TrainCertificationComponent");
                }
                // train's Android class is TrainCertificationComponent in a certification library
                // package; the iOS name below is underscored.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "elearn_traincertComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 80 (index 79) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(3)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "mui-pullrefreshview");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                // Three-key iOS-only descriptor; after this pop only native-ios and type remain to
                // be put.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "");
                }
                // The iOS class is empty.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("library");
                }
                // native-ios and library, with capacity 2.
                stack.pop();
            }
            // Entry 81 (index 80) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "business");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.cloudoffice");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.cloudoffice.business.BusinessComponent");
                }
                // BusinessComponent is the Android class, and the iOS key below holds the same
                // simple name.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "BusinessComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 82 (index 81) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "cloudalbum");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.module_cloudalbum.CloudalbumComponent");
                }
                // CloudalbumComponent on Android and CloudPhotoAlbumComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "CloudPhotoAlbumComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 83 (index 82) closes.
            stack.pop();
        }
        {
            ((ArrayList<Object>)stack.peek()).add(stack.push(new LinkedHashMap<String, Object>(4)));
            {
                // LinkedHashMap<String, Object>
                ((LinkedHashMap<String, Object>)stack.peek()).put("component", stack.push(new LinkedHashMap<String, Object>(2)));
                {
                    // component
                    ((LinkedHashMap<String, Object>)stack.peek()).put("name", "greenhandguide");
                    ((LinkedHashMap<String, Object>)stack.peek()).put("namespace", "com.nd.social");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-android", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-android
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "com.nd.guide.GuideComponent");
                }
                // GuideComponent on Android and GreenHandGuideComponent on iOS.
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("native-ios", stack.push(new LinkedHashMap<String, Object>(1)));
                {
                    // native-ios
                    ((LinkedHashMap<String, Object>)stack.peek()).put("class", "GreenHandGuideComponent");
                }
                stack.pop();
                ((LinkedHashMap<String, Object>)stack.peek()).put("type", stack.push(new ArrayList<Object>(2)));
                {
                    // type
                    ((ArrayList<Object>)stack.peek()).add("native-ios");
                    ((ArrayList<Object>)stack.peek()).add("native-android");
                }
                stack.pop();
            }
            // Entry 84 (index 83) closes, the last one. The root list now holds 84 maps, exactly
            // its initial capacity, so it never grew, and it is again the only item on the stack.
            stack.pop();
        }
        // Peeks rather than pops, leaving the root on the local stack, which is discarded on
        // return. If the blocks above were unbalanced, this cast would either throw or return an
        // inner container instead of the root.
        return (ArrayList<Object>)stack.peek();
    }

}
