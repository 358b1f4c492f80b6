/*
 * Supplies the exam pager with one ExamPaperBodyPageFragment per paper page, taking the page count
 * from the paper given to the constructor. Created fragments are kept by position as weak
 * references. getItem returns the same instance while it is still reachable and builds a new one
 * once it has been collected.
 */
package com.nd.hy.android.exercise.exam.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.nd.hy.android.exercise.exam.data.ExamPaper;

import java.lang.ref.WeakReference;

/**
 * 显示体内容的Adapter
 */
public class ExamPaperBodyAdapter extends FragmentStatePagerAdapter {
    private ExamPaper paper;
    /**
     * Weak references let the garbage collector reclaim fragments the pager has released. An entry
     * whose referent was cleared counts as absent.
     */
    private SparseArrayCompat<WeakReference<ExamPaperBodyPageFragment>> fragmentCache = new SparseArrayCompat<WeakReference<ExamPaperBodyPageFragment>>();

    public ExamPaperBodyAdapter(FragmentManager fm, ExamPaper paper) {
        super(fm);
        this.paper = paper;
    }

    @Override
    public Fragment getItem(int position) {
        ExamPaperBodyPageFragment fragment;
        if (hasCachedFragment(position)) {
            fragment = fragmentCache.get(position).get();
        } else {
            fragment = createFragment(position);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return paper.getPaperCount();
    }

    /**
     * 新建一个fragment
     *
     * @param position 该fragment对应的pager位置
     * @return 一个新的fragment
     */
    private ExamPaperBodyPageFragment createFragment(int position) {
        // The new fragment receives only the page count and its own position as arguments; it
        // reads the paper itself from the scene.
        ExamPaperBodyPageFragment fragement = ExamPaperBodyPageFragment.newInstance(paper.getPaperCount(), position);
        fragmentCache.put(position, new WeakReference<ExamPaperBodyPageFragment>(fragement));
        return fragement;
    }

    /**
     * 是否有已经创建的对应pager位置的fragment
     *
     * @param position 想要获得fragment对应的pager位置
     * @return 是否存在对应的fragment
     */
    private boolean hasCachedFragment(int position) {
        WeakReference<ExamPaperBodyPageFragment> ref = fragmentCache.get(position);
        return ref != null && ref.get() != null;
    }
}
