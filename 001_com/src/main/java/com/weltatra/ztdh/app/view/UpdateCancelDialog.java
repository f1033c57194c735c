/*
 * Shows an update prompt with the version name and description, and hides cancel when the update
 * is forced. Both init and onCreateView call showUI, so the text appears whether the AppUpdate
 * arrives before or after the view is built. Confirm opens the web download link in a browser when
 * the installed version code is below 70, and otherwise calls the callback's onConfirm. Cancel and
 * the close icon both report onCancel, and every dismissal also reports onDismiss.
 */
package com.weltatra.ztdh.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.library.net.bean.AppUpdate;
import com.weltatra.ztdh.app.R;

import common.AppUtils2;

public class UpdateCancelDialog extends DialogFragment {
    private String TAG       ="UpdateCancelDialog";
    private TextView  txtVersion;
    private TextView txtContent;
    private TextView btnOk;
    private TextView btnCancel;
    private Context mContext;
    private AppUpdate appUpdate;
    private ImageView ivClose;
    OnCallBack       callBack;

    /**
     * Does nothing until both appUpdate and the views exist. A forceFlag of 1 hides cancel,
     * leaving confirm, the close icon and the browser link.
     */
    private void showUI(){
        if(appUpdate == null){
            return;
        }

        if (txtVersion != null && txtContent != null) {
            if(appUpdate.forceFlag == 1){
                btnCancel.setVisibility(View.GONE);
            }

            txtVersion.setText(appUpdate.versionName);
            txtContent.setText(appUpdate.verDescription);
        }
    }

    public void init(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
        showUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed, and back and outside touches are disabled, so the dialog
        // closes only through its own controls.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContext = getContext();
        View view = inflater.inflate(R.layout.dialog_updatecancle, container);
        txtVersion = view.findViewById(R.id.txtVersion);
        txtContent = view.findViewById(R.id.txtContent);
        ivClose = view.findViewById(R.id.iv_close);
        TextView txtTxDownload = view.findViewById(R.id.txtTxDownload);
        btnOk = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancle);

        showUI();

        // Cancel and the close icon behave the same: dismiss, then report onCancel.
        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.onCancel();
            }
        });

        ivClose.setOnClickListener(v->{
            dismiss();
            if (callBack != null) {
                callBack.onCancel();
            }
        });

        // Opens webDownloadUrl in the default browser as another way to download; the dialog stays
        // open.
        txtTxDownload.setOnClickListener(v -> {
            Intent intent = new Intent();        //跳转到系统默认的浏览器
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(appUpdate.webDownloadUrl));
            mContext.startActivity(intent);
        });
        btnOk.setOnClickListener(v -> {
            // A version code below 70, such as 69, opens the browser download; 70 or higher calls
            // onConfirm. In both cases the dialog is dismissed afterwards.
            if(AppUtils2.getVersionCode(mContext) < 70){
                Intent intent = new Intent();        //跳转到系统默认的浏览器
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(appUpdate.webDownloadUrl));
                mContext.startActivity(intent);
            }else {
                if (callBack != null) {
                    callBack.onConfirm();
                }
            }

            dismiss();
        });


        return view;
    }

    /**
     * Runs on every dismissal, so cancel, close and confirm each also lead to onDismiss.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.callBack != null) {
            this.callBack.onDismiss();
        }
    }

    public void setCallBack(OnCallBack callBack) {
        this.callBack = callBack;
    }

    public interface OnCallBack {

        void onConfirm();

        void onCancel();

        void onDismiss();
    }


}
