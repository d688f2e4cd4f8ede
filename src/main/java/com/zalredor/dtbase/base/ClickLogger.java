/*
 * Builds a one-line click record for a view and passes it, with the stored user name and corp
 * code, to LogUtils.writeLogEntry. Subclasses call saveLog after a plain click and
 * saveLogWithPosition after an item click.
 */
package com.zalredor.dtbase.base;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.sase.anutil.LogUtils;

public abstract class ClickLogger {
    private static final String TAG = "ProxyLogger";

    /**
     * The label comes from the view's own text if it is a TextView. On API 26 and up, an empty
     * label then falls back to the tooltip, and then, for a RelativeLayout, to the first direct
     * child TextView with non-empty text. Below API 26 only the first source is tried.
     */
    protected void saveLog(View view) {
        String name = null;
        if (view instanceof TextView) {
            name = ((TextView) view).getText().toString();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && view != null) {
            if (TextUtils.isEmpty(name)) {
                CharSequence tooltipText = view.getTooltipText();
                if (tooltipText != null) {
                    name = tooltipText.toString();
                }
            }
            if (TextUtils.isEmpty(name) && (view instanceof RelativeLayout)) {
                RelativeLayout relativeLayout = (RelativeLayout) view;
                int childCount = relativeLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = relativeLayout.getChildAt(i);
                    if (childAt instanceof TextView) {
                        name = ((TextView) childAt).getText().toString();
                        if (!TextUtils.isEmpty(name)) {
                            break;
                        }
                    }
                }
            }
        }
        String data;
        if (view == null) {
            data = "click1:";
        } else {
            // A missing label is written as the word null, so a view with id 42 and no text logs
            // "42;click1;name:null".
            data = view.getId() + ";" + "click1;name:" + name;
        }
        LogUtils.writeLogEntry(data, SpUtils.getUserName(), SpUtils.getCorpCode(), App.instance.getApplicationContext());
    }

    protected void saveLogWithPosition(View view, int position) {
        if (view instanceof RadioGroup) {
            // A RadioGroup is logged through saveLog using its child at the given position. An
            // out-of-range position gives a null child, which is recorded as "click1:".
            saveLog(((RadioGroup) view).getChildAt(position));
            return;
        }
        String name = null;
        if (view instanceof TextView) {
            name = ((TextView) view).getText().toString();
        }
        String content;
        if (view == null) {
            content = "click2:v is null ;position:" + position;
        } else {
            // The position is written only when the view is null; otherwise the entry holds the id
            // and any TextView text.
            content = view.getId() + ";" + "click2:" + name;
        }
        LogUtils.writeLogEntry(content, SpUtils.getUserName(), SpUtils.getCorpCode(), App.instance.getApplicationContext());
    }
}
