/*
 * Lists call-recording files from a folder on external storage and a per-account folder under the
 * app's disk cache dir, shows them newest first, and plays the tapped one through a started and
 * bound MusicService reached via musinter. A row tap stores the path, row index and row icon,
 * opens the player overlay and calls play; the static handler reads duration and currentPosition
 * from each message bundle, moves the seek bar and time labels, and closes the overlay when both
 * times format alike. The views and playing state are static so that handler can reach them.
 * DeleteRecord and CallRefreshForCallLog events reload the list, and finish stops playback,
 * unbinds and stops the service.
 */
package com.miveza.ccasst.module.mine.notify;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.miveza.ccasst.R;
import com.miveza.ccasst.adapter.MineRecordAdapter;
import com.miveza.ccasst.app.constants.APPConstant;
import com.miveza.ccasst.base.BaseActivity;
import com.miveza.ccasst.data.model.RecordFileModel;
import com.miveza.ccasst.event.CallRefreshForCallLog;
import com.miveza.ccasst.event.DeleteRecord;
import com.miveza.ccasst.manager.AudioModeManger;
import com.miveza.ccasst.port.MusicInterface;
import com.miveza.ccasst.service.MusicService;
import com.miveza.ccasst.utils.AppUtils;
import com.miveza.ccasst.utils.PhoneCallingUtils;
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
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 描述：录音文件浏览页
 */
public class MineRecordActivity extends BaseActivity {

	/**
	 * getRecordFile clears and refills this same list object instead of replacing it, then
	 * notifies the adapter that was built over it.
	 */
	private List<RecordFileModel> recordFileModelList = new ArrayList<>();

	/**
	 * Assigned only in MyServiceConn.onServiceConnected; every play, pause, seek and stop call
	 * goes through it.
	 */
	private static MusicInterface musinter;
	private Context context;
	private Intent playerRecordService;
	private MyServiceConn conn;

	/**
	 * These three are assigned by MineRecordActivity_ViewBinding, not in initView.
	 */
	RecyclerView recyclerView;
	RelativeLayout rlEmpty;
	TextView tvRecordFileName;

	/**
	 * Static so the static handler can update them; initView assigns them.
	 */
	private static MineRecordAdapter adapter;
	private static SeekBar sb;
	private static TextView tvStart;
	private static TextView tvTotal;
	private static ImageView ivPlayer;
	private static View viewBackground;
	private static ImageView ivClose;
	private static TextView tvCommit;
	private static ImageView imageView;
	private static ImageView ivCloseRecord;
	private static RelativeLayout rlRecordPlay;
	/**
	 * Last values taken from a handler message; the seek bar max and progress use the same
	 * numbers.
	 */
	private static int duration;
	private static int currentPosition;
	private int index;  //存放点击播放录音的position
	/**
	 * Set true on a row tap and false when playback reaches its end or the overlay is closed;
	 * volume keys act only while it is true.
	 */
	private static boolean isPlay = false;
	/**
	 * Toggled by the iv_player button; while true, refreshRecord skips reloading the list.
	 */
	private boolean isPause = false;
	private String recFile;
	private boolean isServiceBind = false;
	/**
	 * Third underscore-separated part of the chosen file name; code compares it with "01".
	 */
	private static String fileType ="";

