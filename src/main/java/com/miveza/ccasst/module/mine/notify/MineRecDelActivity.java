/*
 * Lists recording files from the external-storage folder and from the signed-in account's cache
 * folder, newest first, and deletes the ones the user ticks. Selection lives in DeleteRecAdapter's
 * static map keyed by list position. The adapter callbacks and the bottom-bar clicks both end in
 * setSelectState, which recounts that map to label the two buttons. A confirmed delete removes the
 * files, posts DeleteRecord and rereads the folders. It then closes the screen if none remain, or
 * else resets the selection against the new list.
 */
package com.miveza.ccasst.module.mine.notify;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.DeleteRecAdapter;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.model.RecordFileModel;
import com.miveza.ccasst.event.DeleteRecord;
import com.miveza.ccasst.helper.DialogHelper;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.ToastUtils;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.TimeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：录音文件编辑（多选删除）
 * Lists the same recordings as MineRecordActivity (card folder and the account's cache folder),
 * lets the user select some or all, and deletes the selected files from disk. MineRecordActivity
 * reloads on the DeleteRecord event posted after a delete.
 */
public class MineRecDelActivity extends BaseActivity {

    ListView lvRecord;
    TextView tvAll;
    TextView tvDelete;

    /**
     * Filled only by getRecordFile, which clears it first on every call; the same list object is
     * handed to the adapter when the adapter is created.
     */
    private final List<RecordFileModel> recordFileModelList = new ArrayList<>();
    private DeleteRecAdapter adapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MineRecDelActivity.class));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_rec_del;
    }

    @Override
    protected boolean useCustomTitle() {
        return true;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.mine_rec_del_title);
        // Files are read before the adapter is built and before setSelectState, because both work
        // over this list.
        getRecordFile();
        adapter = new DeleteRecAdapter(this, recordFileModelList);
        // The row and its checkbox update the map; the bottom bar follows it.
        adapter.setEditInt(delSelect -> setSelectState());
        // A select-all change moves the check state of every row, so the list is redrawn along
        // with the bar.
        adapter.setEditAllInt(delSelect -> {
            setSelectState();
            adapter.notifyDataSetChanged();
        });
        lvRecord.setAdapter(adapter);
        setSelectState();
    }

    /**
     * 获取录音文件，按创建时间降序
     */
    private void getRecordFile() {
        recordFileModelList.clear();
        List<File> recList = new ArrayList<>();
        // The external folder is read only when storage is mounted; the account's cache folder is
        // always read. Both use the checkRecName filter, which the name parsing below relies on.
        if (SDCardUtils.isSDCardEnableByEnvironment()) {
            String sdRecPath = SDCardUtils.getSDCardPathByEnvironment() + File.separator +
                    "ccagent" + APPConstant.APP_RECORDER_PATH;
            recList.addAll(FileUtils.listFilesInDirWithFilter(sdRecPath,
                    aFile -> AppUtils.checkRecName(aFile.getName().trim())));
        }
        String ccasstRecPath = APPConstant.getDiskCacheDir() + APPConstant.APP_RECORDER_PATH +
                UserUtils.getInstance().getAccount() + File.separator;
        recList.addAll(FileUtils.listFilesInDirWithFilter(ccasstRecPath,
                aFile -> AppUtils.checkRecName(aFile.getName().trim())));

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
        for (File recFile : recList) {
            // Names are Rec_<number>_<type>_<millis>.wav (checked by checkRecName).
            String fileName = recFile.getName();
            // Strips ".wav" and splits on underscores. Rec_100_2_5000.wav gives Rec, 100, 2, 5000,
            // so parts[2] is the type and parts[3] is the creation time in milliseconds.
            String[] parts = fileName.substring(0, fileName.length() - ".wav".length()).split("_");
            long ctm = Long.parseLong(parts[3]);
            recordFileModelList.add(new RecordFileModel(fileName, FileUtils.getSize(recFile),
                    recFile.getPath(), TimeUtils.millis2String(ctm, format), parts[2], ctm, getDuration(recFile)));
        }
        // Compares o2 with o1 so that larger times come first: files made at 5000 and 3000 sort as
        // 5000, then 3000.
        Collections.sort(recordFileModelList, (o1, o2) -> Long.compare(o2.getFileCtm(), o1.getFileCtm()));
    }

    /**
     * 录音时长（毫秒），读不出时为 0
     */
    private long getDuration(File file) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(file.getPath());
            mp.prepare();
            // MediaPlayer reports -1 when it cannot tell the duration, and max turns that into 0
            // as well.
            return Math.max(0, mp.getDuration());
        } catch (Exception e) {
            LogUtils.i("duration unknown: " + file.getName());
            return 0;
        } finally {
            // Released in finally, so the player is freed whether prepare succeeded or threw.
            mp.release();
        }
    }

    private int getSelectNumber() {
        int selectNumber = 0;
        for (int i = 0; i < recordFileModelList.size(); i++) {
            // A position with no map entry counts as unselected, and only positions inside the
            // current list are counted.
            Boolean selected = DeleteRecAdapter.getIsSelected().get(i);
            if (selected != null && selected) {
                selectNumber++;
            }
        }
        return selectNumber;
    }

    private void setSelectState() {
        int selectNumber = getSelectNumber();
        tvDelete.setSelected(selectNumber > 0);
        tvDelete.setText(selectNumber == 0 ? getString(R.string.delete)
                : getString(R.string.delete) + "(" + selectNumber + ")");
        // All-selected needs at least one row, so an empty list never shows unselect-all. With 5
        // of 5 ticked the bar reads Delete(5) and unselect-all; with 2 of 5 it reads Delete(2) and
        // select-all.
        boolean allSelect = selectNumber > 0 && selectNumber == recordFileModelList.size();
        tvAll.setSelected(allSelect);
        tvAll.setText(allSelect ? R.string.mine_rec_unselect_all : R.string.mine_rec_select_all);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_rec_all:
                // tvAll is selected only when every row is ticked, as set in setSelectState, so
                // this branch clears the selection and the other branch ticks all rows.
                if (tvAll.isSelected()) {
                    adapter.initDate();
                    setSelectState();
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.setChecked();
                }
                break;
            case R.id.tv_rec_delete:
                // Nothing selected: refused with a hint, no dialog.
                if (getSelectNumber() == 0) {
                    ToastUtils.showToast(this, R.string.mine_rec_del_select_none);
                    return;
                }
                DialogHelper.getInstance().showDialog(this, null, 0, R.string.mine_rec_del_confirm,
                        R.string.confirm, R.string.cancel, this::deleteSelected, null, true);
                break;
        }
    }

    /**
     * 删除选中的录音文件
     */
    private void deleteSelected() {
        HashMap<Integer, Boolean> selected = DeleteRecAdapter.getIsSelected();
        int failed = 0;
        for (int i = 0; i < recordFileModelList.size(); i++) {
            Boolean isSelected = selected.get(i);
            // A failed delete only raises the count; the loop goes on with the remaining selected
            // files.
            if (isSelected != null && isSelected && !FileUtils.delete(recordFileModelList.get(i).getFilePath())) {
                failed++;
            }
        }
        if (failed > 0) {
            ToastUtils.showToast(this, R.string.mine_rec_del_failed);
        }
        // Posted even when some deletes failed, so the recordings list rereads the folders either
        // way.
        EventBus.getDefault().post(new DeleteRecord());

        getRecordFile();
        if (recordFileModelList.isEmpty()) {
            finish();
            return;
        }
        // Cleared after the reload because the keys are positions in the old list; left in place,
        // they would mark different files of the new list.
        selected.clear();
        adapter.initDate();
        adapter.notifyDataSetChanged();
        setSelectState();
    }
}
