/*
 * Shows the user's profile tab: name, a sex tag, a round head image with a blurred copy as the
 * header background, and a red dot driven by the "appIsNew" preference that MainPresenter clears
 * when a version check fails. The host Activity must implement NotifyRedListener, since onAttach
 * casts to it. initView registers with EventBus and onDestroyView unregisters; UpLoadImg events
 * that arrive in between reload both images. Four rows open the profile, settings, about and
 * feedback screens.
 */
package com.miveza.ccasst.module.mine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.miveza.ccasst.R;
import com.miveza.ccasst.base.BaseFragment;
import com.miveza.ccasst.event.UpLoadImg;
import com.miveza.ccasst.helper.ImageHelper;
import com.miveza.ccasst.module.mine.about.MineAboutActivity;
import com.miveza.ccasst.module.mine.feedback.MineFeedbackActivity;
import com.miveza.ccasst.module.mine.personal.MineInformationActivity;
import com.miveza.ccasst.module.mine.setting.MineSettingActivity;
import com.miveza.ccasst.utils.BlurTransformation;
import com.miveza.ccasst.utils.UserUtils;
import com.miveza.ccasst.views.randedImageView.RoundedImageView;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MineFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_mine_name)
    TextView tvName;
    @BindView(R.id.iv_mine_sex_tag)
    ImageView ivMineSexTag;
    @BindView(R.id.ll_bg_mine)
    LinearLayout llBgMine;
    @BindView(R.id.iv_mine)
    RoundedImageView ivHead;
    @BindView(R.id.iv_red)
    ImageView ivRed;
    private View view;
    /**
     * This is the last-read red dot flag, which onHiddenChanged reuses without reading preferences
     * again.
     */
    private boolean isAppNew;

    NotifyRedListener redListener;

    public interface NotifyRedListener {
        void notifyRead(int mRedNum);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement NotifyRedListener.
        redListener= (NotifyRedListener)context;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_mine;
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected void initView(View view, Bundle savedInstance) {
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice without unregistering.
        EventBus.getDefault().register(this);
        String name = UserUtils.getInstance().getName();
        String account = UserUtils.getInstance().getAccount();

        setImage(UserUtils.getInstance().getImgUrl());
        // An empty name falls back to the account; if both are empty the text view keeps its
        // layout text.
        if (TextUtils.isEmpty(name)) name = account;
        if (!TextUtils.isEmpty(name)) {
            // Names over 10 characters show the first 10 plus "...", so a 12-character name
            // appears as 13 characters.
            name = name.length() > 10 ? (name.substring(0, 10) + "...") : name;
            tvName.setText(name);
        }
        // The tag is hidden for DID numbers, but its image is still chosen below.
        if (UserUtils.getInstance().isDIDNumber()) {
            ivMineSexTag.setVisibility(View.GONE);
        } else {
            ivMineSexTag.setVisibility(View.VISIBLE);
        }
        // "1" and any unrecognised value show the male tag; only "0" shows the female one.
        switch (UserUtils.getInstance().getSex()) {
            case "1":
                ivMineSexTag.setImageResource(R.drawable.icon_custom_sex_tag_man);
                break;
            case "0":
                ivMineSexTag.setImageResource(R.drawable.icon_custom_sex_tag_female);
                break;
            default:
                ivMineSexTag.setImageResource(R.drawable.icon_custom_sex_tag_man);
                break;
        }
        // A missing flag counts as new here, so the dot shows until a value is stored; setPointRed
        // defaults to false instead.
        isAppNew = SPUtils.getInstance().getBoolean("appIsNew", true);
        if (isAppNew) {
            ivRed.setVisibility(View.VISIBLE);
        } else {
            ivRed.setVisibility(View.GONE);
        }
    }


    private void setImage(String imgUrl) {
        // The same URL feeds two loads: a circular head image and a bitmap blurred at radius 15
        // that becomes the header background once it loads.
        ImageHelper.displayCircleImage(getActivity(), imgUrl, R.drawable.icon_default_head, ivHead);
        Glide.with(getActivity())
                .load(imgUrl)
                .asBitmap()
                .placeholder(R.drawable.icon_default_head_man)
                .error(R.drawable.icon_default_head_man)
                .transform(new BlurTransformation(getActivity(), 15f))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        llBgMine.setBackground(new BitmapDrawable(resource));
                    }
                });
    }

    public void setPointRed() {
        // Does nothing while the fragment has no Activity.
        if (getActivity() != null) {
            isAppNew = SPUtils.getInstance().getBoolean("appIsNew", false);
            if (isAppNew) {
                ivRed.setVisibility(View.VISIBLE);
            } else {
                ivRed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Reuses the cached flag, so the dot reflects the last initView or setPointRed.
            if (isAppNew) {
                ivRed.setVisibility(View.VISIBLE);
            } else {
                ivRed.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void upLoadImgForHeader(UpLoadImg img) {
        // The event's contents are ignored; the current URL is read again from UserUtils.
        setImage(UserUtils.getInstance().getImgUrl());
    }

    @OnClick({R.id.rl_mine, R.id.rl_setting, R.id.rl_about, R.id.rl_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_mine:
                MineInformationActivity.startActivity(getActivity());
                break;
            case R.id.rl_setting:
                MineSettingActivity.startActivity(getActivity());
                break;
            case R.id.rl_about:
                MineAboutActivity.startActivity(getActivity());
                break;
            case R.id.rl_feedback:
                MineFeedbackActivity.startActivity(getActivity());
                break;
        }
    }
}
