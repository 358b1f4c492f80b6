/*
 * Models the guided tour that GuiderManager parses with fastjson from a raw JSON resource. One
 * Guider names the activity it attaches to and holds an ordered list of Page steps. Each Page
 * groups optional buttons, an arrow, a tip and a clip area, and every one of those extends Id,
 * which carries an id and x/y offsets. Every property has a getter and setter pair annotated with
 * the same JSON key, so these key names must match the resource exactly.
 */
package com.nd.cloudoffice.me.guider;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class Guider {


    /**
     * Named align values. ALIGN_CENTER is the default align of Arrow.
     */
    public static final String ALIGN_LEFT = "left";
    public static final String ALIGN_CENTER = "center";
    public static final String ALIGN_RIGHT = "right";

    /**
     * Named pos values. POSITION_LEFT and POSITION_RIGHT hold the same strings as ALIGN_LEFT and
     * ALIGN_RIGHT, so a bare string cannot show which set it came from.
     */
    public static final String POSITION_UP = "up";
    public static final String POSITION_DOWN = "down";
    public static final String POSITION_LEFT = "left";
    public static final String POSITION_RIGHT = "right";

    public static final String ACTION_START = "start";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_SKIP = "skip";

    /**
     * Base of every tour element: an id plus x and y offsets, both 0 unless the JSON sets them.
     * There is no no-argument constructor, so each instance starts with the name its subclass
     * passes in.
     */
    public static class Id {
        private String id;
        private int xoffset;
        private int yoffset;

        /**
         * Lower-cases the given name, so a Btn starts with id "btn", and the name must be
         * non-null. setId stores its argument unchanged, so an id read from JSON keeps its case.
         */
        public Id(String id) {
            this.id = id.toLowerCase();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @JSONField(name = "xoffset")
        public int getXoffset() {
            return xoffset;
        }

        @JSONField(name = "xoffset")
        public void setXoffset(int xoffset) {
            this.xoffset = xoffset;
        }

        @JSONField(name = "yoffset")
        public int getYoffset() {
            return yoffset;
        }

        @JSONField(name = "yoffset")
        public void setYoffset(int yoffset) {
            this.yoffset = yoffset;
        }

        @JSONField(name = "id")
        public String getId() {
            return id;
        }

        @JSONField(name = "id")
        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * Button element of a page. Without an id in the JSON it keeps "btn", and refId, align, pos
     * and action stay null and isPlace stays false unless set.
     */
    public static class Btn extends Id {
        private String refId;
        private String align;
        private String pos;
        private boolean isPlace;
        private String action;

        public Btn() {
            super(Btn.class.getSimpleName());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The explicit key keeps the JSON name "isPlace". By bean naming, isPlace() and setPlace()
         * would otherwise map to a property called place.
         */
        @JSONField(name = "isPlace")
        public boolean isPlace() {
            return isPlace;
        }

        @JSONField(name = "isPlace")
        public void setPlace(boolean place) {
            isPlace = place;
        }

        @JSONField(name = "refId")
        public String getRefId() {
            return refId;
        }

        @JSONField(name = "refId")
        public void setRefId(String refId) {
            this.refId = refId;
        }

        @JSONField(name = "align")
        public String getAlign() {
            return align;
        }

        @JSONField(name = "align")
        public void setAlign(String src) {
            this.align = src;
        }

        @JSONField(name = "pos")
        public String getPos() {
            return pos;
        }

        @JSONField(name = "pos")
        public void setPos(String src) {
            this.pos = src;
        }

        @JSONField(name = "action")
        public String getAction() {
            return action;
        }

        @JSONField(name = "action")
        public void setAction(String src) {
            this.action = src;
        }

    }

    /**
     * Tip element. Its id defaults to "tip", and pos and resId stay null unless the JSON sets
     * them.
     */
    public static class Tip extends Id {
        private String pos;
        private String resId;

        public Tip() {
            super(Tip.class.getSimpleName());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @JSONField(name = "pos")
        public String getPos() {
            return pos;
        }

        @JSONField(name = "pos")
        public void setPos(String src) {
            this.pos = src;
        }

        @JSONField(name = "resId")
        public String getResId() {
            return resId;
        }

        @JSONField(name = "resId")
        public void setResId(String src) {
            this.resId = src;
        }
    }

    /**
     * Clip-area element whose id defaults to "cliparea" after lower-casing. Its booleans start
     * false, and the margins and ypercent start at 0.
     */
    public static class ClipArea extends Id {
        private boolean circle;
        private int horizontalMargin;
        private int verticalMargin;
        private String refId;
        private String pos;
        private boolean anim;
        private float ypercent;

        public ClipArea() {
            super(ClipArea.class.getSimpleName());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The boolean uses a get-style getter, and the annotation keeps its JSON key as circle.
         */
        @JSONField(name = "circle")
        public boolean getCircle() {
            return circle;
        }

        @JSONField(name = "circle")
        public void setCircle(boolean src) {
            this.circle = src;
        }

        @JSONField(name = "horizontalMargin")
        public int getHorizontalMargin() {
            return horizontalMargin;
        }

        @JSONField(name = "horizontalMargin")
        public void setHorizontalMargin(int src) {
            this.horizontalMargin = src;
        }

        @JSONField(name = "verticalMargin")
        public int getVerticalMargin() {
            return verticalMargin;
        }

        @JSONField(name = "verticalMargin")
        public void setVerticalMargin(int src) {
            this.verticalMargin = src;
        }

        @JSONField(name = "refId")
        public String getRefId() {
            return refId;
        }

        @JSONField(name = "refId")
        public void setRefId(String src) {
            this.refId = src;
        }

        @JSONField(name = "pos")
        public String getPos() {
            return pos;
        }

        @JSONField(name = "pos")
        public void setPos(String src) {
            this.pos = src;
        }

        @JSONField(name = "anim")
        public boolean isAnim() {
            return anim;
        }

        @JSONField(name = "anim")
        public void setAnim(boolean src) {
            this.anim = src;
        }

        @JSONField(name = "ypercent")
        public float getYpercent() {
            return ypercent;
        }

        @JSONField(name = "ypercent")
        public void setYpercent(float src) {
            this.ypercent = src;
        }
    }

    /**
     * Arrow element with id defaulting to "arrow". Unlike Btn, its align starts as ALIGN_CENTER,
     * so an entry with no align key still has a value; percent starts at 0.
     */
    public static class Arrow extends Id {
        private String pos;
        private String resId;
        private String refId;
        private String align = ALIGN_CENTER;
        private float percent;

        public Arrow() {
            super(Arrow.class.getSimpleName());
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @JSONField(name = "pos")
        public String getPos() {
            return pos;
        }

        @JSONField(name = "pos")
        public void setPos(String src) {
            this.pos = src;
        }

        @JSONField(name = "resId")
        public String getResId() {
            return resId;
        }

        @JSONField(name = "resId")
        public void setResId(String src) {
            this.resId = src;
        }

        @JSONField(name = "refId")
        public String getRefId() {
            return refId;
        }

        @JSONField(name = "refId")
        public void setRefId(String src) {
            this.refId = src;
        }

        @JSONField(name = "align")
        public String getAlign() {
            return align;
        }

        @JSONField(name = "align")
        public void setAlign(String src) {
            this.align = src;
        }

        @JSONField(name = "percent")
        public float getPercent() {
            return percent;
        }

        @JSONField(name = "percent")
        public void setPercent(float src) {
            this.percent = src;
        }
    }

    /**
     * One tour step. Each element field is null when its key is absent from the JSON, so code
     * reading a Page must check each one before use. checkTarget starts false and delay starts at
     * 0.
     */
    public static class Page {
        /**
         * start, next and quit all use Btn, so each can carry its own refId, align, pos and
         * action.
         */
        private Btn start;
        private Btn next;
        private Btn quit;
        private Arrow arrow;
        private Tip tip;
        private ClipArea clipArea;
        private boolean checkTarget;
        private String name;
        private String preconditionActivity;
        private int delay;

        public Page() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @JSONField(name = "start")
        public Btn getStart() {
            return start;
        }

        @JSONField(name = "start")
        public void setStart(Btn src) {
            this.start = src;
        }

        @JSONField(name = "next")
        public Btn getNext() {
            return next;
        }

        @JSONField(name = "next")
        public void setNext(Btn src) {
            this.next = src;
        }

        @JSONField(name = "quit")
        public Btn getQuit() {
            return quit;
        }

        @JSONField(name = "quit")
        public void setQuit(Btn src) {
            this.quit = src;
        }

        @JSONField(name = "arrow")
        public Arrow getArrow() {
            return arrow;
        }

        @JSONField(name = "arrow")
        public void setArrow(Arrow src) {
            this.arrow = src;
        }

        @JSONField(name = "tip")
        public Tip getTip() {
            return tip;
        }

        @JSONField(name = "tip")
        public void setTip(Tip src) {
            this.tip = src;
        }

        @JSONField(name = "clipArea")
        public ClipArea getClipArea() {
            return clipArea;
        }

        @JSONField(name = "clipArea")
        public void setClipArea(ClipArea src) {
            this.clipArea = src;
        }

        @JSONField(name = "checkTarget")
        public boolean isCheckTarget() {
            return checkTarget;
        }

        @JSONField(name = "checkTarget")
        public void setCheckTarget(boolean src) {
            this.checkTarget = src;
        }

        @JSONField(name = "name")
        public String getName() {
            return name;
        }

        @JSONField(name = "name")
        public void setName(String src) {
            this.name = src;
        }

        @JSONField(name = "preconditionActivity")
        public String getPreconditionActivity() {
            return preconditionActivity;
        }

        @JSONField(name = "preconditionActivity")
        public void setPreconditionActivity(String src) {
            this.preconditionActivity = src;
        }

        @JSONField(name = "delay")
        public int getDelay() {
            return delay;
        }

        @JSONField(name = "delay")
        public void setDelay(int src) {
            this.delay = src;
        }
    }

    /**
     * Public and initialised to 8, so JSON without a gap key keeps 8. Callers can also change it
     * directly without the setter.
     */
    public int gap = 8;
    /**
     * Fully qualified class name of the target activity. GuiderManager compares it with
     * getClass().getName() of created and resumed activities.
     */
    private String attachActivity;
    private String name;
    /**
     * Ordered tour steps, or null when the JSON has no pages key.
     */
    private List<Page> pages;

    public Guider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "gap")
    public int getGap() {
        return gap;
    }

    @JSONField(name = "gap")
    public void setGap(int src) {
        this.gap = src;
    }

    @JSONField(name = "attachActivity")
    public String getAttachActivity() {
        return attachActivity;
    }

    @JSONField(name = "attachActivity")
    public void setAttachActivity(String src) {
        this.attachActivity = src;
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "name")
    public void setName(String src) {
        this.name = src;
    }

    /**
     * Returns the held list itself, so a caller that changes it changes this Guider.
     */
    @JSONField(name = "pages")
    public List<Page> getPages() {
        return pages;
    }

    @JSONField(name = "pages")
    public void setPages(List<Page> src) {
        this.pages = src;
    }
}
