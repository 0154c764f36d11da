/*
 * Binds knowledge-base file entries into rows that show a type icon, the creation time and the
 * file name with the search keyword highlighted, plus a downloaded label. The label is decided
 * while binding: a local path is built from the cache dir, repository path, current account,
 * category, file name and type. If a file exists there, the uuid stored for that path in the
 * "file-mapping" preferences is compared with the item's uuid. Taps on the description icon are
 * reported through the base adapter's child click listener.
 */
package com.miveza.ccasst.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.miveza.ccasst.R;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.data.entity.KnowledgeFileBean;
import com.miveza.ccasst.helper.ResHelper;
import com.miveza.ccasst.utils.OpenFileUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KnowledgeFileAdapter extends BaseQuickAdapter<KnowledgeFileBean,BaseViewHolder> {

    private String keyword;

    public KnowledgeFileAdapter() {
        super(R.layout.item_knowledge_file);
    }

    @Override
    protected void convert(BaseViewHolder helper, KnowledgeFileBean item) {
        helper.setImageResource(R.id.ivFileIcon, OpenFileUtils.getFileIcon(item.getFileType()))
                .setText(R.id.tvTime, item.getCreatetime())
                .addOnClickListener(R.id.ivFileDescribe);
        if (TextUtils.isEmpty(keyword)) {
            helper.setText(R.id.tvFileName, item.getFileName());
        } else {
            helper.setText(R.id.tvFileName, setKeyWordColor(item.getFileName(), keyword));
        }
        //判断文件是否已存在本地
        String path = APPConstant.getDiskCacheDir() + APPConstant.APP_KNOWLEDGE_REPOSITORY_PATH
                + UserUtils.getInstance().getAccount() + File.separator + item.getCategoryname()
                + File.separator + item.getFileName() + item.getFileType();
        if (FileUtils.isFileExists(path)){
            //文件存在,判断记录的uuid是否与当前文件一致
            LogUtils.i("文件路径为：" + path);
            String uuid = SPUtils.getInstance("file-mapping").getString(path);
            // The label shows only when the stored uuid equals the item's; a file at that path
            // recorded for another uuid counts as not downloaded.
            helper.setGone(R.id.tv_downloaded, item.getUuid().equals(uuid));
        }else {
            // Drops the mapping entry once the file is gone, so a later file at the same path is
            // not matched against an old uuid.
            SPUtils.getInstance("file-mapping").remove(path);
            helper.setGone(R.id.tv_downloaded, false);
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Tints every literal, case-sensitive match of keyword in colorAccent; quoting stops regex
     * characters in the keyword from acting as patterns.
     */
    private SpannableString setKeyWordColor(String name, String keyword) {
        SpannableString ss = new SpannableString(name);
        Pattern p = Pattern.compile(Pattern.quote(keyword));
        Matcher m = p.matcher(ss);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            ss.setSpan(new ForegroundColorSpan(ResHelper.getColor(R.color.colorAccent)),
                    start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
