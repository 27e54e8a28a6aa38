/*
 * Checks the two layouts the SDK builds around a TT draw feed ad: the detail-card style for slot
 * scene 0, and the info-bar style for scenes 1 to 3. The tests read the inflated views through
 * DrawVideoAdViewHolder or TTDrawVideoAdViewHolder. They drive the main looper with idle to step
 * through the timed animations, and play the network's part by calling the video listener that the
 * SDK set on the stub ad. Each timed change is bracketed by one check just before it and one just
 * after.
 */
package com.lannevel.union.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.ads.UnionDrawVideoAdImpl;
import com.lannevel.union.sdk.ui.DrawVideoAdViewHolder;
import com.lannevel.union.sdk.ui.TTDrawVideoAdViewHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** TT draw feed ads in the detail-card style and the info-bar style. */
public class TTDrawVideoAdTest extends SdkTestBase {

    /**
     * The ad's video lasts 15.2 s while info() below gives 15000 ms, so a check can tell which
     * source a value comes from.
     */
    private TTDrawFeedAd feedAd(int interactionType) {
        TTDrawFeedAd ad = new TTDrawFeedAd(activity);
        ad.title = "Ocean Run";
        ad.description = "Swim with whales";
        ad.buttonText = "查看详情";
        ad.videoDuration = 15.2;
        ad.interactionType = interactionType;
        return ad;
    }

    /**
     * A durationMs of 0 is used to check that scene 1 hides its countdown.
     */
    private static DrawAdInfo info(double durationMs) {
        DrawAdInfo info = new DrawAdInfo();
        info.requestId = "req-tt";
        info.source = "tt";
        info.appName = "Ocean Run";
        info.durationMs = durationMs;
        return info;
    }

    @Test
    public void detailCardStyleFillsAnimatesClicksAndFollowsProgress() throws Exception {
        TTDrawFeedAd ad = feedAd(3);
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(ad, info(15000), new UnionAdSlot(0));
        drawAd.setVideoListener(videoListener);
        drawAd.setInteractionListener(interactionListener);
        View view = drawAd.getDrawView();
        DrawVideoAdViewHolder holder = new DrawVideoAdViewHolder(view);
        assertEquals("Ocean Run", holder.user_nick_name.getText().toString());
        // The detail-card style appends " >" to the ad's button text.
        assertEquals("查看详情 >", holder.btn_video_ad_action.getText().toString());
        assertSame(ad.adView, holder.video_layout.getChildAt(0));
        // The progress bar's maximum is the ad's 15.2 s video in milliseconds, 15200, not info's
        // 15000.
        assertEquals(15200, holder.pb_ad.getMax());

        show(view);
        drawAd.render();
        // Counted from render(), the action button is still gone at 2.9 s and shows by 3.1 s. It
        // turns selected by 5.1 s, and by 6.8 s the detail card has slid in while ll_ad_detail has
        // moved 1000 px to the left.
        idle(2900);
        assertEquals(View.GONE, holder.btn_video_ad_action.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, holder.btn_video_ad_action.getVisibility());
        assertFalse(holder.btn_video_ad_action.isSelected());
        idle(2000);
        assertTrue(holder.btn_video_ad_action.isSelected());
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
        idle(1700);
        assertEquals(View.VISIBLE, holder.rl_ad_detail_card.getVisibility());
        assertEquals(-1000f, holder.ll_ad_detail.getTranslationX(), 0f);
        assertEquals(0f, holder.rl_ad_detail_card.getTranslationX(), 0f);

        // Closing the card reverses the slide within 0.7 s.
        holder.iv_close.performClick();
        idle(700);
        assertEquals(-1000f, holder.rl_ad_detail_card.getTranslationX(), 0f);
        assertEquals(0f, holder.ll_ad_detail.getTranslationX(), 0f);

        holder.btn_video_ad_action.performClick();
        // Progress goes to the bar unchanged, in the same milliseconds as its maximum.
        ad.videoAdListener.onProgressUpdate(5000, 15200);
        assertEquals(5000, holder.pb_ad.getProgress());
        // render:0.0x0.0 is expected before show, even though the view was put on screen before
        // render() was called.
        assertEvents("render:0.0x0.0", "show", "click", "progress:5000");
        awaitReport("show");
        awaitReport("expose");
        assertEquals("req-tt", awaitReport("click").get("requestId"));
    }

