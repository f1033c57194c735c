/*
 * Shows the download progress of an app update, driven by EventBus events tagged
 * download_app_progress. It registers with the bus in onCreateView and unregisters in onDestroy,
 * so events reach it only between those two calls. The dialog cannot be closed by back, other keys
 * or outside touches. It dismisses itself when progress reaches 100 and reports onDismiss to the
 * callback.
 */
package com.weltatra.ztdh.app.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.library.net.bean.AppUpdate;
import com.weltatra.ztdh.app.R;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class UpdateProgressDialog extends DialogFragment {


    private String TAG ="UpdateProgressDialog";
    private TextView txtProgressRate;
    private TextView txtProgressInfo;
    private ProgressBar progressBar;

    private Context mContext;
    private AppUpdate appUpdate;
    OnCallBack       callBack;

    /**
     * values holds the percent at index 0, the downloaded size at 1 and the total at 2. For
     * example, {"45","12.3","27.0"} sets the bar to 45 and shows 45% and 12.3M/27.0M. values[0]
     * must be an integer string, or parseInt throws.
     */
    @Subscriber(tag = "download_app_progress")
    private void onDownload(String[] values){
        int rate =Integer.parseInt(values[0]);
        progressBar.setProgress(rate);
        txtProgressRate.setText(values[0]+"%");

        txtProgressInfo.setText(values[1]+"M" +"/"+values[2]+"M");

        // Only a rate of exactly 100 closes the dialog.
        if(rate ==100){
            this.dismiss();
        }
    }

    public void init(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so the subscriber stops receiving events once
        // the fragment is destroyed.
        EventBus.getDefault().register(this);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true consumes every key, including back, so the dialog stays open while
        // downloading.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        mContext = getContext();
        View view = inflater.inflate(R.layout.dialog_update_progress, container);
         progressBar = view.findViewById(R.id.progressBar);
         txtProgressRate = view.findViewById(R.id.txtProgressRate);
        txtProgressInfo = view.findViewById(R.id.txtProgressInfo);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }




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

    /**
     * Of these callbacks, this dialog only ever calls onDismiss.
     */
    public interface OnCallBack {

        void onConfirm();

        void onCancel();

        void onDismiss();
    }


}
