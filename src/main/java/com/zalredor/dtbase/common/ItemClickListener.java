/*
 * Callback that takes a clicked item's view and its integer position.
 */
package com.zalredor.dtbase.common;

import android.view.View;

public interface ItemClickListener {

    void onItemClick(View itemView, int position);

}
