/*
 * Lays out CustomTagBean tags as rows of TextViews inside a vertical LinearLayout. initView(mode)
 * picks sizes and behavior and must run before setData, which rebuilds the child views on each
 * call. AVERAGE_MODE wraps the rows in a ScrollView, gives every cell an equal width and lets the
 * user toggle selection up to maxSelectNum; WRAP_NO_EDITABLE_MODE shows wrap-content tags four to
 * a row and a placeholder when empty; WRAP_EDITABLE_MODE inflates tag items with a delete control
 * into one row. The list passed to setData is kept, not copied, so selection changes and deletions
 * write into the caller's list.
 */
package com.miveza.ccasst.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.miveza.ccasst.R;
import com.miveza.ccasst.data.model.CustomTagBean;

import java.util.ArrayList;

public class TagSelectView extends LinearLayout {
    /**
     * Holds the tag rows; replaced by initView() on each setData call.
     */
    private LinearLayout ll_rootView;
    private ArrayList<CustomTagBean> dataList;

    /**
     * margin, cellHeight and interMargin are in dp and go through dp2px; textSize is passed to
     * setTextSize, which reads it as sp.
     */
    private int margin;//表格margin值
    private int cellHeight;//表格高度
    /**
     * Tags per row; zero until initView(mode) sets it, and setDefaultView takes the index modulo
     * this value, so a non-editable mode must be chosen before non-empty data reaches that path.
     */
    private int colNum;//列数
    private int maxSelectNum;//最多可选择个数
    private int interMargin; //表格间距
    private int textSize;
    private int backgroundResource;//背景图
    /**
     * One of the three mode constants; zero before initView(mode), which sends setData down the
     * non-editable path.
     */
    private int currentMode;

    private boolean isAvgDivide = false;//是否为平均分割
    private boolean isFilter = false;
    /**
     * Only AVERAGE_MODE sets this, so only that mode gets click-to-select.
     */
    private boolean isCanClickable = false;


    public static final int AVERAGE_MODE = 1;
    public static final int WRAP_NO_EDITABLE_MODE = 2;
    public static final int WRAP_EDITABLE_MODE = 3;
    private Context context;
    private TagSelectListener tagSelectListener;
    private TagChangeListener tagChangeListener;

    public TagSelectView(Context context) {
        this(context, null);
    }

    public TagSelectView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * 初始化配置
     */
    public void initView(int mode) {
        // Each mode overwrites only the fields it lists: WRAP_EDITABLE_MODE sets just interMargin,
        // and an unknown value changes nothing but currentMode. Both non-editable modes reset
        // maxSelectNum to 4, undoing an earlier setMaxSelectNum.
        this.currentMode = mode;
        switch (mode) {
            case AVERAGE_MODE:
                this.colNum = 4;
                this.maxSelectNum = 4;
                this.interMargin = 12;
                this.cellHeight = 25;
                this.textSize = 14;
                this.margin = 5;
                isAvgDivide = true;
                isCanClickable = true;
                backgroundResource = R.drawable.selector_custom_tag_avg;
                break;
            case WRAP_NO_EDITABLE_MODE:
                this.colNum = 4;
                this.maxSelectNum = 4;
                this.interMargin = 8;
                this.cellHeight = 25;
                this.textSize = 11;
                backgroundResource = R.drawable.selector_custom_tag;
                break;
            case WRAP_EDITABLE_MODE:
                this.interMargin = 6;
                break;
        }

    }

    /**
     * 传入数据
     */
    public void setData(ArrayList<CustomTagBean> dataList) {
        // Rebuilds the view tree first, so repeated calls replace the tags rather than append to
        // them.
        initView();
        this.dataList = dataList;
        if (currentMode == WRAP_EDITABLE_MODE) {
            setEditableView();
        } else {
            setDefaultView();
        }
    }

    private void initView() {
        removeAllViews();
        // Only AVERAGE_MODE gets a ScrollView, with its scrollbar hidden; the other modes add the
        // row container directly and do not scroll.
        if (currentMode == AVERAGE_MODE) {
            ScrollView scrollView = new ScrollView(context);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            scrollView.setLayoutParams(layoutParams);
            scrollView.setVerticalScrollBarEnabled(false);
            addView(scrollView);
            ll_rootView = new LinearLayout(context);
            ll_rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ll_rootView.setOrientation(VERTICAL);
            scrollView.addView(ll_rootView);
        } else {
            ll_rootView = new LinearLayout(context);
            ll_rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            ll_rootView.setOrientation(VERTICAL);
            addView(ll_rootView);
        }
    }