	/**
	 * The end of playback is found by comparing formatted time strings, not the raw numbers, so
	 * any two values that AppUtils.getTimeFromInt formats alike count as finished.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			duration = bundle.getInt("duration");
			currentPosition = bundle.getInt("currentPosition");

			// This local shadows the static field, which is why the field is written as
			// MineRecordActivity.duration.
			String duration = AppUtils.getTimeFromInt(MineRecordActivity.duration);
			String currentTime = AppUtils.getTimeFromInt(MineRecordActivity.currentPosition);

			tvTotal.setText(duration);
			tvStart.setText(AppUtils.getTimeFromInt(currentPosition));
			sb.setMax(MineRecordActivity.duration);
			sb.setProgress(MineRecordActivity.currentPosition);

			if (currentTime.equals(duration)) {
				if(fileType.equals("01")){
					imageView.setImageResource(R.drawable.icon_record_tag);
					ivPlayer.setImageResource(R.drawable.huchu);
				}else{
					imageView.setImageResource(R.drawable.icon_record_tag);
					ivPlayer.setImageResource(R.drawable.huru);
				}
				isPlay = false;
				rlRecordPlay.setVisibility(View.GONE);
				viewBackground.setVisibility(View.GONE);
				ivClose.setEnabled(true);
				tvCommit.setEnabled(true);
				// Integer.MAX_VALUE is a position no row has, so no row stays selected.
				adapter.selectIndex = Integer.MAX_VALUE;
				adapter.notifyDataSetChanged();
			}
		}
	};

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, MineRecordActivity.class));
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_mine_record;
	}

	@Override
	protected boolean useCustomTitle() {
		return true;
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		// Balanced by the unregister in onDestroy.
		EventBus.getDefault().register(this);
		this.context = this;

		sb = findViewById(R.id.sb);
		tvStart = findViewById(R.id.tv_start);
		tvTotal = findViewById(R.id.tv_total);
		ivPlayer = findViewById(R.id.iv_player);
		rlRecordPlay = findViewById(R.id.rl_record_play);
		viewBackground = findViewById(R.id.view_background);
		ivClose = findViewById(R.id.iv_close);
		tvCommit = findViewById(R.id.tv_commit);
		ivCloseRecord = findViewById(R.id.iv_close_record);

		playerRecordService = new Intent(getApplicationContext(), MusicService.class);
		// The service is started and bound; finish undoes both.
		startService(playerRecordService);
		conn = new MyServiceConn();
		// The bind result is kept so finish unbinds only after a successful bind.
		isServiceBind = bindService(playerRecordService, conn, Context.BIND_AUTO_CREATE);

		tvTitle.setText(R.string.mine_record);
		tvCommit.setVisibility(View.VISIBLE);
		tvCommit.setText(R.string.edit);

		recyclerView.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		adapter = new MineRecordAdapter(context, recordFileModelList);
		recyclerView.setAdapter(adapter);

		setOnListener();
		getRecordFile();
		adapter.setOnRecyclerItemClickListener((v, position) -> {

			//防止暂停时,点击item播放
			if (ivCloseRecord.isShown()) {
				return;
			}

			index = position;
			adapter.selectIndex = position;
			adapter.notifyDataSetChanged();
			// The tapped row's icon view is kept in a static field so stop, play and the handler
			// can change it later.
			imageView = v.findViewById(R.id.iv_item_player);

			RecordFileModel recordFile = recordFileModelList.get(position);
			recFile = recordFile.getFilePath();
			fileType = recordFile.getFileType();
			LogUtils.i("recFile:" + recFile);
			String fileName = recordFile.getFileName();
			// Position 1 of the underscore split is shown as the title; for
			// "x_123_01_1500000000000.wav" the title is "123", and an empty part such as in
			// "x__01_..." falls back to the full name.
			String str[] = fileName.split("_");
			String number = str[1];
			if (TextUtils.isEmpty(number)) {
				tvRecordFileName.setText(fileName);
			} else {
				tvRecordFileName.setText(number);
			}
			// The speaker is switched on before playback starts.
			PhoneCallingUtils.getInstance().setAudioManagerSpeak(true);
			ivPlayer.setImageResource(R.drawable.icon_record_pause);
			rlRecordPlay.setVisibility(View.VISIBLE);
			viewBackground.setVisibility(View.VISIBLE);
			ivClose.setEnabled(false);
			tvCommit.setEnabled(false);
			play(recFile);
			isPlay = true;
		});

		//录音为空时，隐藏编辑按钮
		if (recordFileModelList != null && recordFileModelList.size() == 0) {
			tvCommit.setVisibility(View.GONE);
		} else {
			tvCommit.setVisibility(View.VISIBLE);
		}

		//设置音量键监听
		AudioModeManger.getInstance().register();
	}

	/**
	 * 编辑录音文件
	 */
	@Override
	protected void rightClickListener() {
		// The edit button opens MineRecDelActivity only when there are recordings; otherwise it
		// shows a toast.
		if (recordFileModelList.size() == 0) {
			ToastUtils.showToast(context, R.string.tips_del_record);
		} else {
			MineRecDelActivity.startActivity(context);
		}
	}

