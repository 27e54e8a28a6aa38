/*
 * Checks the GDT draw ad's layout per scene. Scene 0 shows the detail card, scene 2 the info bar
 * without a countdown, and scene 1 a countdown that follows the video's start, pause, resume and
 * completion. It also checks the download confirmation and the action labels that track the
 * download status.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.ui.GDTDrawVideoAdViewHolder;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** GDT draw ads: the detail card, the info bar, the countdown and the action label. */
public class GdtDrawVideoAdTest extends SdkTestBase {

    private static NativeUnifiedADData gdtAd(boolean appAd) {
        NativeUnifiedADData data = new NativeUnifiedADData();
        data.title = "Ocean Run";
        data.appAd = appAd;
        data.adPatternType = 2;
        return data;
    }

    private UnionDrawVideoAdImpl drawAd(NativeUnifiedADData data, int scene) {
        DrawAdInfo info = new DrawAdInfo();
        info.appName = "Ocean Run App";
        // 15000 ms is where the scene 1 countdown starts: 15s.
        info.durationMs = 15000;
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(data, info, scene, new UnionAdSlot(scene));
        drawAd.setCustomItemClickListener(itemClickListener);
        drawAd.setInteractionListener(interactionListener);
        return drawAd;
    }

    @Test
    public void scene0ShowsTheDetailCardWithTheAppNameAndItsVideo() throws Exception {
        NativeUnifiedADData data = gdtAd(true);
        data.appMiitInfo = new NativeUnifiedADData.AppMiitInfo("");
        UnionDrawVideoAdImpl drawAd = drawAd(data, 0);
        GDTDrawVideoAdViewHolder holder = new GDTDrawVideoAdViewHolder(drawAd.getDrawView());
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals("Ocean Run App", holder.tv_app_name.getText().toString());
        assertEquals("立即下载", holder.tv_video_ad_action.getText().toString());
        // The GDT video view is placed as the first child of video_layout.
        assertSame(data.videoView, holder.video_layout.getChildAt(0));

        show(drawAd.getDrawView());
        holder.tv_video_ad_action.performClick();
        // The close button hides the card. The action tap and the show produce the listener
        // events, while expose and click also go out as reports.
        holder.iv_close.performClick();
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
        assertEvents("render:0.0x0.0", "show", "click");
        awaitReport("expose");
        awaitReport("click");
    }

    @Test
    public void appAdAsksBeforeDownloadAndItsLabelFollowsTheDownloadStatus() throws Exception {
        NativeUnifiedADData data = gdtAd(true);
        UnionDrawVideoAdImpl drawAd = drawAd(data, 2);
        GDTDrawVideoAdViewHolder holder = new GDTDrawVideoAdViewHolder(drawAd.getDrawView());
        assertEquals("Ocean Run", holder.ad_title.getText().toString());
        assertEquals(View.GONE, holder.ad_video_time.getVisibility());
        show(drawAd.getDrawView());
        // In scene 2, tapping the title of an app ad opens the confirmation dialog; pressing its
        // download button adds the title, click and download events.
        holder.layoutTitle.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_download).performClick();
        assertEvents("render:0.0x0.0", "show", "title:2", "click", "download");

        // Each status is paired with the label the test expects. The progress of 40 shows up in
        // the second label, and an unlisted status (99) gets the same label as a non-app ad.
        int[] statuses = {1, 4, 8, 16, 0, 99};
        String[] labels = {"立即打开", "下载40%", "安装", "下载失败，重新下载", "立即下载", "查看详情"};
        data.progress = 40;
        for (int i = 0; i < statuses.length; i++) {
            data.appStatus = statuses[i];
            data.eventListener.onADStatusChanged();
            assertEquals(labels[i], holder.ad_action.getText().toString());
            // Both the info-bar label and the card label follow every status change.
            assertEquals(labels[i], holder.tv_video_ad_action.getText().toString());
        }
        // For a non-app ad the label ignores the status.
        data.appAd = false;
        data.appStatus = 1;
        data.eventListener.onADStatusChanged();
        assertEquals("查看详情", holder.ad_action.getText().toString());
    }

    @Test
    public void scene1CountdownPausesResumesAndOutlivesAnotherAdsRelease() {
        // A second ad in the same scene whose release must not stop this ad's countdown.
        UnionDrawVideoAdImpl other = drawAd(gdtAd(false), 1);
        NativeUnifiedADData data = gdtAd(false);
        UnionDrawVideoAdImpl drawAd = drawAd(data, 1);
        GDTDrawVideoAdViewHolder holder = new GDTDrawVideoAdViewHolder(drawAd.getDrawView());
        assertEquals(View.VISIBLE, holder.ad_video_time.getVisibility());
        assertEquals("看完视频即可领取奖励", holder.tv_ad_desc.getText().toString());

        data.mediaListener.onVideoStart();
        idle(0);
        // Starting the video shows the full 15s, and 5 seconds later 10s.
        assertEquals("15s", holder.ad_video_time.getText().toString());
        idle(5000);
        assertEquals("10s", holder.ad_video_time.getText().toString());
        other.release();
        idle(1000);
        // After the other ad's release the count still goes down one per second.
        assertEquals("9s", holder.ad_video_time.getText().toString());

        data.mediaListener.onVideoPause();
        idle(3000);
        // While paused the label stays at 9s.
        assertEquals("9s", holder.ad_video_time.getText().toString());
        data.mediaListener.onVideoResume();
        idle(0);
        // Resuming counts down one step at once, to 8s, then one per second.
        assertEquals("8s", holder.ad_video_time.getText().toString());
        idle(1000);
        assertEquals("7s", holder.ad_video_time.getText().toString());
        data.mediaListener.onVideoCompleted();
        // Completion sets the label to 0s directly.
        assertEquals("0s", holder.ad_video_time.getText().toString());
    }
}
