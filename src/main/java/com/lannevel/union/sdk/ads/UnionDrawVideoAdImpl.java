/*
 * Wraps one draw-style video ad from one of five ad networks behind the UnionDrawVideoAd
 * interface; the constructor that runs fixes adSource and stores the network's ad object.
 * setInteractionListener does most of the work. For TT feed and GDT ads it inflates a layout,
 * fills it from the ad data, registers click views, attaches video, exposure and download
 * callbacks, and reports the built view as rendered. For TT express, KS and ADX ads it hands
 * rendering to the SDK. render starts ADX playback or the TT detail animation, and it reads views
 * that setInteractionListener creates, so it must come second. Callbacks forward to the caller's
 * listeners and to AdEventReporter; in scene 1 a countdown label is kept across pause and resume
 * through remainingTime.
 */
package com.lannevel.union.sdk.ads;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.track.AdTracker;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.preload.AdPreloader;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.KSDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.UnionSDKDialog;
import com.lannevel.union.sdk.utils.UIUtils;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * TT信息流视频
 * GDT draw激励视频广告
 * TTDraw广告
 * Ks draw激励视频广告
 * Adx
 */
public final class UnionDrawVideoAdImpl implements UnionDrawVideoAd {

    /**
     * Each ad keeps its own countdown, so releasing one ad leaves another ad's countdown running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Network tag tested by every branch. Both TT constructors keep "tt", and the others overwrite
     * it with "ks", "adx" or "gdt". All comparisons use equalsIgnoreCase, so case differences do
     * not matter.
     */
    private String adSource = "tt";
    /**
     * Each constructor sets exactly one of expressAd, ksDrawAd, adxDrawAd, feedAd and gdtAdData.
     * Branches test both adSource and the matching field, so a null ad object makes every branch
     * fall through.
     */
    private TTNativeExpressAd expressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd adxDrawAd;
    private TTDrawFeedAd feedAd;
    /**
     * Detail animator for the TT feed layout used outside scenes 1–3. render cancels the previous
     * animator before it starts a new one, and release cancels it.
     */
    private Animator detailAnimator;
    private NativeUnifiedADData gdtAdData;
    /**
     * Created by buildGdtView and read later from GDT video and status callbacks; release sets it
     * to null.
     */
    private GDTDrawVideoAdViewHolder gdtViewHolder;
    /**
     * Set in every constructor. isValid and getCacheTime measure the ad's age from it.
     */
    private long createTime = 0;
    /**
     * Root view that is built for TT feed and GDT ads and returned by getDrawView for those two.
     * It stays null until setInteractionListener builds it, and release clears it.
     */
    private View drawView;

    /**
     * Holder for the TT layout used outside scenes 1–3. render dereferences it without a check, so
     * setInteractionListener must run first. The delayed runnables in render check it for null,
     * which covers the case where release has already run.
     */
    DrawVideoAdViewHolder drawViewHolder;
    /**
     * Holder for the TT layout used in scenes 1, 2 and 3. The scene-1 TT countdown writes its
     * seconds label.
     */
    TTDrawVideoAdViewHolder ttDrawViewHolder;
    /**
     * Read only by the KS countdown, which writes its label inside a try block.
     */
    KSDrawVideoAdViewHolder ksViewHolder;
    UnionDrawVideoAd.VideoListener videoListener;
    /**
     * Assigned once by setInteractionListener. Callbacks check it for null, so after release they
     * stop forwarding to the caller but still send their AdEventReporter reports.
     */
    InteractionListener interactionListener;
    UnionDrawVideoAd.CustomItemClickListener customItemClickListener;
    /**
     * Each report call reads this field when its event fires, so an object set later through
     * setAdInfo is what later events report.
     */
    DrawAdInfo adInfo;
    /**
     * Handed to AdPreloader.preloadDrawAdWf each time an exposure is reported.
     */
    UnionAdSlot adSlot;
    /**
     * TT feed constructor. It is the only one that reads scene from the slot, so unionAdSlot must
     * not be null here. adSource keeps its default "tt".
     */
    public UnionDrawVideoAdImpl(TTDrawFeedAd feedAd, DrawAdInfo adInfo, UnionAdSlot unionAdSlot) {
        this.feedAd = feedAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
        scene = unionAdSlot.getScene();
    }

    /**
     * TT express constructor. scene is not assigned and stays 0, and no express path reads it.
     */
    public UnionDrawVideoAdImpl(TTNativeExpressAd expressAd, DrawAdInfo adInfo, UnionAdSlot unionAdSlot) { this.expressAd = expressAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
    }

    /**
     * KS constructor with an explicit scene. scene selects the countdown behaviour in the KS video
     * callbacks.
     */
    public UnionDrawVideoAdImpl(KsDrawAd drawAd, DrawAdInfo adInfo, int scene, UnionAdSlot unionAdSlot) {
        this.adSource = "ks";
        this.ksDrawAd = drawAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
    }

    /**
     * ADX constructor. scene stays 0, and the ADX paths never read it.
     */
    public UnionDrawVideoAdImpl(LiquidDrawVideoAd drawVideoAd, DrawAdInfo adInfo, UnionAdSlot unionAdSlot) {
        this.adSource = "adx";
        this.adxDrawAd = drawVideoAd;
        this.adInfo = adInfo;
        this.createTime = System.currentTimeMillis();
        this.adSlot = unionAdSlot;
    }

