/*
 * Turns a text reference such as "1@name" into a view of an activity, and writes the view's global
 * visible rect into minRect. The prefix before "@" selects one of five finders. findView tries the
 * finders in registration order, and the first that matches has its prefix stripped before it
 * searches. Every finder looks names up as "id" resources of the app package, and
 * IFinder.findViewById also checks the parent activity. Only the 1@ and 2@ finders append the
 * found view to path.
 */
package com.nd.cloudoffice.me.guider;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class TargetFinder {

    /**
     * Registration order decides which finder gets the first try: 4@, 5@, 3@, 2@, then 1@.
     */
    private List<IFinder> mFinders;
    private static TargetFinder sInstance;

    private TargetFinder() {
        mFinders = new ArrayList<>();
        mFinders.add(new PblMoreBtnFinder());
        mFinders.add(new ComplexFinder());

        mFinders.add(new MultiIdFinder());

        mFinders.add(new IndexByIdFinder());

        mFinders.add(new IdFinder());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lazily created shared instance; release drops it so the next call builds a new one.
     */
    public static TargetFinder getInstance() {
        if (null == sInstance) {
            synchronized (TargetFinder.class) {
                if (null == sInstance) {
                    sInstance = new TargetFinder();
                }
            }
        }
        return sInstance;
    }

    public View findView( String refId, Activity activity, List<View> path, Rect minRect ) {
        for (IFinder finder : mFinders) {
            if (finder.match(refId)) {
                // The prefix is cut from refId itself, so any finder later in the loop tests the
                // stripped text; for example, "2@list#3" becomes "list#3".
                int index  = refId.indexOf("@") + 1;
                refId = refId.substring(index);
                View view = finder.find(refId, activity, path, minRect);
                if (view != null) {
                    return view;
                }
            }
        }

        return null;
    }

    public void release() {
        sInstance = null;
    }

    abstract static class IFinder {
        IFinder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        //含多个id使用","分割， 当以“，”分割的有一个可见则返回
        //path 记录找到的view
        public abstract View find( String refId, Activity activity, List<View> path, Rect minRect );

        /**
         * Decides by the reference's prefix alone whether this finder handles it.
         */
        public abstract boolean match( String refId );

        /**
         * Looks in the activity first and falls back to its parent activity when not found; an
         * unknown name resolves to id 0.
         */
        View findViewById( String id, Activity activity ) {
            int resId = getIdByName(id, activity);
            View ref = activity.findViewById(resId);

            if ( ref == null && activity.getParent() != null) {
                Activity parentActivity = activity.getParent();
                ref = parentActivity.findViewById(resId);
            }

            return ref;
        }

        int getIdByName(String name, Context context) {
            Resources resources = context.getResources();
            return  resources.getIdentifier(name, "id", context.getPackageName());
        }
    }

    /**
     * Plain name: "1@title" looks up the view whose id is named title.
     */
    private static class IdFinder extends IFinder {
        private IdFinder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View find( String refId, Activity activity, List<View> path, Rect minRect ) {
            View ref = findViewById(refId, activity);
            if (null != ref) {
                ref.getGlobalVisibleRect(minRect);
                path.add(ref);
            }
            return ref;
        }

        @Override
        public boolean match( String refId ) {
            return refId.startsWith("1@");
        }
    }

    /**
     * "2@list#3" returns child 3 of the view named list, or null when that view is missing or has
     * too few children. The named view must be a ViewGroup, and the part after "#" must be an
     * integer.
     */
    private static class IndexByIdFinder extends IFinder {
        private IndexByIdFinder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View find( String refId, Activity activity, List<View> path, Rect minRect ) {
            String[] viewsArr = refId.split("#");
            ViewGroup group = (ViewGroup) findViewById(viewsArr[0], activity);
            int index = Integer.valueOf(viewsArr[1]).intValue();

            View ref;
            if (group != null && group.getChildCount() > index) {
                ref = group.getChildAt(index);
                path.add(ref);
                ref.getGlobalVisibleRect(minRect);
            } else {
                ref = null;
            }
            return ref;
        }

        @Override
        public boolean match( String refId ) {
            return refId.startsWith("2@");
        }
    }

    /**
     * Comma-separated names: returns the first name that is found, while minRect grows to cover
     * every found view. Rects (0,0,100,50) and (200,0,300,50) give (0,0,300,50).
     */
    private static class MultiIdFinder extends IFinder {
        private MultiIdFinder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View find( String refId, Activity activity, List<View> path, Rect minRect ) {
            View ref = null;
            String[] viewsArr = refId.split(",");

            Rect tmpRect = new Rect();
            for (String data : viewsArr) {
                View view = findViewById(data, activity);

                if (view != null) {
                    view.getGlobalVisibleRect(tmpRect);
                    unionRect(minRect, tmpRect);
                }

                // Keeps the first non-null view; names that are not found are skipped.
                if ( ref == null ) {
                    ref = view;
                }
            }

            return ref;
        }

        private void unionRect(Rect minRect, Rect tmpRect) {
            // An empty minRect takes tmpRect directly; after that, union widens it to cover each
            // later rect.
            if (minRect.isEmpty()) {
                minRect.set(tmpRect);
            }
            minRect.union(tmpRect);
        }

        @Override
        public boolean match( String refId ) {
            return refId.startsWith("3@");
        }
    }

    /**
     * "4@menu#0,2" starts at the view named menu and walks child 0, then that view's child 2. Any
     * exception on the way, such as a non-group step, a bad number or a missing child, is caught
     * and gives null.
     */
    private static class PblMoreBtnFinder extends IFinder {
        private PblMoreBtnFinder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View find( String refId, Activity activity, List<View> path, Rect minRect ) {
            String[] viewsArr = refId.split("#");

            try {
                // A reference without exactly one "#" yields null.
                if ( viewsArr.length == 2 ) {
                    View view = findViewById(viewsArr[0], activity);
                    view = (ViewGroup)view;
                    for ( String data : viewsArr[1].split(",")) {
                        view = ((ViewGroup) view).getChildAt(Integer.valueOf(data));
                    }

                    if (view != null) {
                        view.getGlobalVisibleRect(minRect);
                    }
                    return view;
                } else {
                    return null;
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public boolean match( String refId ) {
            return refId.startsWith("4@");
        }
    }

    /**
     * Walks the same name#i,j child path as the 4@ finder, for references with the 5@ prefix; path
     * is not filled.
     */
    private static class ComplexFinder extends IFinder {
        private ComplexFinder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public View find( String refId, Activity activity, List<View> path, Rect minRect ) {
            String[] viewsArr = refId.split("#");

            try {
                if ( viewsArr.length == 2 ) {
                    View view = findViewById(viewsArr[0], activity);

                    for ( String data : viewsArr[1].split(",")) {
                        view = ((ViewGroup)view).getChildAt(Integer.valueOf(data));
                    }

                    if (view != null) {
                        view.getGlobalVisibleRect(minRect);
                    }
                    return view;
                } else {
                    return null;
                }
            } catch ( Exception e ) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public boolean match( String refId ) {
            return refId.startsWith("5@");
        }
    }

}
