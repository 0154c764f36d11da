/*
 * Binds the download screen's six view fields to layout views by id, and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup is required,
 * so a missing id or a wrong view type fails at bind time instead of leaving a null field. unbind
 * works only once: it nulls target before clearing the fields, so a second call throws.
 */
package com.miveza.ccasst.module.knowledge.file_download;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.miveza.ccasst.R;
import com.miveza.ccasst.views.CircleSeekBar;

public class FileDownloadActivity_ViewBinding implements Unbinder {
    private FileDownloadActivity target;

    public FileDownloadActivity_ViewBinding(FileDownloadActivity target) {
        // The whole window is the search root, which suits an activity whose content view is
        // already set.
        this(target, target.getWindow().getDecorView());
    }

    public FileDownloadActivity_ViewBinding(FileDownloadActivity target, View source) {
        this.target = target;

        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", TextView.class);
        target.circleSeekBar = Utils.findRequiredViewAsType(source, R.id.circleSeekBar, "field 'circleSeekBar'", CircleSeekBar.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tvCount, "field 'tvCount'", TextView.class);
        target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btnOpen, "field 'btnOpen'", Button.class);
    }

    @Override
    public void unbind() {
        FileDownloadActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProgress = null;
        target.circleSeekBar = null;
        target.ivIcon = null;
        target.tvName = null;
        target.tvCount = null;
        target.btnOpen = null;
    }
}
