package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/**
 * Stand-in for FlycoDialog's item listener (FlycoDialog is not served): told which row of an
 * {@link com.flyco.dialog.widget.ActionSheetDialog} was tapped, as an AdapterView click.
 */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