    @Test
    public void releaseDuringTheDetailAnimationLeavesTheDroppedViewsAlone() {
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(feedAd(3), info(15000), new UnionAdSlot(0));
        drawAd.setInteractionListener(interactionListener);
        DrawVideoAdViewHolder holder = new DrawVideoAdViewHolder(drawAd.getDrawView());
        show(drawAd.getDrawView());
        drawAd.render();
        // The ad is released 1 s in, before the button's reveal near 3 s. The test expects no
        // later step of the animation to change the views, which stay in their first state.
        idle(1000);
        drawAd.release();
        idle(5000);
        assertEquals(View.GONE, holder.btn_video_ad_action.getVisibility());
        assertEquals(View.GONE, holder.rl_ad_detail_card.getVisibility());
    }

    @Test
    public void infoBarStyleSlidesInInScene3AndTitleTapAsksBeforeDownload() throws Exception {
        // Scene 3 with interaction type 4: the description shows "Ocean Run", and the action shows
        // a fixed label instead of the ad's button text.
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(feedAd(4), info(15000), new UnionAdSlot(3));
        drawAd.setCustomItemClickListener(itemClickListener);
        drawAd.setInteractionListener(interactionListener);
        TTDrawVideoAdViewHolder holder = new TTDrawVideoAdViewHolder(drawAd.getDrawView());
        assertEquals("Ocean Run", holder.tv_ad_desc.getText().toString());
        assertEquals("立即下载", holder.ad_action.getText().toString());
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());

        show(drawAd.getDrawView());
        // Counting from setContentView (show idles 100 ms), the info bar is still hidden at 3.4 s
        // and visible by 3.6 s.
        idle(3300);
        assertEquals(View.GONE, holder.adInfoContainer.getVisibility());
        idle(200);
        assertEquals(View.VISIBLE, holder.adInfoContainer.getVisibility());

        // A title tap does not click through. It records the title event with the interaction type
        // and opens a confirm dialog that names the app.
        holder.layoutTitle.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ocean Run", ((TextView) dialog.findViewById(R.id.tv_dialog_app_name)).getText().toString());
        // Confirming closes the dialog and counts as a click, both for the listener and as a click
        // report, ahead of the download callback.
        dialog.findViewById(R.id.btn_dialog_download).performClick();
        assertFalse(dialog.isShowing());
        awaitReport("click");

        holder.layoutTitle.performClick();
        // Cancelling closes the dialog and records only "cancel", with no click event.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEvents("render:0.0x0.0", "show", "title:4", "click", "download", "title:4", "cancel");
    }

    @Test
    public void infoBarScenesShowTheRewardAndCountdownOnlyInScene1() {
        TTDrawFeedAd ad = feedAd(3);
        UnionDrawVideoAdImpl drawAd = new UnionDrawVideoAdImpl(ad, info(15000), new UnionAdSlot(1));
        drawAd.setInteractionListener(interactionListener);
        TTDrawVideoAdViewHolder holder = new TTDrawVideoAdViewHolder(drawAd.getDrawView());
        // Scene 1 shows a fixed reward text as the description and keeps the ad's own button text
        // on the action.
        assertEquals("看完视频即可领取奖励", holder.tv_ad_desc.getText().toString());
        assertEquals("查看详情", holder.ad_action.getText().toString());
        assertEquals(View.VISIBLE, holder.ad_video_time.getVisibility());
        // Two seconds of play take the 15 s countdown to "13s". After the pause, two more seconds
        // leave it unchanged, so the countdown moves only while the video plays.
        ad.videoAdListener.onVideoAdStartPlay(ad);
        idle(2000);
        assertEquals("13s", holder.ad_video_time.getText().toString());
        ad.videoAdListener.onVideoAdPaused(ad);
        idle(2000);
        assertEquals("13s", holder.ad_video_time.getText().toString());

        // With durationMs 0 the countdown is hidden, so its visibility follows the info's
        // duration, not the ad's 15.2 s.
        UnionDrawVideoAdImpl noDuration = new UnionDrawVideoAdImpl(feedAd(3), info(0), new UnionAdSlot(1));
        noDuration.setInteractionListener(interactionListener);
        assertEquals(View.GONE, new TTDrawVideoAdViewHolder(noDuration.getDrawView()).ad_video_time.getVisibility());

        // Scene 2 shows the app name and no countdown, and shows the info bar at once, without
        // scene 3's delayed slide-in.
        UnionDrawVideoAdImpl scene2 = new UnionDrawVideoAdImpl(feedAd(3), info(15000), new UnionAdSlot(2));
        scene2.setInteractionListener(interactionListener);
        TTDrawVideoAdViewHolder scene2Holder = new TTDrawVideoAdViewHolder(scene2.getDrawView());
        assertEquals("Ocean Run", scene2Holder.tv_ad_desc.getText().toString());
        assertEquals(View.GONE, scene2Holder.ad_video_time.getVisibility());
        assertEquals(View.VISIBLE, scene2Holder.adInfoContainer.getVisibility());
    }
}
