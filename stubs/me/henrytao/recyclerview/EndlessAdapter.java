package me.henrytao.recyclerview;

/**
 * Stand-in for the recycler-view helper library's endless list: asks for the next page when the
 * list shows an item within the threshold of its end.
 */
public interface EndlessAdapter {

    interface OnEndlessListener {
        void onReachThreshold();
    }

    void setEndlessEnabled(boolean enabled);

    void setEndlessThreshold(int threshold);

    void setOnEndlessListener(OnEndlessListener listener);

    /** The requested page has come: the threshold may fire again. */
    void onNext();
}
