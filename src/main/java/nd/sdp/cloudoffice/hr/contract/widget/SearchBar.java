/*
 * Provides a search box with a clear icon and a back button, and reports clicks and text changes
 * through two listener interfaces. Text changes come through RxBinding, are debounced and are
 * delivered on the main thread, where they toggle the clear icon and reach the text listener. The
 * listeners are plain fields read at event time, so they can be set or replaced at any point after
 * construction.
 */
package nd.sdp.cloudoffice.hr.contract.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import java.util.concurrent.TimeUnit;

import nd.sdp.cloudoffice.hr.contract.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SearchBar extends RelativeLayout implements View.OnClickListener {

    private EditText mSearchBox;
    private ImageView mClearBtn;
    private TextView mBackBtn;

    private ButtonClickListener mButtonClickListener;
    private TextChangeListener mTextChangeListener;

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public String getText(){
        return mSearchBox.getText().toString();
    }

    public ButtonClickListener getmButtonClickListener() {
        return mButtonClickListener;
    }

    public TextChangeListener getmTextChangeListener() {
        return mTextChangeListener;
    }

    void init() {
        inflate(getContext(), R.layout.contract_view_search, this);

        mSearchBox = (EditText) findViewById(R.id.et_search);
        mClearBtn = (ImageView) findViewById(R.id.iv_delete);
        mBackBtn = (TextView) findViewById(R.id.tv_back);

        mClearBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

        // Only the last change within a 400 ms quiet period is delivered. Typing five characters
        // quickly therefore yields one callback carrying the full text.
        RxTextView.textChangeEvents(mSearchBox)
                .debounce(400, TimeUnit.MILLISECONDS)// default Scheduler is Computation
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<TextViewTextChangeEvent>() {
                    @Override
                    public void call(TextViewTextChangeEvent event) {
                        // The clear icon shows only while the box holds text; empty text hides it.
                        if (TextUtils.isEmpty(event.text())){
                            mClearBtn.setVisibility(GONE);
                        } else {
                            mClearBtn.setVisibility(VISIBLE);
                        }
                        if (mTextChangeListener != null)
                        mTextChangeListener.onTextChanged(event.text().toString());
                    }
                });

        mSearchBox.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_delete) {
            // Clearing the text also feeds the debounced stream. After onDelClick runs, the text
            // listener therefore receives an empty string about 400 ms later.
            mSearchBox.setText("");
            mClearBtn.setVisibility(GONE);
            if (mButtonClickListener != null){
                mButtonClickListener.onDelClick();
            }
        } else if (id == R.id.tv_back) {
            if (mButtonClickListener != null){
                mButtonClickListener.onBackClick();
            }
        }
    }

    public void setButtonClickListener(ButtonClickListener mButtonClickListener) {
        this.mButtonClickListener = mButtonClickListener;
    }

    public void setSearchHint(String text){
        // A null hint is shown as an empty hint.
        mSearchBox.setHint(text == null ? "" : text);
    }

    public void setText(String text) {
        mSearchBox.setText(text == null ? "" : text);
        // Places the cursor after the new text, so setText("abc") puts it at 3, and null gives 0.
        mSearchBox.setSelection(text == null ? 0 : text.length());
    }

    public void setTextChangeListener(TextChangeListener mTextChangeListener) {
        this.mTextChangeListener = mTextChangeListener;
    }

    public interface ButtonClickListener{
        void onDelClick();
        void onBackClick();
    }

    public interface TextChangeListener{
        void onTextChanged(String content);
    }
}
