/*
 * Shows the update prompt with a title built from the version name, and hides cancel when the
 * update is forced. showUI runs from both init and onCreateView, so the content fills in whichever
 * order they happen. Confirm opens the web download link in a browser for installs with a version
 * code below 70, and otherwise calls onConfirm. Cancel calls onCancel, and any dismissal then
 * reports onDismiss.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.library.net.bean.AppUpdate;
import com.weltatra.ztdh.app.R;

import common.AppUtils2;

public class UpdateDialog extends DialogFragment {


    private String TAG       ="UpdateDialog";
    private TextView txtTitle;
    private TextView txtContent;
    private TextView btnOk;
    private TextView btnCancel;
    private Context mContext;
    private AppUpdate appUpdate;
    OnCallBack       callBack;

    /**
     * Does nothing until both appUpdate and the views exist, so an early init only stores the
     * data. A forceFlag of 1 hides cancel.
     */
    private void showUI(){
        if(appUpdate == null){
            return;
        }

        if (txtTitle != null && txtContent != null) {
            if(appUpdate.forceFlag == 1){
                btnCancel.setVisibility(View.GONE);
            }

            // A versionName of 2.1.0 makes the title end with v2.1.0.
            txtTitle.setText("微步矩阵新版本 v"+appUpdate.versionName);
            txtContent.setText(appUpdate.verDescription);
        }
    }

    public void init(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
        showUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Back and outside touches cannot close the dialog, so it ends only through its buttons.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContext = getContext();
        View view = inflater.inflate(R.layout.dialog_update, container);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtContent = view.findViewById(R.id.txtContent);
        TextView txtTxDownload = view.findViewById(R.id.txtTxDownload);
        btnOk = view.findViewById(R.id.btn_ok);
        btnCancel = view.findViewById(R.id.btn_cancel);

        showUI();

        btnCancel.setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.onCancel();
            }
        });

        // Opens webDownloadUrl in the default browser without closing the dialog.
        txtTxDownload.setOnClickListener(v -> {
            Intent intent = new Intent();        //跳转到系统默认的浏览器
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setData(Uri.parse(appUpdate.webDownloadUrl));
            mContext.startActivity(intent);
        });
        btnOk.setOnClickListener(v -> {
            // A version code below 70 takes the browser path; from 70 up, the callback's onConfirm
            // handles the update. The dialog is dismissed either way.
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
     * Reached on every dismissal, including after cancel and confirm.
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
