package com.weltatra.ztdh.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weltatra.ztdh.app.R;
import com.weltatra.ztdh.app.util.ShareHelper;

import app.util.QrCodeUtils;
import app.util.ToastUtil;

/**
 * The share poster: the cover, title and text of the share with the QR code of its link, and a
 * button that copies the link to the clipboard.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Activity activity, ShareHelper.ShareParams params) {
        super(activity);
        setContentView(R.layout.dialog_share);
        Glide.with(activity).load(params.imgUrl).into((ImageView) findViewById(R.id.iv_poster));
        ((TextView) findViewById(R.id.tv_share_title)).setText(params.title);
        ((TextView) findViewById(R.id.tv_share_des)).setText(params.des);
        ((ImageView) findViewById(R.id.iv_qr)).setImageBitmap(QrCodeUtils.createQrCode(params.url, 300));
        findViewById(R.id.btn_copy_link).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(params.title, params.url));
            ToastUtil.show(activity, "链接已复制");
        });
    }
}
