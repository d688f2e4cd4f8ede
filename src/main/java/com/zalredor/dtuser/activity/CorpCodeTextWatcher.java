/*
 * Watches the company code field and, after each edit, makes the activity's clear button visible
 * or gone. The before and during callbacks are left empty.
 */
package com.zalredor.dtuser.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the company code field holds text.
 */
class CorpCodeTextWatcher implements TextWatcher {
    final LoginWithCompanyIdentityActivity activity;

    CorpCodeTextWatcher(LoginWithCompanyIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reacting to the final text means pasting or deleting everything at once is handled like
        // typing. GONE also gives back the button's space in the layout.
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
