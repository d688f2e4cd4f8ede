/*
 * Copies the detail activity's username to the system clipboard as plain text when the view is
 * clicked, then shows a short confirmation toast. The click arrives through doOnClick, the hook
 * DebouncedClickListener calls, and the activity supplies the context, the value and the message.
 */
package com.zalredor.e8021x.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.e8021x.R;

class CopyAccountClickListener extends DebouncedClickListener {

    final WiFiDetailActivity detailActivity;

    CopyAccountClickListener(WiFiDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    protected void doOnClick(View view) {
        ClipboardManager copy = (ClipboardManager) detailActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the pasted content is the username field as it is at
        // click time.
        ClipData data = ClipData.newPlainText("text", detailActivity.username);
        copy.setPrimaryClip(data);
        Toast.makeText(detailActivity, detailActivity.getString(R.string.copy_wifi_account_success), Toast.LENGTH_SHORT).show();
    }
}