    /**
     * GDT constructor. scene selects the layout variant in buildGdtView: 0 shows the detail card,
     * 1 shows the countdown label, and 3 hides the info block until after exposure.
     */
    public UnionDrawVideoAdImpl(NativeUnifiedADData drawVideoAd, DrawAdInfo adInfo, int scene, UnionAdSlot unionAdSlot) {
        this.adSource = "gdt";
        this.gdtAdData = drawVideoAd;
        this.adInfo = adInfo;
        this.scene = scene;
        this.adSlot = unionAdSlot;
        this.createTime = System.currentTimeMillis();
    }
    /**
     * Rounds dp to px by adding 0.5 before the int cast. At density 3.0, 28 dp gives 84 and 16 dp
     * gives 48; at density 2.75, 28 dp gives 77.0 + 0.5, which truncates to 77.
     */
    private static int dpToPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int)(dpValue * density + 0.5F);
    }

    /**
     * Builds the GDT view for the current scene, binds it to the SDK, attaches media callbacks for
     * video ads and event callbacks for exposure, clicks and app status, then returns the inflated
     * root. Returns null only when data is null.
     */
    private View buildGdtView(final NativeUnifiedADData data) {
        if (data == null) {
            return null;
        }
        final Context context = AdUnionTool.getAdTool().getContext();
        // Inflated with a null parent, so the container the caller adds the view to supplies the
        // layout params.
        View itemView = LayoutInflater.from(context).inflate(R.layout.listitem_gdt_ad_draw_video, null);
        gdtViewHolder = new GDTDrawVideoAdViewHolder(itemView);
        // An exception anywhere from here through bindAdToView is caught and dropped, which skips
        // the rest of the setup and the binding. The media binding and the event listener below
        // still run, and the root view is still returned.
        try {
            // Scene 3 starts with the info block hidden. onADExposed slides it in later.
            if(scene ==3){
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
            }
            // In scene 1 the time label appears only when durationMs is positive, and the
            // description becomes the fixed reward string instead of the ad title. In every other
            // scene the time label is hidden.
            if(scene ==1){
                gdtViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                if(adInfo!=null&&adInfo.durationMs>0){
                    gdtViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                }else{
                    gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                }
                gdtViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
            }else{
                gdtViewHolder.ad_video_time.setVisibility(View.GONE);
                gdtViewHolder.tv_ad_desc.setText(data.getTitle());
            }
            // The SDK receives two lists. Views in clickableViews trigger the ad's action, and
            // views in creativeViews are bound as creative areas.
            List<View> clickableViews = new ArrayList<>();
            List<View> creativeViews = new ArrayList<>();
            // Scene 0 replaces the info block with the detail card. Only the card's action text is
            // clickable, and only the icon is a creative view.
            if(scene ==0){
                //详情页
                gdtViewHolder.adInfoContainer.setVisibility(View.GONE);
                gdtViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                String appName = "";
                // App name comes from the MIIT info when it is present and non-empty. Otherwise it
                // falls back to adInfo.appName, and stays empty if adInfo is null.
                if (data.getAppMiitInfo() != null) {
                    appName = data.getAppMiitInfo().getAppName();
                }
                if(TextUtils.isEmpty(appName) ){
                    if(adInfo!=null){
                        appName = adInfo.appName;
                    }
                }
                gdtViewHolder.tv_app_name.setText(appName);
                gdtViewHolder.tv_app_desc.setText(data.getTitle());
                // The same isAppAd test picks the download or landing label here and in the
                // non-detail branch. onADStatusChanged later overwrites the label.
                gdtViewHolder.tv_video_ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                creativeViews.add(gdtViewHolder.iv_app_icon);
                clickableViews.add(gdtViewHolder.tv_video_ad_action);
                Glide.with(context).load(data.getIconUrl()).into(gdtViewHolder.iv_app_icon);

                // Closing hides only the card. The SDK binding and the video are left as they are.
                gdtViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdtViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                    }
                });
            }else{
                gdtViewHolder.ad_title.setText(data.getTitle());
                gdtViewHolder.ad_action.setText(data.isAppAd() ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                // Copies the icon URL into the shared adInfo, which the download dialog below
                // receives.
                adInfo.iconUrl = data.getIconUrl();
                // For non-app ads the title area is a creative view handled by the SDK. For app
                // ads, a tap on the title opens a confirm dialog instead of going straight to the
                // SDK.
                if(!data.isAppAd()){
                    creativeViews.add(gdtViewHolder.layoutTitle);
                } else {
                    gdtViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // A new dialog is built on each tap. onDownload forwards the choice by
                            // calling performClick on layoutAction, which is registered as
                            // clickable, so the SDK handles it like a direct tap on the action
                            // button.
                            Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                @Override
                                public void onDownload() {
                                    //下载广告
                                    gdtViewHolder.layoutAction.performClick();
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onDownload();
                                    }
                                }

                                @Override
                                public void onCancel() {
                                    if (customItemClickListener != null) {
                                        customItemClickListener.onCancel();
                                    }
                                }

                            }, adInfo);
                            // onTitleClick fires before the activity check, so the caller hears
                            // about the tap even when no dialog is shown.
                            if (customItemClickListener != null) {
                                customItemClickListener.onTitleClick(data.getAdPatternType());
                            }
                            // The dialog is shown only while the current activity exists and is
                            // neither destroyed nor finishing. Otherwise it is built and dropped.
                            if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                dialog.show();
                            }
                        }
                    });
                }
                // layoutAction is clickable in every scene except 0, and it is the view that
                // onDownload clicks by code.
                clickableViews.add(gdtViewHolder.layoutAction);
            }

            // Binding uses layout_container_ad as the ad container with null layout params. Both
            // lists are still empty here if the scene branch threw.
            data.bindAdToView(context, gdtViewHolder.layout_container_ad, null, clickableViews, creativeViews);
        } catch (Exception e) {
        }
        // A media view is bound only when getAdPatternType() returns 2. For any other value, no
        // video callbacks or countdown run.
        if (data.getAdPatternType() == 2) {
            // Video plays with sound in the feed and muted on the detail page, without the SDK
            // progress bar.
            VideoOption.Builder builder = new VideoOption.Builder();
            builder.setAutoPlayPolicy(1);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(true);
            builder.setNeedProgressBar(false);
            data.bindMediaView(gdtViewHolder.video_layout, builder.build(), new NativeADMediaListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {
                }

                @Override
                public void onVideoLoaded(int i) {
                    // Loaded, start, pause, resume, complete and error are forwarded. Init,
                    // loading, ready, stop and click do nothing.
                    if (null != videoListener) {

                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoStart() {
                    // Marks the start time that the next onVideoPause uses to report how long the
                    // video played.
                    videoStartTime = System.currentTimeMillis();
                    if (null != videoListener) {
                        videoListener.onVideoAdStartPlay();
                    }
                   // The countdown runs only in scene 1 with a positive durationMs. Any earlier
                   // timer is cancelled first, so a restart from the beginning does not leave two
                   // timers writing the label.
                   if(scene==1&&adInfo!=null&&adInfo.durationMs>0){
                       if(null!= countDownTimer){
                           countDownTimer.cancel();
                           countDownTimer = null;
                       }
                       remainingTime = (long) adInfo.durationMs;
                       BLogger.d("UAD_LOG","onVideoStart");
                       // Ticks every second, counting down from remainingTime. The label shows
                       // whole seconds by integer division, so 9,800 ms left shows "9s".
                       countDownTimer = new CountDownTimer(remainingTime, 1000) {
                           @Override
                           public void onTick(long millisUntilFinished) {
                               try{
                                   // remainingTime drops a flat 1000 per tick instead of following
                                   // millisUntilFinished, and a resume restarts from this estimate.
                                   // With durationMs 15000, five ticks leave 10000, and a resume then
                                   // starts a fresh 10-second countdown.
                                   remainingTime = remainingTime - 1000;
                                   // A negative value is clamped to "0s" so the label never shows
                                   // a minus sign.
                                   if (millisUntilFinished<0){
                                       gdtViewHolder.ad_video_time.setText("0s");
                                   }else{
                                       gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                   }
                               }catch (Exception e){
                               }
                               BLogger.d("UAD_LOG","downTime="+millisUntilFinished);
                           }

                           @Override
                           public void onFinish() {

                           }
                       };
                       countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPause() {
                    // Reports the time since the last start callback and then zeroes the mark. For
                    // example, a start at 10,000 and a pause at 16,500 report 6,500.
                    AdEventReporter.onVideoPause(adInfo,System.currentTimeMillis()-videoStartTime);
                    videoStartTime = 0;
                    if (null!= videoListener){
                        videoListener.onVideoAdPaused();
                    }
                    BLogger.d("UAD_LOG","onVideoPause");
                    // The timer is cancelled but kept, along with remainingTime, so that
                    // onVideoResume can continue from the estimate.
                    if(null!= countDownTimer){
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoResume() {
                    if (null!= videoListener){
                        videoListener.onVideoAdContinuePlay();
                    }
                    BLogger.d("UAD_LOG","onVideoResume");
                    // There is no scene check here. remainingTime stays 0 unless the scene-1 start
                    // path set it, so in other scenes no timer starts.
                    if(null!= countDownTimer){
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    if (remainingTime>0){
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try{
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished<0){
                                        gdtViewHolder.ad_video_time.setText("0s");
                                    }else{
                                        gdtViewHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                    }
                                }catch (Exception e){
                                }
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished);
                            }

                            @Override
                            public void onFinish() {

                            }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoCompleted() {
                    // onFinish does nothing, so the label is forced to "0s" here at completion.
                    AdEventReporter.onVideoComplete(adInfo);
                    if (null!= videoListener){
                        videoListener.onVideoAdComplete();
                    }
                    if (gdtViewHolder.ad_video_time!=null){
                        gdtViewHolder.ad_video_time.setText("0s");
                    }
                }

                @Override
                public void onVideoError(AdError error) {
                    if (null != videoListener) {
                        // The GDT error code fills both code arguments of the listener.
                        videoListener.onVideoError(error.getErrorCode(),error.getErrorCode());
                    }
                    // The report joins the code and the message with a colon. adInfo must not be
                    // null here because requestId is read without a check.
                    AdEventReporter.onVideoError(adInfo.requestId, "gdt", 60009, error.getErrorCode() + ":" + error.getErrorMsg());
                }

                @Override
                public void onVideoStop() {

                }

                @Override
                public void onVideoClicked() {
                }
            });
        }
        // The event listener is attached even if the binding above failed.
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is forwarded with a null view and type 0. It is then reported as both a
                // show and an expose, and a preload for the same slot is started.
                if (null != interactionListener) {
                    interactionListener.onAdShow(null,0);
                }
                AdEventReporter.reportShow(adInfo);
                AdEventReporter.reportExpose(adInfo);
                AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                // The info container is captured now, so the delayed runnables still hold it after
                // release clears gdtViewHolder.
                RelativeLayout view = gdtViewHolder != null ? gdtViewHolder.adInfoContainer : null;
                if (view != null) {
                    try {
                        // In scene 3 the hidden info block appears 3,000 ms after exposure plus a
                        // further 500 ms, which is 3,500 ms in all.
                        if(scene ==3){
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (view != null) {
                                // The block starts one full height below its place (Y from 1.0 to
                                // 0 of its own size) and slides up over 400 ms.
                                Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 0,
                                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);

                                        animation.setDuration(400);

                                // The block is made visible right before the animation starts, so
                                // it is not seen in its final place before it slides in.
                                view.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                view.setVisibility(View.VISIBLE);

                                                view.startAnimation(animation);

                                            }
                                        }, 500);
                                    }

                                }
                            }, 3000);
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onADClicked() {
                // Clicks are forwarded with a null view and type 0, then reported.
                if (null != interactionListener) {
                    interactionListener.onAdClick(null,0);
                }
                AdEventReporter.onAdClick(adInfo);
            }

            @Override
            public void onADError(AdError error) {
                // An SDK error after binding reaches the caller as a render failure, with the
                // message and code passed through.
                if (null != interactionListener) {
                    interactionListener.onRenderFail(null, error.getErrorMsg(), error.getErrorCode());
                }
            }

            @Override
            public void onADStatusChanged() {
                //下载状态更新
                try {
                    // Relabels both action views from the current app status. The try block guards
                    // against a null gdtViewHolder after release.
                    if (!data.isAppAd()) {
                        gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                    } else {
                        int state = data.getAppStatus();
                        // Status values that are not listed, 2 among them, fall to the default
                        // case and get the landing label.
                        switch (state) {
                            case 0:
                            case 32:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_download);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_download);

                                break;
                            case 1:
                                gdtViewHolder.ad_action.setText(R.string.draw_ad_action_open);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.draw_ad_action_open);

                                break;
                            case 4:
                                // Shows the fixed prefix followed by the progress and a percent
                                // sign, so progress 37 becomes the prefix plus "37%".
                                gdtViewHolder.ad_action.setText("下载" + data.getProgress() + "%");
                                gdtViewHolder.tv_video_ad_action.setText("下载" + data.getProgress() + "%");
                                break;
                            case 8:
                                gdtViewHolder.ad_action.setText("安装");
                                gdtViewHolder.tv_video_ad_action.setText("安装");
                                break;
                            case 16:
                                gdtViewHolder.ad_action.setText("下载失败，重新下载");
                                gdtViewHolder.tv_video_ad_action.setText("下载失败，重新下载");
                                break;
                            default:
                                gdtViewHolder.ad_action.setText(R.string.feed_ad_action_landing);
                                gdtViewHolder.tv_video_ad_action.setText(R.string.feed_ad_action_landing);
                                break;
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // The root is returned even when the try block failed part way, so the caller may receive
        // a partly filled layout.
        return itemView;
    }


    @Override
    public void destroy() {
        // Destroys only the GDT and TT feed SDK objects. release nulls feedAd, so destroy must run
        // before release for the TT feed ad to be destroyed.
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (feedAd != null) {
            feedAd.destroy();
        }
    }

    @Override
    public DrawAdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Age in whole seconds as a string. An age of 65,400 ms returns "65".
        return (System.currentTimeMillis() - createTime) / 1000 + "";
    }

    @Override
    public String getCpm() {
        // Falls back to "0" when there is no adInfo.
        if(adInfo!=null){
            return adInfo.cpm;
        }
        return "0";
    }

    @Override
    public View getDrawView() {
        // ADX and TT express return their SDK views. TT feed and GDT return the layout built in
        // setInteractionListener, which is null before that call. KS asks the SDK for a view for
        // the current activity on each call.
        if ("adx".equalsIgnoreCase(adSource)&&adxDrawAd!=null){
            return adxDrawAd.getView();
        }
        if ("tt".equalsIgnoreCase(adSource) && feedAd != null) {
            return drawView;
        }
        if ("tt".equalsIgnoreCase(adSource) && expressAd != null) {
           return expressAd.getExpressAdView();
        }
        if("ks".equalsIgnoreCase(adSource) && ksDrawAd != null){
            return ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        if ("gdt".equalsIgnoreCase(adSource)&& gdtAdData != null) {
            return drawView;
        }
        return null;
    }

    @Override
    public String getId() {
        // ADX takes its id from the SDK. The other networks read adInfo.adId, and an empty string
        // is returned when adInfo is null or the tag matches no network.
        if ("adx".equalsIgnoreCase(adSource)&&adxDrawAd!=null){
            return adxDrawAd.getId();
        }else if("tt".equalsIgnoreCase(adSource) && adInfo != null){
            return adInfo.adId;
        }else if("ks".equalsIgnoreCase(adSource) && adInfo != null){
            return adInfo.adId;
        }else if("gdt".equalsIgnoreCase(adSource) && adInfo != null){
            return adInfo.adId;
        } else {
            return "";
        }
    }


    @Override
    public int getProType() {
       // -1 marks a missing adInfo.
       if(adInfo==null){
           return -1;
       }
       return adInfo.proType;
    }

    @Override
    public String getSource() {
        // Returns the network tag fixed at construction, whereas source() returns the source
        // string held in adInfo.
        return adSource;
    }

    @Override
    public String getTitle() {
        // ADX takes its title from the SDK. The others read adInfo.title, and fall back to an
        // empty string.
        if ("adx".equalsIgnoreCase(adSource)&&adxDrawAd!=null){
            return adxDrawAd.getTitle();
        }else if("tt".equalsIgnoreCase(adSource) && adInfo != null){
           return adInfo.title;
       } else if("ks".equalsIgnoreCase(adSource) && adInfo != null){
           return adInfo.title;
       } else if("gdt".equalsIgnoreCase(adSource) && adInfo != null){
           return adInfo.title;
       } else {
           return "";
       }
    }

    @Override
    public double getVideoDuration() {
        // ADX returns the SDK duration as is. The others convert durationMs to seconds, so 15,000
        // gives 15.0. The result is 0.0 when nothing matches.
        if ("adx".equalsIgnoreCase(adSource)&&adxDrawAd!=null){
            return adxDrawAd.getDuration();
        }else if("tt".equalsIgnoreCase(adSource) && adInfo != null){
            return adInfo.durationMs / 1000.0;
        }else if("ks".equalsIgnoreCase(adSource) && adInfo != null){
            return adInfo.durationMs / 1000.0;
        }else if("gdt".equalsIgnoreCase(adSource) && adInfo != null){
            return adInfo.durationMs / 1000.0;
        }
        return 0.0d;
    }

    @Override
    public String getWfSort() {
       // Falls back to an empty string when there is no adInfo.
       if(adInfo==null){
           return "";
       }
        return adInfo.wfSort;
    }

    @Override
    public boolean isValid() {
        // The default lifetime is 1000 * 60 * 20 = 1,200,000 ms, and a positive adInfo.validMillis
        // overrides it. With the default, an ad is still valid at 1,199,999 ms of age and expired
        // at 1,200,000.
        long validMillis = 1000 * 60 * 20;
        if (adInfo != null && adInfo.validMillis > 0) {
            validMillis = adInfo.validMillis;
        }
        return (System.currentTimeMillis() - createTime) < validMillis;
    }

    /**
     * Drops listeners and view references, and cancels the detail animation and this ad's
     * countdown timer. The GDT and TT feed SDK objects are only destroyed by destroy.
     */
    @Override
    public void release() {
        // ADX and express ads are destroyed here. The TT feed and KS references are only set to
        // null, and the express reference is kept after its destroy.
        if (adxDrawAd!=null){
            adxDrawAd.destroy();
            adxDrawAd = null;
        }
        if (feedAd!=null){
            feedAd = null;
        }
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (ksDrawAd != null) {
            ksDrawAd = null;
        }
        // Clearing the holders makes the null-checked delayed runnables and the progress updates
        // skip their view work.
        drawViewHolder = null;
        gdtViewHolder = null;
        drawView = null;
        if (detailAnimator != null) {
            detailAnimator.cancel();
            detailAnimator = null;
        }
        // The timer is cancelled so that no tick writes to a label whose holder has just been
        // cleared.
        if(null!= countDownTimer){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        interactionListener = null;
        videoListener = null;
        customItemClickListener = null;
    }

    @Override
    public void render() {
        // startVideo is posted to the main looper, so the caller's thread does not matter for ADX.
        if ("adx".equalsIgnoreCase(adSource)&&adxDrawAd!=null){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    adxDrawAd.startVideo();
                }
            });
        }else if ("tt".equalsIgnoreCase(adSource) && feedAd != null) {

            //场景1、2、3不播放详情动画
            if (scene != 1 && scene != 2 && scene != 3){
                // A detail animator left by an earlier render is cancelled, so each render
                // restarts the sequence from the beginning.
                if (detailAnimator!=null){
                    detailAnimator.cancel();
                    detailAnimator = null;
                }
                // Resets the layout to its starting state: the button is hidden and unselected,
                // the card is hidden and shifted 1,000 px left, and the detail block is back at 0.
                drawViewHolder.btn_video_ad_action.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setVisibility(View.GONE);
                drawViewHolder.rl_ad_detail_card.setTranslationX(-1000.0f);
                drawViewHolder.rl_ad_detail_card.clearAnimation();
                drawViewHolder.ll_ad_detail.setTranslationX(0.0f);
                drawViewHolder.ll_ad_detail.clearAnimation();
                drawViewHolder.btn_video_ad_action.setSelected(false);
                // Loads the animator from resources with the AdTool context and targets the detail
                // block with it.
                detailAnimator = AnimatorInflater.loadAnimator(AdTool.getAdTool().getContext(), R.animator.draw_video_detail_anim);
                detailAnimator.setTarget(drawViewHolder.ll_ad_detail);
                detailAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Handler() binds to the current thread's looper. The button appears 3,000
                        // ms after the animation starts and becomes selected at 5,000 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setVisibility(View.VISIBLE);
                                }
                            }
                        }, 3000);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (drawViewHolder != null) {
                                    drawViewHolder.btn_video_ad_action.setSelected(true);
                                }
                            }
                        }, 5000);

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the detail animation ends, the card is made visible and slides from
                        // -1000 to 0 in 300 ms. After release the holder is gone and nothing moves.
                        if (drawViewHolder != null) {
                            drawViewHolder.rl_ad_detail_card.setVisibility(View.VISIBLE);
                            drawViewHolder.rl_ad_detail_card.animate().translationX(0).setDuration(300).start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                // When this animator ends, the listener above slides the card in.
                detailAnimator.start();
            }
        }
    }
    /**
     * Start time of the current play segment. It is set by each start callback and zeroed by each
     * pause.
     */
    private long videoStartTime = 0;
    /**
     * Estimated countdown milliseconds left. The scene-1 start paths set it from durationMs, and
     * each tick lowers it. It is 0 by default.
     */
    private long remainingTime;
    @Override
    public void resume() {
        // Only the GDT ad gets a resume call. The other networks ignore it.
        if (gdtAdData!=null){
            gdtAdData.resume();
        }
    }
    @Override
    public void setAdInfo(DrawAdInfo drawAdInfo) {
        // Replaces the metadata that later reports and labels read.
        this.adInfo = drawAdInfo;
    }

    @Override
    public void setCustomItemClickListener(CustomItemClickListener listener) {
        customItemClickListener = listener;
    }
    /**
     * Layout and countdown selector. It is set by the TT feed, KS and GDT constructors and stays 0
     * for the others.
     */
    private int scene;

    @Override
    public void setInteractionListener(InteractionListener listener) {
        // Only the first listener is kept. Later calls return at once and do not rebuild any view.
        if (interactionListener != null) {
            return;
        }
        interactionListener = listener;
        // For ADX ads show, click and render results are forwarded to the caller. render is
        // started here, after the listener is attached.
        if ("adx".equalsIgnoreCase(adSource)&&adxDrawAd!=null){
            // The ADX wrapper forwards to the listener argument rather than to the field, so
            // clearing the field in release does not stop these calls.
            adxDrawAd.setInteractionListener(new LiquidDrawVideoAd.InteractionListener() {
                @Override
                public void onAdShow(View view, int type) {
                    listener.onAdShow(view,type);
                }

                @Override
                public void onAdClicked(View view, int type) {
                    listener.onAdClick(view,type);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    listener.onRenderSuccess(view,width,height);
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    listener.onRenderFail(view,message,code);
                }
            });
            adxDrawAd.render();
        }else if ("tt".equalsIgnoreCase(adSource)&& feedAd!=null){
            // Both scene branches inflate a layout whenever feedAd is not null, so itemView is set
            // before it is stored in drawView.
            View itemView = null;
            if (scene != 1 && scene != 2 && scene != 3){
                if (feedAd != null) {
                    Context context = AdUnionTool.getAdTool().getContext();
                    // Lets the SDK interrupt playback. The second identical call after getAdView
                    // repeats the same setting.
                    feedAd.setCanInterruptVideoPlay(true);
                    itemView = LayoutInflater.from(context).inflate(R.layout.listitem_ad_draw_video, null);
                    drawViewHolder = new DrawVideoAdViewHolder(itemView);
                    drawViewHolder.video_layout.setVisibility(View.VISIBLE);
                    View ttVideo = feedAd.getAdView();
                    feedAd.setCanInterruptVideoPlay(true);
                    // Uses the icon URL when one exists. Otherwise both icon views show the SDK
                    // logo bitmap.
                    if (feedAd.getIcon() != null && feedAd.getIcon().getImageUrl() != null) {
                        Glide.with(context).load(feedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_head_icon);
                        Glide.with(context).load(feedAd.getIcon().getImageUrl()).into(drawViewHolder.iv_app_icon);
                    } else {
                        drawViewHolder.iv_head_icon.setImageBitmap(feedAd.getAdLogo());
                        drawViewHolder.iv_app_icon.setImageBitmap(feedAd.getAdLogo());
                    }
                    if (feedAd.getVideoCoverImage() != null && feedAd.getVideoCoverImage().getImageUrl() != null) {
                        Glide.with(context).load(feedAd.getVideoCoverImage().getImageUrl()).into(drawViewHolder.img_thumb);
                    }
                    drawViewHolder.user_nick_name.setText(feedAd.getTitle());
                    drawViewHolder.tv_app_name.setText(feedAd.getTitle());
                    drawViewHolder.tv_desc.setText(feedAd.getDescription());
                    drawViewHolder.tv_app_desc.setText(feedAd.getDescription());
                    // Logo sized at 28 by 16 dp, which is 84 by 48 px at density 3.0.
                    Drawable drawable = context.getResources().getDrawable(R.mipmap.draw_video_ad_logo_icon);
                    drawable.setBounds(0, 0, dpToPx(context, 28), dpToPx(context, 16));
                    ImageSpan span = new ImageSpan(drawable);
                    // The image span covers indexes 1 to 3, so "ad" is replaced by the logo and
                    // the leading space separates it from the description text.
                    SpannableString spannable = new SpannableString(" ad");
                    spannable.setSpan(span, 1, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    drawViewHolder.tv_desc.append(spannable);
                    // The holder is emptied before the SDK video view is added, so the container
                    // ends up holding only that view.
                    drawViewHolder.video_layout.removeAllViews();
                    drawViewHolder.video_layout.addView(ttVideo);
                    // The duration is scaled by 1000 and then truncated. 15.5 gives a max of
                    // 15,500, and onProgressUpdate sets the progress straight from current.
                    drawViewHolder.pb_ad.setMax((int) (feedAd.getVideoDuration() * 1000));


                    // Closing slides the card 1,000 px left over 300 ms, and then brings the
                    // detail block back to 0.
                    drawViewHolder.iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            drawViewHolder.rl_ad_detail_card.animate().translationX(-1000).setDuration(300).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // The detail block returns only when the card has actually
                                    // reached -1000, so an animation that stops short leaves the
                                    // block where it is.
                                    if (drawViewHolder.rl_ad_detail_card.getTranslationX() == -1000) {
                                        drawViewHolder.ll_ad_detail.animate().translationX(0).setDuration(300).start();
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {

                                }
                            }).start();
                        }
                    });
                    // The action text starts selected, while the button's selected state is set by
                    // the render timers.
                    drawViewHolder.tv_video_ad_action.setSelected(true);
                    // When the SDK button text equals the view_detail string, " >" is appended to
                    // both labels. Any other text is shown unchanged.
                    if (context.getResources().getString(R.string.view_detail).equals(feedAd.getButtonText())) {
                        drawViewHolder.btn_video_ad_action.setText(feedAd.getButtonText() + " >");
                        drawViewHolder.tv_video_ad_action.setText(feedAd.getButtonText() + " >");
                    } else {
                        drawViewHolder.btn_video_ad_action.setText(feedAd.getButtonText());
                        drawViewHolder.tv_video_ad_action.setText(feedAd.getButtonText());
                    }

                    // The container, the button and the action text are all passed as click views,
                    // and the creative list stays empty. onAdClicked hands on to onAdCreativeClick,
                    // so a click on any of them is reported once.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(drawViewHolder.layout_container_ad);
                    List<View> creativeViews = new ArrayList<>();
                    clickableViews.add(drawViewHolder.btn_video_ad_action);
                    clickableViews.add(drawViewHolder.tv_video_ad_action);
                    feedAd.registerViewForInteraction(drawViewHolder.layout_container_ad, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                            onAdCreativeClick(view, ttNativeAd);
                        }

                        @Override
                        public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                            AdEventReporter.onAdClick(adInfo);
                            if (interactionListener != null){
                                interactionListener.onAdClick(view,0);
                            }
                        }

                        // Exposure is forwarded with a null view, reported as both a show and an
                        // expose, and then a preload is started for the slot.
                        @Override
                        public void onAdShow(TTNativeAd ttNativeAd) {
                            if (interactionListener != null){
                                interactionListener.onAdShow(null,0);
                            }
                            AdEventReporter.reportShow(adInfo);
                            AdEventReporter.reportExpose(adInfo);
                            AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                        }
                    });

                    feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                            if (videoListener!=null){
                                videoListener.onVideoLoad();
                            }
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            if (videoListener!=null){
                                videoListener.onVideoError(errorCode,extraCode);
                            }
                            // adInfo must not be null here because requestId is read without a
                            // check. The report joins errorCode and extraCode with a colon.
                            AdEventReporter.onVideoError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            videoStartTime = System.currentTimeMillis();
                            if (videoListener!=null){
                                videoListener.onVideoAdStartPlay();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            // Reports the play time since the last start callback, then zeroes the
                            // mark.
                            AdEventReporter.onVideoPause(adInfo,System.currentTimeMillis()-videoStartTime);
                            videoStartTime = 0;
                            if (videoListener!=null){
                                videoListener.onVideoAdPaused();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                            if (videoListener!=null){
                                videoListener.onVideoAdContinuePlay();
                            }
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            // The progress bar is skipped once release has cleared the holder, but
                            // the caller still gets the update.
                            if (drawViewHolder != null) {
                                drawViewHolder.pb_ad.setProgress((int) current);
                            }
                            if (videoListener!=null){
                                videoListener.onProgressUpdate(current, duration);
                            }
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            AdEventReporter.onVideoComplete(adInfo);
                            if (videoListener!=null){
                                videoListener.onVideoAdComplete();
                            }
                        }
                    });

                    // A download listener is attached only when getInteractionType() returns 4,
                    // the same value that picks the download label in the scene 1–3 layout.
                    if (feedAd.getInteractionType() == 4) {
                        feedAd.setDownloadListener(new TTAppDownloadListener() {
                            // Each flag limits its report to once per listener, although the SDK
                            // may call onDownloadActive repeatedly.
                            private boolean activeReported;
                            private boolean finishedReported;

                            @Override
                            public void onIdle() {
                            }

                            @Override
                            public void onDownloadActive(long l, long l1, String s, String s1) {
                                if (!activeReported) {
                                    AdEventReporter.onDownloadStart(adInfo);
                                    activeReported = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long l, long l1, String s, String s1) {

                            }

                            @Override
                            public void onDownloadFailed(long l, long l1, String s, String s1) {

                            }

                            @Override
                            public void onDownloadFinished(long l, String s, String s1) {
                                // On the first finish event, AdTracker is also reported with the
                                // trackingId, but only when adInfo is present.
                                if (!finishedReported) {
                                    AdEventReporter.onDownloadFinish(adInfo);
                                    if (adInfo != null) {
                                        AdTracker.report(adInfo.trackingId, adInfo);
                                    }
                                    finishedReported = true;
                                }
                            }

                            @Override
                            public void onInstalled(String s, String s1) {

                            }
                        });
                    }
                }
            }else{
                 // Scenes 1, 2 and 3 use the TT layout with the title and action row instead of
                 // the detail card.
                 if (feedAd != null) {
                     Context context = AdUnionTool.getAdTool().getContext();
                     feedAd.setCanInterruptVideoPlay(true);
                     itemView = LayoutInflater.from(context).inflate(R.layout.listitem_tt_ad_draw_video, null);
                     ttDrawViewHolder = new TTDrawVideoAdViewHolder(itemView);
                     // Scene 3 hides the info block at build time. onAdShow slides it in later,
                     // with the same timing as GDT.
                     if(scene ==3){
                         ttDrawViewHolder.adInfoContainer.setVisibility(View.GONE);
                     }else{
                         ttDrawViewHolder.adInfoContainer.setVisibility(View.VISIBLE);
                     }
                     ttDrawViewHolder.video_layout.setVisibility(View.VISIBLE);
                     // Declared final so the view can be added at the end of this branch, after
                     // all listeners are set.
                     final View ttVideo = feedAd.getAdView();
                     feedAd.setCanInterruptVideoPlay(true);
                     if (feedAd.getVideoCoverImage() != null && feedAd.getVideoCoverImage().getImageUrl() != null) {
                         Glide.with(context).load(feedAd.getVideoCoverImage().getImageUrl()).into(ttDrawViewHolder.img_thumb);
                     }

                     ttDrawViewHolder.ad_title.setText(feedAd.getTitle());
                     // Value 4 selects the download label, and every other value selects the
                     // landing label.
                     ttDrawViewHolder.ad_action.setText(feedAd.getInteractionType() == 4 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);
                     // Scene 1 shows the fixed reward text and shows the time label only for a
                     // positive durationMs. Scenes 2 and 3 show the ad title and hide the time
                     // label.
                     if(scene==1){
                         if(adInfo!=null&&adInfo.durationMs>0){
                             ttDrawViewHolder.ad_video_time.setVisibility(View.VISIBLE);
                         }else{
                             ttDrawViewHolder.ad_video_time.setVisibility(View.GONE);
                         }
                         ttDrawViewHolder.tv_ad_desc.setText(context.getResources().getString(R.string.ad_draw_reward_desc));
                     }else{
                         ttDrawViewHolder.ad_video_time.setVisibility(View.GONE);
                         ttDrawViewHolder.tv_ad_desc.setText(feedAd.getTitle());
                     }

                     List<View> clickableViews = new ArrayList<>();
                     clickableViews.add(ttDrawViewHolder.layout_container_ad);
                     List<View> creativeViews = new ArrayList<>();
                     // When the value is not 4 the title row is simply clickable. When it is 4 a
                     // tap opens the confirm dialog, and a confirm clicks layoutAction through
                     // performClick.
                     if (feedAd.getInteractionType() != 4) {
                         clickableViews.add(ttDrawViewHolder.layoutTitle);
                     } else {
                         ttDrawViewHolder.layoutTitle.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 BLogger.d("UAD_LOG","gdtAdViewHolder.layoutTitle click");
                                 Dialog dialog = UnionSDKDialog.showDownloadSureDialog(context, new UnionSDKDialog.OnDownloadDialogBtnClickListener() {
                                     @Override
                                     public void onDownload() {
                                         //下载广告
                                         ttDrawViewHolder.layoutAction.performClick();
                                         if (customItemClickListener != null) {
                                             customItemClickListener.onDownload();
                                         }
                                     }

                                     @Override
                                     public void onCancel() {
                                         if (customItemClickListener != null) {
                                             customItemClickListener.onCancel();
                                         }
                                     }
                                 }, adInfo);
                                 // onTitleClick gets the interaction type and fires whether or not
                                 // the dialog can be shown.
                                 if (customItemClickListener != null) {
                                     customItemClickListener.onTitleClick(feedAd.getInteractionType());
                                 }
                                 if (UnionActivityUtils.getInstance().getCurrentActivity() != null && !UnionActivityUtils.getInstance().getCurrentActivity().isDestroyed() && !UnionActivityUtils.getInstance().getCurrentActivity().isFinishing()) {
                                     dialog.show();
                                 }
                             }
                         });
                     }
                     clickableViews.add(ttDrawViewHolder.layoutAction);
                     // onAdClicked hands on to onAdCreativeClick, so a tap on any registered view
                     // is reported and forwarded once.
                     feedAd.registerViewForInteraction(ttDrawViewHolder.layout_container_ad, clickableViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                         @Override
                         public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                             onAdCreativeClick(view, ttNativeAd);
                         }

                         @Override
                         public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                             AdEventReporter.onAdClick(adInfo);
                             if (interactionListener != null){
                                 interactionListener.onAdClick(view,0);
                             }

                         }

                         @Override
                         public void onAdShow(TTNativeAd ttNativeAd) {
                             if (interactionListener != null){
                                 interactionListener.onAdShow(null,0);
                             }
                             AdEventReporter.reportShow(adInfo);
                             AdEventReporter.reportExpose(adInfo);
                             AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                             // The container is captured now, so the delayed runnables keep
                             // working after release clears ttDrawViewHolder.
                             RelativeLayout view = ttDrawViewHolder != null ? ttDrawViewHolder.adInfoContainer : null;
                             if (view != null) {
                                 try {
                                     if(scene ==3){
                                         view.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 if (view != null) {
                                                     // Same slide-in as GDT: 3,000 ms after exposure,
                                                     // then 500 ms more, then a 400 ms rise from one full
                                                     // height below.
                                                     Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                                                             Animation.RELATIVE_TO_SELF, 0,
                                                             Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);

                                                     animation.setDuration(400);

                                                     view.postDelayed(new Runnable() {
                                                                 @Override
                                                                 public void run() {
                                                                     view.setVisibility(View.VISIBLE);

                                                                     view.startAnimation(animation);

                                                                 }
                                                             }, 500);
                                                 }

                                             }
                                         }, 3000);
                                     }
                                 } catch (Exception e) {
                                 }
                             }
                         }
                     });

                     feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                         @Override
                         public void onVideoLoad(TTFeedAd ttFeedAd) {
                             if(null!= videoListener){
                                 videoListener.onVideoLoad();
                             }
                         }

                         @Override
                         public void onVideoError(int errorCode, int extraCode) {
                             if(null!= videoListener){
                                 videoListener.onVideoError(errorCode,extraCode);
                             }
                             // adInfo must not be null here because requestId is read without a
                             // check.
                             AdEventReporter.onVideoError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                         }

                         @Override
                         public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                             videoStartTime = System.currentTimeMillis();
                             if(null!= videoListener){
                                 videoListener.onVideoAdStartPlay();
                             }
                             // Scene-1 countdown. Any earlier timer is cancelled and remainingTime
                             // is reset to durationMs, so a restart counts down in full again.
                             if(scene==1&&adInfo!=null&&adInfo.durationMs>0){
                                 if(null!= countDownTimer){
                                     countDownTimer.cancel();
                                     countDownTimer = null;
                                 }
                                 remainingTime = (long) adInfo.durationMs;
                                 countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                     @Override
                                     public void onTick(long millisUntilFinished) {
                                         try{
                                             remainingTime = remainingTime - 1000;
                                             if (millisUntilFinished<0){
                                                 ttDrawViewHolder.ad_video_time.setText("0s");
                                             }else{
                                                 ttDrawViewHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                             }
                                         }catch (Exception e){
                                         }
                                         BLogger.d("UAD_LOG","downTime="+millisUntilFinished);
                                     }

                                     @Override
                                     public void onFinish() {

                                     }
                                 };
                                 countDownTimer.start();
                             }
                         }

                         @Override
                         public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                             // The timer is cancelled but kept, and remainingTime is left as it is
                             // for the resume branch.
                             AdEventReporter.onVideoPause(adInfo,System.currentTimeMillis()-videoStartTime);
                             videoStartTime = 0;
                             if(null!= videoListener){
                                 videoListener.onVideoAdPaused();
                             }
                             if(null!= countDownTimer){
                                 countDownTimer.cancel();
                             }
                         }

                         @Override
                         public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                             if(null!= videoListener){
                                 videoListener.onVideoAdContinuePlay();
                             }
                             // As on GDT and KS, the countdown that the pause cancelled restarts
                             // from remainingTime.
                             if(scene==1&&adInfo!=null&&remainingTime>0){
                                 if(null!= countDownTimer){
                                     countDownTimer.cancel();
                                 }
                                 countDownTimer = new CountDownTimer(remainingTime, 1000) {
                                     @Override
                                     public void onTick(long millisUntilFinished) {
                                         try{
                                             remainingTime = remainingTime - 1000;
                                             if (millisUntilFinished<0){
                                                 ttDrawViewHolder.ad_video_time.setText("0s");
                                             }else{
                                                 ttDrawViewHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                             }
                                         }catch (Exception e){
                                         }
                                     }
                                     @Override
                                     public void onFinish() { }
                                 };
                                 countDownTimer.start();
                             }
                         }

                         @Override
                         public void onProgressUpdate(long current, long duration) {
                             // This layout has no progress bar, so progress only goes to the
                             // caller.
                             if(null!= videoListener){
                                 videoListener.onProgressUpdate(current, duration);
                             }
                         }

                         @Override
                         public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                             AdEventReporter.onVideoComplete(adInfo);
                             if(null!= videoListener){
                                 videoListener.onVideoAdComplete();
                             }
                         }
                     });
                     // The same one-shot download reporting as in the detail layout, attached only
                     // for value 4.
                     if (feedAd.getInteractionType() == 4) {
                         feedAd.setDownloadListener(new TTAppDownloadListener() {
                             private boolean activeReported;
                             private boolean finishedReported;
                             @Override
                             public void onIdle() { }
                             @Override
                             public void onDownloadActive(long l, long l1, String s, String s1) {
                                 if (!activeReported) {
                                     AdEventReporter.onDownloadStart(adInfo);
                                     activeReported = true;
                                 }
                             }

                             @Override
                             public void onDownloadPaused(long l, long l1, String s, String s1) {

                             }

                             @Override
                             public void onDownloadFailed(long l, long l1, String s, String s1) {

                             }

                             @Override
                             public void onDownloadFinished(long l, String s, String s1) {
                                 if (!finishedReported) {
                                     AdEventReporter.onDownloadFinish(adInfo);
                                     if (adInfo != null) {
                                         AdTracker.report(adInfo.trackingId, adInfo);
                                     }
                                     finishedReported = true;
                                 }
                             }

                             @Override
                             public void onInstalled(String s, String s1) {

                             }
                         });
                     }
                     // The SDK video view is added last, after the old children are removed.
                     ttDrawViewHolder.video_layout.removeAllViews();
                     ttDrawViewHolder.video_layout.addView(ttVideo);
                 }
            }
            drawView = itemView;
            // Render success is reported synchronously with a size of 0 by 0, and the listener is
            // called without a null check, so a null listener fails here.
            interactionListener.onRenderSuccess(drawView, 0, 0);
        }else if ("gdt".equalsIgnoreCase(adSource)&& gdtAdData!=null){
            // The GDT view is built and then reported as rendered synchronously, with the same 0
            // by 0 size and the same need for a non-null listener.
            drawView = buildGdtView(gdtAdData);
            interactionListener.onRenderSuccess(drawView, 0, 0);
        } else if("tt".equalsIgnoreCase(adSource) && expressAd != null){
            // Express ads render inside the SDK. Success or failure arrives later through the
            // listener set here, not from this method.
            expressAd.setCanInterruptVideoPlay(true);
            expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    if (null != interactionListener) {
                        interactionListener.onAdClick(view,type);
                    }
                    AdEventReporter.onAdClick(adInfo);
                }

                @Override
                public void onAdShow(View view, int type) {
                    if (null != interactionListener) {
                        interactionListener.onAdShow(view,type);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExpose(adInfo);
                    AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    if (null != interactionListener) {
                        interactionListener.onRenderFail(view,message,code);
                    }
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    if (null != interactionListener) {
                        interactionListener.onRenderSuccess(view,width,height);
                    }
                }
            });
            expressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    if (null != videoListener) {
                        videoListener.onVideoLoad();
                    }
                }

                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    if (null != videoListener) {
                        videoListener.onVideoError(errorCode,extraCode);
                    }
                    // adInfo must not be null here because requestId is read without a check.
                    AdEventReporter.onVideoError(adInfo.requestId, "tt", 60009, errorCode + ":" + extraCode);
                }

                @Override
                public void onVideoAdStartPlay() {
                    videoStartTime = System.currentTimeMillis();
                    if (null != videoListener) {
                        videoListener.onVideoAdStartPlay();
                    }
                }

                @Override
                public void onVideoAdPaused() {
                    AdEventReporter.onVideoPause(adInfo,System.currentTimeMillis()-videoStartTime);
                    videoStartTime = 0;
                    if (null != videoListener) {
                        videoListener.onVideoAdPaused();
                    }
                }

                @Override
                public void onVideoAdContinuePlay() {
                    if (null != videoListener) {
                        videoListener.onVideoAdContinuePlay();
                    }
                }

                @Override
                public void onProgressUpdate(long current, long duration) {
                    if (videoListener != null) {
                        videoListener.onProgressUpdate(current,duration);
                    }
                }

                @Override
                public void onVideoAdComplete() {
                    AdEventReporter.onVideoComplete(adInfo);
                    if (null != videoListener) {
                        videoListener.onVideoAdComplete();
                    }
                }

                @Override
                public void onClickRetry() {

                }
            });
            // Download reporting for express ads, attached only when the interaction type is 4.
            // Each event is reported once per listener.
            if (expressAd.getInteractionType() == 4) {
                expressAd.setDownloadListener(new TTAppDownloadListener() {
                    private boolean activeReported;
                    private boolean finishedReported;
                    @Override
                    public void onIdle() {
                    }
                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {
                        if (!activeReported) {
                            AdEventReporter.onDownloadStart(adInfo);
                            activeReported = true;
                        }
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {
                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {

                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                        if (!finishedReported) {
                            AdEventReporter.onDownloadFinish(adInfo);
                            if (adInfo != null) {
                                AdTracker.report(adInfo.trackingId, adInfo);
                            }
                            finishedReported = true;
                        }
                    }

                    @Override
                    public void onInstalled(String s, String s1) {

                    }
                });
            }
            // Rendering is started only after all three listeners are attached, so none of their
            // callbacks can be missed.
            expressAd.render();
        }else if("ks".equalsIgnoreCase(adSource) && ksDrawAd != null) {
            // KS reports success at once, before its interaction listener is set. Width comes from
            // UIUtils.getScreenWidthDp and height from UIUtils.getHeight, both for the current
            // activity.
            if (interactionListener != null){
                interactionListener.onRenderSuccess(ksDrawAd.getDrawView(UnionActivityUtils.getInstance().getCurrentActivity()), UIUtils.getScreenWidthDp(UnionActivityUtils.getInstance().getCurrentActivity()), UIUtils.getHeight(UnionActivityUtils.getInstance().getCurrentActivity()));
            }
            ksDrawAd.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (null != interactionListener) {
                        interactionListener.onAdClick(null,0);
                    }
                    AdEventReporter.onAdClick(adInfo);
                }

                @Override
                public void onAdShow() {
                    if (null != interactionListener) {
                        interactionListener.onAdShow(null,0);
                    }
                    AdEventReporter.reportShow(adInfo);
                    AdEventReporter.reportExpose(adInfo);
                    AdPreloader.getInstance().preloadDrawAdWf(adSlot);
                }

                // KS gives no error code here, so 403 is passed as both codes and reported as
                // "403:403".
                @Override
                public void onVideoPlayError() {
                    if (videoListener != null) {
                        videoListener.onVideoError(403,403);
                    }
                    AdEventReporter.onVideoError(adInfo.requestId, "ks", 60009, 403 + ":" + 403);
                }

                @Override
                public void onVideoPlayEnd() {
                    AdEventReporter.onVideoComplete(adInfo);
                    if (null != videoListener) {
                        videoListener.onVideoAdComplete();
                    }
                }

                // Scene-1 countdown for KS. It starts from durationMs and writes through
                // ksViewHolder.
                @Override
                public void onVideoPlayStart() {
                    videoStartTime = System.currentTimeMillis();
                    if (null != videoListener) {
                        videoListener.onVideoAdStartPlay();
                    }
                    BLogger.d("UAD_LOG","onVideoPlayStart");
                    if(scene==1&&adInfo!=null&&adInfo.durationMs>0){
                        if(null!= countDownTimer){
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        remainingTime = (long) adInfo.durationMs;
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try{
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished<0){
                                        ksViewHolder.ad_video_time.setText("0s");
                                    }else{
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                    }
                                }catch (Exception e){
                                }
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished);
                            }
                            @Override
                            public void onFinish() { }
                        };
                        countDownTimer.start();
                    }
                }

                @Override
                public void onVideoPlayPause() {
                    BLogger.d("UAD_LOG","onVideoPlayPause");
                    // Reports play time since the last start, zeroes the mark, and cancels the
                    // timer while keeping remainingTime.
                    AdEventReporter.onVideoPause(adInfo,System.currentTimeMillis()-videoStartTime);
                    videoStartTime = 0;
                    if (null != videoListener) {
                        videoListener.onVideoAdPaused();
                    }
                    if(null!= countDownTimer){
                        countDownTimer.cancel();
                    }
                }

                @Override
                public void onVideoPlayResume() {
                    BLogger.d("UAD_LOG","onVideoPlayResume");
                    if (null != videoListener) {
                        videoListener.onVideoAdContinuePlay();
                    }
                    // The countdown resumes only in scene 1, with adInfo present and time left.
                    // The old timer is cancelled and a new one starts from the estimate.
                    if(scene==1&&adInfo!=null&&remainingTime>0){
                        if(null!= countDownTimer){
                            countDownTimer.cancel();
                           countDownTimer = null;
                        }
                        countDownTimer = new CountDownTimer(remainingTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                try{
                                    remainingTime = remainingTime - 1000;
                                    if (millisUntilFinished<0){
                                        ksViewHolder.ad_video_time.setText("0s");
                                    }else{
                                        ksViewHolder.ad_video_time.setText((millisUntilFinished / 1000)+"s");
                                    }
                                }catch (Exception e){
                                }
                                BLogger.d("UAD_LOG","downTime="+millisUntilFinished);
                            }
                            @Override
                            public void onFinish() { }
                        };
                        countDownTimer.start();
                    }
                }
            });
        }
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        // Can be replaced at any time. Callbacks read the field when they fire, and release clears
        // it.
        videoListener = listener;
    }

    @Override
    public String source() {
        // Returns null without adInfo, unlike getSource, which always returns the network tag.
        if(adInfo!=null){
            return adInfo.source;
        }
        return null;
    }
}
