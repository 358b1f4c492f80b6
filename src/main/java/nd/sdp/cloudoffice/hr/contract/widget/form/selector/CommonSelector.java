/*
 * Selector backed by a fixed dictionary list or by an Observable that loads the list on demand.
 * open shows a BottomSelectDialog, fetching and converting data first when an Observable is set,
 * and marks the remembered value. Picks go to the field view, then an optional listener; getText
 * and getValue map between codes and labels in the current list.
 */
package nd.sdp.cloudoffice.hr.contract.widget.form.selector;

import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.cloudoffice.hr.contract.model.ContractDict;
import nd.sdp.cloudoffice.hr.contract.model.ContractSubsidiaries;
import nd.sdp.cloudoffice.hr.contract.widget.RoundProgress;
import nd.sdp.common.leaf.core.base.RxActivity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonSelector<T> extends BaseSelectImpl {
    /**
     * Starts empty, so lookups before an Observable-backed selector has loaded return the
     * not-found results.
     */
    List<ContractDict.Dict> mDicts = new ArrayList<>();
    Observable<List<T>> mOb;
    FormSelectListener mSelectListener;
    BottomSelectDialog bottomSelectDialog;
    /**
     * Remembered selection; -1 means none. As an int field it starts at 0, so until set, open
     * highlights any entry whose value is 0.
     */
    int mValue;

    public CommonSelector(List<ContractDict.Dict> dicts) {
        this.mDicts = dicts;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CommonSelector(Observable<List<T>> observable) {
        this.mOb = observable;
    }

    public CommonSelector setSelectListener(FormSelectListener selectListener) {
        this.mSelectListener = selectListener;
        return this;
    }

    /**
     * 根据接口返回值判断是否需要调用接口来设置字典数据
     */
    public boolean isOb() {
        return mOb != null;
    }

    @Override
    public void onSelect(Object value, String viewValue) {
        super.onSelect(value, viewValue);
        if (mSelectListener != null) {
            mSelectListener.onSelect(mFormFields, value, viewValue);
        }
    }

    /**
     * 展示效果：BottomSelectDialog
     */
    @Override
    public void open() {
        if (mOb != null) {
            // Requires the field view's context to be an RxActivity; the subscription is bound to
            // its lifecycle.
            final RxActivity activity = (RxActivity) mFormFieldView.getContext();
            RoundProgress.show(activity);
            // Each open subscribes anew and refetches; work runs on the io scheduler, results on
            // the main thread.
            mOb.compose(activity.bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<List<T>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the error text is toasted and no dialog is shown.
                            Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
                            RoundProgress.close();
                        }

                        @Override
                        public void onNext(List<T> list) {
                            List<ContractDict.Dict> l = new ArrayList<ContractDict.Dict>();
                            for (Object obj : list) {
                                // Only ContractSubsidiaries items are converted, id narrowed to
                                // int as value and name as text; other element types are dropped.
                                if (obj instanceof ContractSubsidiaries) {
                                    ContractSubsidiaries s = (ContractSubsidiaries) obj;
                                    ContractDict.Dict dict = new ContractDict.Dict();
                                    dict.setValue((int) s.getId());
                                    dict.setText(s.getName());
                                    l.add(dict);
                                }
                            }
                            // The loaded list replaces mDicts so later getText and getValue calls
                            // use it.
                            mDicts = l;
                            RoundProgress.close();
                            bottomSelectDialog = BottomSelectDialog.init(mFormFieldView.getContext(), (List<ContractDict.Dict>) l, CommonSelector.this);
                            if (mValue != -1) {
                                bottomSelectDialog.setVal(mValue);
                            }
                        }
                    });
        } else {
            bottomSelectDialog = BottomSelectDialog.init(mFormFieldView.getContext(), mDicts, this);
            if (mValue != -1) {
                bottomSelectDialog.setVal(mValue);
            }
        }
    }

    /**
     * Side effect: records val as the current value even when nothing matches; unmatched values
     * yield an empty string.
     */
    public String getText(int val) {
        mValue = val;
        for (ContractDict.Dict d : mDicts) {
            if (d.getValue() == val) {
                return d.getText();
            }
        }
        return "";
    }

    /**
     * Returns the first entry whose label equals val exactly, or -1, the same marker mValue uses
     * for no selection.
     */
    public int getValue(String val) {
        for (ContractDict.Dict d : mDicts) {
            if (d.getText().equals(val)) {
                return d.getValue();
            }
        }
        return -1;
    }

    public void setValue(int val) {
        mValue = val;
    }
}
