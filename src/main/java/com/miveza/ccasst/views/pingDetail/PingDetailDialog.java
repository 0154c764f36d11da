/*
 * Shows a centred dialog, four fifths of the screen wide, that pings the SIP service host once a
 * second, plots up to ten round-trip times on a LineChartView and lists the sent, received, lost,
 * shortest, longest and average values in a three-column grid. startPingDetail runs each ping on
 * an io thread and delivers the result on the main thread. There it is appended to the chart's
 * data list, and refreshBaseData summarizes that list into a fresh ItemBean list for the adapter.
 * On the tick after ten samples exist, the refresh button is re-enabled and the stream is
 * disposed. The context must be an Activity, because onCreate casts it to read the display size.
 */
package com.miveza.ccasst.views.pingDetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.miveza.ccasst.R;
import com.miveza.ccasst.utils.UserUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ShellUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PingDetailDialog extends Dialog implements View.OnClickListener {
    private Context context;


    private RecyclerView recyclerView;

    private ItemBeanAdapter adapter;

    private List<ItemBean> itemBeanList;

    /**
     * Running extremes for the current run; they are reseeded when a run's first sample arrives.
     */
    private int maxDelay, minDelay;

    public PingDetailDialog(Context context) {
        super(context, R.style.PingDetailDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.ping_detail_dialog);
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Point size = new Point();
        d.getSize(size);
        // For example, a 1080 px display gives an 864 px wide dialog.
        p.width = size.x * 4 / 5;
        getWindow().setAttributes(p);
        this.setCanceledOnTouchOutside(false);
        findViewById(R.id.refresh_btn).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        itemBeanList = new ArrayList<>();
        // These fixed figures show only until the first ping result, which arrives at once because
        // the interval has no initial delay, replaces them.
        ItemBean sentItem = new ItemBean("已发送", "10");
        ItemBean receivedItem = new ItemBean("已接收", "10");
        ItemBean lostItem = new ItemBean("丢失", "0");
        ItemBean shortestItem = new ItemBean("最短", "25");
        ItemBean longestItem = new ItemBean("最长", "63");
        ItemBean averageItem = new ItemBean("平均", "30");

        itemBeanList.add(sentItem);
        itemBeanList.add(receivedItem);
        itemBeanList.add(lostItem);
        itemBeanList.add(shortestItem);
        itemBeanList.add(longestItem);
        itemBeanList.add(averageItem);

        // The adapter keeps this list, and each later refresh copies new rows into it.
        adapter = new ItemBeanAdapter(itemBeanList);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        lineChartView = findViewById(R.id.lineChartView);
        startPingDetail();
    }

    private Disposable pingDetailDisposable;
    private LineChartView lineChartView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.refresh_btn:
                refreshData(view);
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    private void refreshData(View v) {
        // The button stays disabled until the stream sees ten samples and turns it back on.
        v.setEnabled(false);
        lineChartView.data = new ArrayList<>();
        startPingDetail();
    }

    /**
     * Must run only after a sample has been appended, since it reads the last element of the chart
     * data.
     */
    private void refreshBaseData() {
        itemBeanList = new ArrayList<>();
        float average = 0;
        int len = lineChartView.data.size();
        // The first sample of a run seeds both extremes, so values from an earlier run are
        // dropped.
        if (lineChartView.data.size() == 1) {
            minDelay = maxDelay = lineChartView.data.get(0);
        }
        // Earlier samples are already folded into minDelay and maxDelay, so only the newest needs
        // comparing.
        int latest = lineChartView.data.get(lineChartView.data.size() - 1);
        if (latest > maxDelay) {
            maxDelay = latest;
        }
        if (latest < minDelay) {
            minDelay = latest;
        }
        // The average is recomputed over all samples on every call, including 999 failure markers;
        // e.g. 25 and 35 give 30.0.
        for (Integer delay : lineChartView.data
        ) {
            average += delay;
        }

        if (lineChartView.data.size() != 0) {
            average /= lineChartView.data.size();
        }
        ItemBean sentItem = new ItemBean("已发送", Integer.toString(len));
        // Received mirrors the sent count and lost stays 0; failed pings appear only as 999
        // samples.
        ItemBean receivedItem = new ItemBean("已接收", Integer.toString(len));
        ItemBean lostItem = new ItemBean("丢失", "0");
        ItemBean shortestItem = new ItemBean("最短", Integer.toString(minDelay));
        ItemBean longestItem = new ItemBean("最长", Integer.toString(maxDelay));
        ItemBean averageItem = new ItemBean("平均", String.format("%.1f", average));

        itemBeanList.add(sentItem);
        itemBeanList.add(receivedItem);
        itemBeanList.add(lostItem);
        itemBeanList.add(shortestItem);
        itemBeanList.add(longestItem);
        itemBeanList.add(averageItem);
        adapter.refresh(itemBeanList);
    }

    private void startPingDetail() {
        // Disposing any running stream first keeps a refresh from leaving two streams appending to
        // the same chart.
        if (pingDetailDisposable != null && !pingDetailDisposable.isDisposed()) {
            pingDetailDisposable.dispose();
        }
        // Starts with no delay, ticks every second and has an unbounded count, so it runs until
        // disposed.
        pingDetailDisposable = Observable.intervalRange(0, Long.MAX_VALUE, 0, 1, TimeUnit.SECONDS)
                .map(tick -> {
                    // quote the host so it is passed to the shell as a single literal argument
                    String sipService = String.valueOf(UserUtils.getInstance().getSipService());
                    // Sends one packet with a one-second deadline and keeps only the summary line;
                    // a host such as a'b becomes 'a'\''b'.
                    ShellUtils.CommandResult commandResult = ShellUtils.execCmd(String.format("ping -c 1 -w 1 '%s' | grep '^rtt'", sipService.replace("'", "'\\''")), false);
                    LogUtils.i("pingD" + commandResult.result
                            , commandResult.successMsg
                            , commandResult.errorMsg);
                    // A result of 0 is the pipeline's exit status, which comes from grep and means
                    // a summary line matched.
                    if (commandResult.result == 0 && commandResult.successMsg != null) {
                        // "rtt min/avg/max/mdev = a/b/c/d ms": index 4 is the average round-trip time
                        String[] split = commandResult.successMsg.split("/");
                        // Splitting "rtt min/avg/max/mdev = 25.1/30.2/35.3/4.1 ms" gives seven
                        // parts, with "30.2" at index 4; any other count returns -1 as a failure.
                        if (split.length == 7) {
                            return Float.valueOf(split[4]);
                        } else {
                            return -1f;
                        }
                    } else {
                        return -1f;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Results that arrive while the app is in the background are dropped, but the
                    // stream keeps ticking.
                    if (!AppUtils.isAppForeground()) return;
                    LogUtils.i("startPingDetail  result:" + String.valueOf(result));
                    if (lineChartView.data.size() < 10) {
                        if (result == -1f) {
                            // Failed pings are plotted as 999, which in the default geometry
                            // reaches the top of the y axis.
                            result = 999f;
                        }
                        // The time is truncated to whole milliseconds, so 30.7 becomes 30.
                        lineChartView.data.add((int) result.floatValue());
                        lineChartView.invalidate();
                        refreshBaseData();
                    } else {
                        findViewById(R.id.refresh_btn).setEnabled(true);
                        // Disposing from inside the subscriber stops every further tick.
                        pingDetailDisposable.dispose();
                    }
                });

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The guard lets dismiss run safely when the stream was never started or has already been
        // disposed.
        if (pingDetailDisposable != null && !pingDetailDisposable.isDisposed()) {
            pingDetailDisposable.dispose();
        }
    }
}
