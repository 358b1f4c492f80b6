/*
 * Extends ArrayList so that each overridden mutating method (add, addAll, remove, clear, set)
 * makes its change and then pushes the list itself to an Rx subject and calls an optional
 * DataSetObserver. Subscribers and the observer run on the thread that changed the list, and they
 * receive the live list, not a snapshot.
 */
package nd.sdp.android.im.core.utils;

import java.util.ArrayList;
import java.util.Collection;

import rx.Observable;
import rx.subjects.PublishSubject;

/** A list that tells its subscribers when it changes. */
public class ObservableArrayList<T> extends ArrayList<T> {

    /**
     * A PublishSubject only passes on changes made after a subscription, so a new subscriber gets
     * no current state. Marking it transient keeps it out of the list's serialized form.
     */
    private final transient PublishSubject<ObservableArrayList<T>> mChanges = PublishSubject.create();
    private final transient android.database.DataSetObserver mObserver;

    public ObservableArrayList() {
        // With no observer, changes reach only the Rx subscribers.
        mObserver = null;
    }

    /** The observer's onChanged runs after each change. */
    public ObservableArrayList(android.database.DataSetObserver observer) {
        mObserver = observer;
    }

    public Observable<ObservableArrayList<T>> getObservable() {
        return mChanges.asObservable();
    }

    /**
     * Rx subscribers are told first and the observer second, each time with the list already
     * changed.
     */
    private void changed() {
        mChanges.onNext(this);
        if (mObserver != null) {
            mObserver.onChanged();
        }
    }

    @Override
    public boolean add(T t) {
        boolean r = super.add(t);
        changed();
        return r;
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        boolean r = super.addAll(c);
        changed();
        return r;
    }

    @Override
    public boolean remove(Object o) {
        // Notifies even when the object was not in the list and nothing was removed.
        boolean r = super.remove(o);
        changed();
        return r;
    }

    @Override
    public void clear() {
        // Notifies even when the list was already empty.
        super.clear();
        changed();
    }

    @Override
    public void add(int index, T t) {
        super.add(index, t);
        changed();
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        boolean r = super.addAll(index, c);
        changed();
        return r;
    }

    @Override
    public T remove(int index) {
        T r = super.remove(index);
        changed();
        return r;
    }

    @Override
    public T set(int index, T t) {
        T r = super.set(index, t);
        changed();
        return r;
    }
}
