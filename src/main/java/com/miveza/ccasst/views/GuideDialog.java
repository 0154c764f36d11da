/*
 * A non-cancelable guide that pages through instruction images chosen by the device brand saved in
 * SPUtils. showDialog attaches one instance under a fixed tag. onCreateView builds one ImageView
 * per image and hands them to the inner pager adapter, and onViewCreated configures the dialog and
 * its window. The close icon dismisses the dialog and stores IS_FIRST_START as false.
 */
package com.miveza.ccasst.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.miveza.ccasst.R;
import com.blankj.utilcode.util.SPUtils;

import java.util.ArrayList;

public class GuideDialog extends DialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    private ArrayList<ImageView> imageList;

    /**
     * The context must be a FragmentActivity; a fragment already found under the tag is reused, so
     * repeated calls do not add a second one.
     */
    public static void showDialog(Context context) {
        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
        GuideDialog dialog = (GuideDialog) fm.findFragmentByTag("guide_dialog_tag");
        FragmentTransaction ft = fm.beginTransaction();
        if (dialog == null) {
            dialog = new GuideDialog();
            ft.add(dialog, "guide_dialog_tag");
            ft.commitAllowingStateLoss();
        }
        ft.show(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_guide, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        ImageView closeIv = view.findViewById(R.id.ivClean);
        closeIv.setOnClickListener(this);
        int[] imageIdArray;
        // Brands are matched exactly and case-sensitively: "Xiaomi" gives four pages, "HUAWEI"
        // gives three, and any other value gives the two default pages.
        String brand = SPUtils.getInstance().getString("device_brand");
        if ("Xiaomi".equals(brand)) {
            imageIdArray = new int[]{R.drawable.guide_xiaomi_01, R.drawable.guide_xiaomi_02, R.drawable.guide_xiaomi_03,R.drawable.guide_xiaomi_04};
        } else if ("HUAWEI".equals(brand)) {
            imageIdArray = new int[]{R.drawable.guide_huawei_01, R.drawable.guide_huawei_02,R.drawable.guide_huawei_03};
        } else {
            imageIdArray = new int[]{R.drawable.guide_samsung_01, R.drawable.guide_samsung_02};
        }
        // The views are created once here and kept in imageList, so the adapter reuses the same
        // ImageView each time a page is shown.
        imageList = new ArrayList<>();
        for (int imageId : imageIdArray) {
            ImageView imageView = new ImageView(getContext());
            imageView.setBackgroundResource(imageId);
            imageList.add(imageView);
        }
        viewPager.setAdapter(new ViewPageAdapter());
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside does not close the dialog, and the back key is also consumed in onKey,
        // so only the close icon dismisses it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(this);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
        SPUtils.getInstance().put("IS_FIRST_START",false);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Consumes every back key event, both down and up, so the dialog stays open; other keys
        // are passed on.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Pages map one to one onto imageList, and each page's key object is the ImageView itself,
     * which is why isViewFromObject compares by identity.
     */
    private class ViewPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            container.addView(imageList.get(position));
            return imageList.get(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // This only detaches the view; it stays in imageList and is added again if the page
            // comes back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
}