	/**
	 * 获取录音文件
	 */
	private void getRecordFile() {
		// Clearing first means the no-storage exit below also leaves the list empty.
		recordFileModelList.clear();
		// Without external storage, nothing is listed, not even the cache-dir folder.
		if (!SDCardUtils.isSDCardEnableByEnvironment()) {
			rlEmpty.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			ToastUtils.showToast(context, R.string.no_sdcard_path);
			return;
		}

		List<File> recList = new ArrayList<>();

		//获取sd卡录音
		if (SDCardUtils.isSDCardEnableByEnvironment()) {
			String sdRecPath = SDCardUtils.getSDCardPathByEnvironment() + File.separator +
					"ccagent" + APPConstant.APP_RECORDER_PATH;
			// Only files whose trimmed names pass AppUtils.checkRecName are listed.
			List<File> sdRecFiles = FileUtils.listFilesInDirWithFilter(sdRecPath,
					aFile -> AppUtils.checkRecName(aFile.getName().trim()));
			if (sdRecFiles != null && sdRecFiles.size() > 0) {
				recList.addAll(sdRecFiles);
			}
		}

		//获取本地录音
		String ccasstRecPath = APPConstant.getDiskCacheDir() + APPConstant.APP_RECORDER_PATH +
				UserUtils.getInstance().getAccount() + File.separator;
		// Recordings for the signed-in account sit in their own folder under the disk cache dir.
		List<File> ccasstRecFiles = FileUtils.listFilesInDirWithFilter(ccasstRecPath,
				aFile -> AppUtils.checkRecName(aFile.getName().trim()));
		if (ccasstRecFiles != null && ccasstRecFiles.size() > 0) {
			recList.addAll(ccasstRecFiles);
		}

		//判断当前文件夹是否有文件
		if (recList.size() == 0) {
			rlEmpty.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
			return;
		}

		// Files from both folders are merged into one list before parsing.
		for (File recFile : recList) {
			//文件名称
			String fileName = recFile.getName();
			//文件路径
			String filePath = recFile.getPath();
			//文件时长
			MediaPlayer mp = new MediaPlayer();
			// The length is read by preparing a throwaway MediaPlayer; if preparing fails the
			// stack trace is printed and the file is still listed.
			try {
				mp.setDataSource(filePath);
				mp.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
			long fileTime = mp.getDuration();
			mp.release();
			//文件大小
			String fileSize = FileUtils.getSize(recFile);
			//录音类型
			String filetype = fileName.split("_")[2];
			//创建时间
			String recordName[] = fileName.split(".wav");
			String baseName = recordName[0];//文件名 _ 分割，取第四个元素
			// The fourth part is parsed as epoch milliseconds: "x_123_01_1500000000000.wav"
			// becomes "x_123_01_1500000000000" and then 1500000000000, which also drives the
			// newest-first sort.
			long ctm = Long.parseLong(baseName.split("_")[3]);
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.CHINA);
			String fileCtm = TimeUtils.millis2String(ctm, format);

			RecordFileModel recordFileModel = new RecordFileModel(fileName, fileSize,
					filePath, fileCtm, filetype, ctm, fileTime);
			recordFileModelList.add(recordFileModel);
		}

		//录音列表根据录音文件创建时间降序排列
		Collections.sort(recordFileModelList, (o1, o2) -> Long.compare(o2.getFileCtm(), o1.getFileCtm()));

		// Reached only when at least one file was found.
		rlEmpty.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 音量调节
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a recording plays, the volume keys change media volume and return true to consume
		// the event; when idle they return false without calling super.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) //音量减少
		{
			if (isPlay) {
				PhoneCallingUtils.getInstance().setMediaDown();
				return true;
			}
			return false;
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) //音量加大
		{
			if (isPlay) {
				PhoneCallingUtils.getInstance().setMediaUP();
				return true;
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 设置滑动条监听事件
	 */
	private void setOnListener() {

		// The seek is sent only when the finger lifts, using a progress in the same units the
		// handler passed to setMax.
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int progress = seekBar.getProgress();
				musinter.seekto(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
	}

	/**
	 * Sends the path to the service, then highlights the stored row index and sets that row's
	 * icon.
	 */
	private void play(String recFile) {
		LogUtils.i("path:" + recFile);
		musinter.play(recFile);
		if (adapter != null) {
			adapter.selectIndex = index;
			adapter.notifyDataSetChanged();
		}
		imageView.setImageResource(R.drawable.icon_record_tag);
	}

	/**
	 * Resumes from the paused position rather than reloading the path.
	 */
	private void continueplay() {
		if (adapter != null) {
			adapter.selectIndex = index;
			adapter.notifyDataSetChanged();
		}
		musinter.continueplay();
		imageView.setImageResource(R.drawable.icon_record_tag);
	}

	/**
	 * imageView stays null until the first row tap, so the null checks let stop run before
	 * anything was chosen.
	 */
	private void stop() {
		musinter.stop();
		if (imageView != null) {
			if(fileType.equals("01")){
				imageView.setImageResource(R.drawable.icon_record_tag);
			}else {
				imageView.setImageResource(R.drawable.icon_record_tag);
			}
			if (adapter != null) {
				adapter.selectIndex = Integer.MAX_VALUE;
				adapter.notifyDataSetChanged();
			}
		}
		if (ivPlayer != null) {
			if(fileType.equals("01")){
				ivPlayer.setImageResource(R.drawable.icon_record_start);
			}else{
				ivPlayer.setImageResource(R.drawable.icon_record_start);
			}
		}
	}

	/**
	 * Used by finish; unlike stop it leaves the overlay's play button alone.
	 */
	private void stopPlayer() {
		musinter.stopPlayer();
		if (imageView != null) {
			if (fileType.equals("01")) {
				imageView.setImageResource(R.drawable.icon_record_tag);
			} else {
				imageView.setImageResource(R.drawable.icon_record_tag);
			}
			if (adapter != null) {
				adapter.selectIndex = Integer.MAX_VALUE;
				adapter.notifyDataSetChanged();
			}
		}
	}

	private static void stopTimer() {
		musinter.cancleTimer();
	}

	/**
	 * Wired by MineRecordActivity_ViewBinding. While playing, iv_player toggles pause and resume
	 * through isPause; when not playing it restarts the last path, if any.
	 */
	public void onViewClicked(View view) {
		switch (view.getId()) {

			case R.id.iv_player:
				if (isPlay) {
					if (!isPause) {
						stop();
						isPause = true;
						if (fileType.equals("01")) {
							ivPlayer.setImageResource(R.drawable.icon_record_start);
						} else {
							ivPlayer.setImageResource(R.drawable.icon_record_start);
						}
					} else {
						continueplay();
						isPause = false;
						ivPlayer.setImageResource(R.drawable.icon_record_pause);
					}
				} else {
					if (!TextUtils.isEmpty(recFile)) {
						play(recFile);
						ivPlayer.setImageResource(R.drawable.icon_record_pause);
					}

				}
				break;

			// Resets both flags, hides the overlay, re-enables the close and edit buttons and
			// stops playback.
			case R.id.iv_close_record:
				isPlay = false;
				isPause = false;
				rlRecordPlay.setVisibility(View.GONE);
				viewBackground.setVisibility(View.GONE);
				ivClose.setEnabled(true);
				tvCommit.setEnabled(true);
				stop();
				break;
		}
	}

	@Subscribe
	public void deleteRecord(DeleteRecord event) {
		refreshRecordForEvent();
	}

	/**
	 * 通话记录刷新时，未暂停则刷新录音列表
	 */
	@Subscribe
	public void refreshRecord(CallRefreshForCallLog event) {
		if (isPause) {
			return;
		}
		refreshRecordForEvent();
	}

	/**
	 * Hides the overlay, clears the selection, reloads the files and shows the edit button only
	 * when any remain.
	 */
	private void refreshRecordForEvent() {
		if (rlRecordPlay != null) {
			rlRecordPlay.setVisibility(View.GONE);
		}
		adapter.selectIndex = Integer.MAX_VALUE;
		getRecordFile();
		//录音为空时，隐藏编辑按钮
		if (recordFileModelList != null && recordFileModelList.size() == 0) {
			tvCommit.setVisibility(View.GONE);
		} else {
			tvCommit.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() {

		// Playback and the timer are stopped first, while musinter is still bound, then the
		// service is unbound and stopped.
		stopPlayer();
		stopTimer();

		//解绑音乐播放服务
		if (isServiceBind) {
			unbindService(conn);
			isServiceBind = false;
		}
		stopService(playerRecordService);
		super.finish();
	}

	@Override
	protected void onDestroy() {

		//取消音量键监听
		AudioModeManger.getInstance().unregister();

		// EventBus is unregistered after super.onDestroy, matching the register in initView.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	//音乐播放前后台通信
	public class MyServiceConn implements ServiceConnection {

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The cast needs the service's binder to implement MusicInterface.
			musinter = (MusicInterface) service;
		}
	}
}
