// Stand-in for Material Components' SnackbarContentLayout: the inflatable content row of a bar.
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A LinearLayout whose one TextView child is the bar's message.
 */
public class SnackbarContentLayout extends LinearLayout {
    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getMessageView() {
        // Takes child 0, while the Material class finds its message view by id.
        return (TextView) getChildAt(0);
    }
}
