package android.support.v4.widget;

public class SwipeSearchLayout {
}
