/*
 * Stand-in for SingleDateAndTimePicker (com.github.florent37:singledateandtimepicker), a date and
 * time wheel view that no Maven registry serves. The date picker dialog's layout inflates it and
 * its binding holds it, calling none of its members: it is a plain, empty view group.
 */
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SingleDateAndTimePicker extends LinearLayout {

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
