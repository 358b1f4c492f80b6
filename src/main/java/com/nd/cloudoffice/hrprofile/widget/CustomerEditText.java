/*
 * Builds a labelled text-entry row by inflating a layout with a required-field marker, a title and
 * an EditText into this LinearLayout. When the view is created from XML, initView reads the custom
 * attributes once and applies marker visibility, read-only state, sizes, colors, gravity and input
 * type. The public setters can change the title, content, marker and read-only state later. Every
 * edit passes through one TextWatcher, which forwards the full current text to the registered
 * OnTextChangeListener, so callers either listen for changes or call getResultContent.
 */
package com.nd.cloudoffice.hrprofile.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.cloudoffice.hrprofile.R;

public class CustomerEditText extends LinearLayout {
    /**
     * Kept so setContent and setTitle can resolve string resources.
     */
    private Context mContext;
    private TextView mIsMust;
    private TextView mTitle;
    private EditText mContent;

    private String titleLable;
    private float titleTextSize;
    private float contentTextSize;
    private int titleTextColor;
    private int contentTextColor;
    private Integer inputType;

    private boolean isReadOnly;
    private boolean isMust;
    private boolean isGravityRight;

    public CustomerEditText(Context context) {
        super(context);
        this.mContext = context;
        // With no attributes, none of the styling below is applied.
        initView(null);
    }

    public CustomerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(attrs);
    }

    public CustomerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView(attrs);
    }

    /**
     * Inflation must come first because the three lookups below search this view's own children.
     * The watcher is attached before any styling, so it also reports text set later from code,
     * including through setContent.
     */
    private void initView(AttributeSet attrs) {
        View.inflate(mContext, R.layout.hrprofile_customer_edittext_view, this);
        mIsMust = (TextView) findViewById(R.id.text_is_must);
        mTitle = (TextView) findViewById(R.id.text_title);
        mContent = (EditText) findViewById(R.id.text_content);
        mContent.addTextChangedListener(watcher);
        if(attrs!= null){
            TypedArray ta= getContext().obtainStyledAttributes(attrs,
                    R.styleable.HrProFile_CustomerEditText);
            titleLable = ta.getString(R.styleable.HrProFile_CustomerEditText_title_lable);
            // Dimensions are read as pixels and applied with COMPLEX_UNIT_PX below, so a value
            // such as 14sp in XML arrives already scaled. The default of 16 is therefore 16 raw
            // pixels, not 16sp.
            titleTextSize = ta.getDimension(R.styleable.HrProFile_CustomerEditText_title_textSize,16);
            contentTextSize = ta.getDimension(R.styleable.HrProFile_CustomerEditText_content_textSize,16);
            // Both colors default to an opaque gray when the attribute is absent.
            titleTextColor = ta.getColor(R.styleable.HrProFile_CustomerEditText_title_textColor,
                    0XFF999999);
            contentTextColor = ta.getColor(R.styleable.HrProFile_CustomerEditText_content_textColor,
                    0XFF999999);
            isReadOnly = ta.getBoolean(R.styleable.HrProFile_CustomerEditText_isReadOnly,false);
            isMust = ta.getBoolean(R.styleable.HrProFile_CustomerEditText_isMust,false);
            isGravityRight = ta.getBoolean(R.styleable.HrProFile_CustomerEditText_isGravityRight,false);
            // An absent inputType defaults to 1, which the switch below maps to plain text.
            inputType = ta.getInteger(R.styleable.HrProFile_CustomerEditText_inputType,1);
            // Recycling returns the array to the pool, so every attribute must be read before this
            // call.
            ta.recycle();

            if(isMust){
                mIsMust.setVisibility(View.VISIBLE);
            } else {
                mIsMust.setVisibility(View.GONE);
            }

            if(isReadOnly){
                // Read-only works by removing focusability, so the keyboard cannot open, while
                // code can still set the text.
                mContent.setCursorVisible( false );
                mContent.setFocusable( false );
                mContent.setFocusableInTouchMode( false );
            }
            mTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleTextSize);
            mTitle.setTextColor(titleTextColor);
            mTitle.setText(titleLable);

            mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentTextSize);
            mContent.setTextColor(contentTextColor);
            if(isGravityRight){
                mContent.setGravity(Gravity.RIGHT);
            } else {
                mContent.setGravity(Gravity.LEFT);
            }
            // Maps the attribute values 0 to 5 to platform input types: 0 none, 1 text, 2 number,
            // 3 phone, 4 all capitals, 5 capitalised words. Any other value matches no case, and
            // the EditText keeps the input type from the inflated layout.
            switch (inputType){
                case 0:
                    mContent.setInputType(InputType.TYPE_NULL);
                    break;
                case 1:
                    mContent.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case 2:
                    mContent.setInputType(InputType.TYPE_CLASS_NUMBER);
                    break;
                case 3:
                    mContent.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
                case 4:
                    mContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                    break;
                case 5:
                    mContent.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
                    break;
            }

        }
    }

    private OnTextChangeListener onTextChangeListener;

    /**
     * Returns the live text, which is an empty string when nothing has been entered.
     */
    public String getResultContent(){
        return mContent.getText().toString();
    }
    /**
     * Resolves the string through the stored context and sets it on the same EditText, so the
     * change listener fires just as it does for typing.
     */
    public void setContent(int resId){
        mContent.setText((String) mContext.getText(resId));
    }
    public void setContent(String str){
        mContent.setText(str);
    }

    public void setTitle(int resId){
        mTitle.setText((String) mContext.getText(resId));
    }
    public void setTitle(String str){
        mTitle.setText(str);
    }

    /**
     * Mirrors the isMust attribute at runtime. True shows the marker; false uses GONE, so the
     * marker also gives up its space. A null argument throws when it is unboxed.
     */
    public void setIsMust(Boolean isMust){
        if(isMust){
            mIsMust.setVisibility(View.VISIBLE);
        } else {
            mIsMust.setVisibility(View.GONE);
        }
    }

    /**
     * Only true has an effect. Passing false does not give back focus or the cursor once they have
     * been removed.
     */
    public void setIsReadOnly(Boolean isReadOnly){
        if(isReadOnly){
            mContent.setCursorVisible( false );
            mContent.setFocusable( false );
            mContent.setFocusableInTouchMode( false );
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener l){
        this.onTextChangeListener = l;
    }

    public interface OnTextChangeListener{
        void onChange(View v, String content);
    }

    /**
     * Only afterTextChanged does any work, so the listener receives the whole resulting text once
     * per edit rather than the changed range.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // When no listener is set, edits are not reported.
            if(onTextChangeListener != null){
                onTextChangeListener.onChange(CustomerEditText.this, editable.toString());
            }
        }
    };
}
