/*
 * Caps an EditText at maxLength characters and keeps a counter view showing the current length as
 * count/max followed by a unit string. All the work happens in onTextChanged; the before and after
 * hooks do nothing.
 */
package com.zalredor.dtfeedback.ui;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtfeedback.R;

/**
 * 用于控制用户输入字数
 */
public class WordLimitWatcher implements TextWatcher {

    private int maxLength = 0; // 限制长度
    private EditText editText;
    private TextView countView; // 显示已输入字数

    public WordLimitWatcher(int maxLength, EditText editText, TextView countView) {
        this.maxLength = maxLength;
        this.editText = editText;
        this.countView = countView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        int length = editable.length() ;
        if (length > maxLength) {
            AppUtils.showToast(App.appContext.getString(R.string.feedback_content_size_length));
            int selEndIndex = Selection.getSelectionEnd(editable);
            String text = editable.toString();
            text = text.substring(0, maxLength);
            // When this watcher is attached to editText, setText runs onTextChanged again with
            // exactly maxLength characters. That pass takes the else branch and refreshes the
            // counter, so this branch does not update countView itself.
            editText.setText(text);
            editable = editText.getText();
            // Keeps the cursor where it was, clamped to the new end. For example, with maxLength
            // 10 and the cursor at 12 after a paste, the cursor lands at 10.
            if (selEndIndex >= editable.length()) {
                selEndIndex = editable.length();
            }
            Selection.setSelection(editable, selEndIndex);
        } else {
            countView.setText(s.toString().length() + "/" + maxLength + App.appContext.getString(R.string.word_num));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