    /**
     * 设置默认样式
     */
    private void setDefaultView() {
        ll_rootView.removeAllViews();
        // With no data, only WRAP_NO_EDITABLE_MODE shows anything: a single gray placeholder tag
        // in the selected state; AVERAGE_MODE leaves the area empty.
        if (dataList == null || dataList.isEmpty()) {
            if (currentMode == WRAP_NO_EDITABLE_MODE) {
                LinearLayout currentLayout = null;
                currentLayout = new LinearLayout(context);
                currentLayout.setOrientation(HORIZONTAL);
                ll_rootView.addView(currentLayout);
                TextView textView = new TextView(context);
                LayoutParams textviewLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textviewLayout.setMargins(0, dp2px(margin),
                        0, dp2px(margin));
                textView.setPadding(dp2px(6), dp2px(1),
                        dp2px(6), dp2px(1));
                textView.setLayoutParams(textviewLayout);
                textView.setTextSize(textSize);
                textView.setGravity(Gravity.CENTER);
                textView.setText(getResources().getString(R.string.customer_no_tag));
                textView.setTextColor(getResources().getColor(R.color.gray787878));
                // measure(0, 0) passes an unspecified measure spec, so the view is measured at its
                // natural size.
                textView.measure(0, 0);
                currentLayout.addView(textView);
                currentLayout.measure(0, 0);
                // setSelected(true) puts the placeholder in the selected state for its background
                // drawable.
                textView.setBackground(getResources().getDrawable(backgroundResource));
                textView.setSelected(true);
            }
            return;
        }
        LinearLayout currentLayout = null;
        for (int i = 0; i < dataList.size(); i++) {
            // A new horizontal row starts every colNum tags; with colNum 4, tags 0 to 3 fill the
            // first row and tag 4 opens the second.
            if (i % colNum == 0) {
                currentLayout = new LinearLayout(context);
                currentLayout.setOrientation(HORIZONTAL);
                ll_rootView.addView(currentLayout);
            }
            if (null != currentLayout) {
                TextView textView = new TextView(context);
                LayoutParams textviewLayout = null;
                if (isAvgDivide) {
                    // Equal cell width is the screen width minus (colNum − 1) gaps of interMargin
                    // dp plus another 24dp, split over colNum cells. At 1080px wide, density 3,
                    // colNum 4 and interMargin 12: dp2px(60) = 180, so each cell is (1080 − 180) /
                    // 4 = 225px wide and dp2px(25) = 75px tall.
                    textviewLayout = new LayoutParams((getScreenWidth() - (dp2px((colNum - 1) * interMargin + 24))) / colNum, dp2px(cellHeight));
                } else {
                    textviewLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                }
                // The first tag in a row has no left margin; later ones get interMargin on the
                // left, matching the gaps subtracted in the width above.
                if (i % colNum == 0) {
                    textviewLayout.setMargins(0, dp2px(margin),
                            0, dp2px(margin));
                } else {
                    textviewLayout.setMargins(dp2px(interMargin), dp2px(margin),
                            0, dp2px(margin));
                }
                textView.setPadding(dp2px(6), dp2px(1),
                        dp2px(6), dp2px(1));
                textView.setLayoutParams(textviewLayout);
                textView.setTextSize(textSize);
                textView.setGravity(Gravity.CENTER);
                textView.setText(dataList.get(i).getTagName());
                // In AVERAGE_MODE the starting look comes from each bean's isSelect flag; the wrap
                // mode uses one fixed color.
                if (isAvgDivide) {
                    if (dataList.get(i).isSelect()) {
                        textView.setSelected(true);
                        textView.setTextColor(getResources().getColor(R.color.windowBackground));
                    } else {
                        textView.setSelected(false);
                        textView.setTextColor(getResources().getColor(R.color.custom_tag_normal));
                    }
                } else {
                    textView.setTextColor(getResources().getColor(R.color.custom_tag));
                }
                textView.setBackground(getResources().getDrawable(backgroundResource));
                if (isCanClickable) {
                    // Copy of the loop index so the anonymous listener can capture it.
                    int n = i;
                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a selected tag always deselects it; tapping an unselected
                            // one selects it only while fewer than maxSelectNum beans are
                            // selected, otherwise a toast is shown and nothing changes. The bean
                            // flag is updated along with the view.
                            if (textView.isSelected()) {
                                textView.setSelected(false);
                                dataList.get(n).setSelect(false);
                                textView.setTextColor(getResources().getColor(R.color.custom_tag_normal));
                            } else {
                                if (getDataSelectNum() < maxSelectNum) {
                                    textView.setSelected(true);
                                    dataList.get(n).setSelect(true);
                                    textView.setTextColor(getResources().getColor(R.color.windowBackground));
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.customer_max_tag), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Runs after every tap, including a refused one, and without a null
                            // check, so a TagSelectListener must be set before tags are tapped.
                            tagSelectListener.onTagSelect();
                        }
                    });
                }
                textView.measure(0, 0);
                currentLayout.addView(textView);
                currentLayout.measure(0, 0);
            }
        }
    }

    /**
     * 设置可编辑样式
     */
    private void setEditableView() {
        // With no data, the empty container made by initView() is left as it is.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ll_rootView.removeAllViews();

        // All editable tags go into this single horizontal row; it does not wrap to new rows.
        LinearLayout currentLayout = new LinearLayout(context);
        currentLayout.setOrientation(HORIZONTAL);
        ll_rootView.addView(currentLayout);

        for (int i = 0; i < dataList.size(); i++) {

            View itemView = LayoutInflater.from(context).inflate(R.layout.table_select_edit, null, false);
            LinearLayout ll_tagView = itemView.findViewById(R.id.ll_tagView);
            TextView tv_tag = itemView.findViewById(R.id.tv_tag);
            LinearLayout ll_delete = itemView.findViewById(R.id.ll_delete);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 6dp left margin between editable tags.
            layoutParams.setMargins(dp2px(6), 0, 0, 0);
            ll_tagView.setLayoutParams(layoutParams);
            String tagName = dataList.get(i).getTagName();
            tv_tag.setText(tagName);
            // Deleting removes the view, then the first bean with the same name, then reports the
            // shortened list. With two tags both named the same, either delete removes the first
            // matching bean from the list. tagChangeListener must be set, since it is called
            // without a null check.
            ll_delete.setOnClickListener(v -> {
                currentLayout.removeView(ll_tagView);
                changeData(tagName);
                tagChangeListener.onTagChange(dataList);
            });
            tv_tag.measure(0, 0);
            ll_delete.measure(0, 0);
            ll_tagView.measure(0, 0);
            currentLayout.addView(ll_tagView);
            currentLayout.measure(0, 0);
        }
    }

    /**
     * 删除项同步数据
     */
    private void changeData(String tagName) {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                if (dataList.get(i).getTagName().equals(tagName)) {
                    dataList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Counts beans flagged as selected; returns -1 for a null or empty list, which is below any
     * positive maxSelectNum.
     */
    private int getDataSelectNum() {
        int selectNum = 0;
        if (dataList == null || dataList.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).isSelect()) {
                selectNum++;
            }
        }
        return selectNum;
    }


    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 25dp at density 2.75 gives 68.75 + 0.5 = 69.25, cast to 69.
     */
    private int dp2px(float dpValue) {
        final float densityScale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * densityScale + 0.5f);
    }

    public void setTagSelectListener(TagSelectListener tagSelectListener) {
        this.tagSelectListener = tagSelectListener;
    }

    public void setTagChangeListener(TagChangeListener tagChangeListener) {
        this.tagChangeListener = tagChangeListener;
    }

    /**
     * Call after initView(mode), since the non-editable modes reset this to 4.
     */
    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    public void setFilter(boolean filter) {
        isFilter = filter;
    }

    /**
     * Told after each tag tap in AVERAGE_MODE; the current selection is in the beans' isSelect
     * flags.
     */
    public interface TagSelectListener {
        void onTagSelect();
    }

    /**
     * Receives the same list given to setData, after the deleted bean was removed.
     */
    public interface TagChangeListener {
        void onTagChange(ArrayList<CustomTagBean> dataList);
    }

}
