package com.mellelor.dailog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.mellelor.R;

/**
 * Bottom sheet with a title, one text input, an optional remark and a confirm button.
 */
public class BottomEditeDialog extends Dialog {
    private final TextView titleTv;
    private final EditText editEt;
    private final TextView remarksTv;
    private final TextView confirmTv;

    public BottomEditeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bottom_edite);
        titleTv = findViewById(R.id.dialog_title_tv);
        editEt = findViewById(R.id.dialog_edit_et);
        remarksTv = findViewById(R.id.dialog_remarks_tv);
        confirmTv = findViewById(R.id.dialog_confirm_tv);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void setHint(String hint) {
        editEt.setHint(hint);
    }

    /** A line under the input; hidden when empty. */
    public void setRemarks(String remarks) {
        remarksTv.setText(remarks);
        remarksTv.setVisibility(TextUtils.isEmpty(remarks) ? View.GONE : View.VISIBLE);
    }

    /** At most max characters can be typed. */
    public void setMaxEms(int max) {
        editEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /** The confirm button: its text (empty keeps "确定") and what it does. */
    public void setOnClickListener(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) confirmTv.setText(text);
        confirmTv.setOnClickListener(listener);
    }

    /** The text typed. */
    public String getEditText() {
        return editEt.getText().toString();
    }
}
