/*
 * Hosts FileListFragment for one category. startActivity packs the category uuid and name into the
 * Intent. initView reads them back, shows the name as the title and adds the fragment to
 * containerView.
 */
package com.miveza.ccasst.module.knowledge.classify_file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.module.knowledge.file.FileListFragment;

/**
 * @des 分类中的文件列表
 */
public class ClassifyFileListActivity extends BaseActivity {

    private static final String EXTRA_CLASSIFY_NAME = "CLASSIFY_NAME";
    private static final String EXTRA_CLASSIFY_UUID = "CLASSIFY_UUID";
    @BindView(R.id.containerView)
    FrameLayout containerView;

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    /**
     * The extras are read back in initView under the same keys; null values are stored as given.
     */
    public static void startActivity(Context context, String classifyUUID,String className) {
        Intent intent = new Intent(context, ClassifyFileListActivity.class);
        intent.putExtra(EXTRA_CLASSIFY_UUID, classifyUUID);
        intent.putExtra(EXTRA_CLASSIFY_NAME,className);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_knowledge_classify_file_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String classifyUUID = intent.getStringExtra(EXTRA_CLASSIFY_UUID);
        String classifyName = intent.getStringExtra(EXTRA_CLASSIFY_NAME);
        tvTitle.setText(classifyName);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing FileListFragment, and adding another would stack a second list in
        // the container.
        if (savedInstanceState == null) {
            FileListFragment fileListFragment = FileListFragment.newInstance(classifyUUID, classifyName);
            getSupportFragmentManager().beginTransaction().add(R.id.containerView, fileListFragment).commit();
        }
    }
}
