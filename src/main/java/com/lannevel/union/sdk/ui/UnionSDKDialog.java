/*
 * Builds the download confirmation dialog. Its two buttons close the dialog and then call the
 * listener's onDownload or onCancel.
 */
package com.lannevel.union.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.ads.DrawAdInfo;
import com.lannevel.union.sdk.utils.UnionActivityUtils;

/**
 * The confirmation asked before a download ad starts its download.
 */
public final class UnionSDKDialog {

    public interface OnDownloadDialogBtnClickListener {
        void onDownload();

        void onCancel();
    }

    private UnionSDKDialog() {
    }

    /**
     * Builds the dialog and returns it unshown. It is built on the current activity when there is
     * one, since the application context that callers pass cannot show a dialog.
     */
    public static Dialog showDownloadSureDialog(Context context, final OnDownloadDialogBtnClickListener listener, DrawAdInfo adInfo) {
        // The tracked resumed activity is preferred because the passed context may be the
        // application context, which cannot host a window. The passed context is the fallback only
        // when no activity is tracked.
        Activity activity = UnionActivityUtils.getInstance().getCurrentActivity();
        Context dialogContext = activity != null ? activity : context;
        final Dialog dialog = new Dialog(dialogContext);
        // Inflating with a null parent drops the root's layout_* attributes; the dialog's window
        // decides the size.
        View view = LayoutInflater.from(dialogContext).inflate(R.layout.union_dialog_download_sure, null);
        dialog.setContentView(view);
        // Without an info, the layout's own app name and icon stay.
        if (adInfo != null) {
            ((TextView) view.findViewById(R.id.tv_dialog_app_name)).setText(adInfo.appName);
            // The icon load is tied to the passed context, not to the dialog's context.
            Glide.with(context).load(adInfo.iconUrl).into((ImageView) view.findViewById(R.id.iv_dialog_app_icon));
        }
        view.findViewById(R.id.btn_dialog_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback, so the listener may open another
                // dialog or view without this one on top.
                dialog.dismiss();
                listener.onDownload();
            }
        });
        view.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        // The dialog is returned unshown; the caller must call show().
        return dialog;
    }
}
