package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Android-PickerView's (com.bigkoo.pickerview) OptionsPickerView, which no registry
 * serves; written from this app's callers only. It is a single-column picker: an AlertDialog
 * holding a NumberPicker over the given items, with 确定/取消 buttons. 确定 reports the chosen
 * index to the OnOptionsSelectListener (as option1; the other two columns do not exist and are
 * reported as 0).
 */
public class OptionsPickerView {

    /**
     * Told the chosen indexes when the user confirms.
     */
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final Context context;
    private List<String> items = new ArrayList<>();
    private CharSequence title;
    private boolean cancelable = true;
    private boolean cyclic;
    private int selectOption;
    private OnOptionsSelectListener listener;

    public OptionsPickerView(Context context) {
        this.context = context;
    }

    /**
     * The items of the one column; null means none.
     */
    public void setPicker(ArrayList<String> items) {
        this.items = items == null ? new ArrayList<String>() : items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Whether back or a tap outside the dialog closes it without a choice.
     */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Whether the column wraps around from the last item to the first.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * The index shown first; out-of-range values show the first item.
     */
    public void setSelectOptions(int option1) {
        this.selectOption = option1;
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        final NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (!items.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(items.size() - 1);
            picker.setDisplayedValues(items.toArray(new String[0]));
            picker.setValue(selectOption >= 0 && selectOption < items.size() ? selectOption : 0);
        }
        picker.setWrapSelectorWheel(cyclic);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null && !items.isEmpty()) {
                            listener.onOptionsSelect(picker.getValue(), 0, 0);
                        }
                    }
                })
                .show();
    }
}
