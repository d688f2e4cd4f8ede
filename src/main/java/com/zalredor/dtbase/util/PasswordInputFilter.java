/*
 * Rejects an inserted text equal to a single space and shows a toast. Returning "" drops the
 * insertion, while null keeps the input as typed.
 */
package com.zalredor.dtbase.util;

import android.text.InputFilter;
import android.text.Spanned;

final class PasswordInputFilter implements InputFilter {
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (source.equals(" ")) {
            AppUtils.showToast("密码不能含空字符串");
            return "";
        }
        return null;
    }
}
