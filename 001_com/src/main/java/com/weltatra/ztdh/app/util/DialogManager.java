/*
 * Shows the app's startup update dialogs and its share poster through one shared instance.
 * showStartupDialogs asks the backend for an update on the io scheduler and checks the answer on
 * the main thread. For a newer version, showUpdate picks the forced or optional dialog, and its
 * confirm callback runs download. The download writes the package on a background thread, posting
 * progress events, and on failure returns to the UI thread to close the progress dialog.
 */
package com.weltatra.ztdh.app.util;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.library.net.bean.AppUpdate;
import com.library.net.http.ApiFactory;
import com.weltatra.ztdh.app.fragment.ResponseChecker;
import com.weltatra.ztdh.app.view.ShareDialog;
import com.weltatra.ztdh.app.view.UpdateCancelDialog;
import com.weltatra.ztdh.app.view.UpdateDialog;
import com.weltatra.ztdh.app.view.UpdateProgressDialog;

import org.simple.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import app.util.ToastUtil;
import common.AppUtils2;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The app's dialogs: the startup dialogs and the share poster. */
public class DialogManager {
    /**
     * Created eagerly when the class loads, and holds no state of its own.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * The dialogs shown when home opens: the app update when the backend has a newer version than
     * this one, UpdateDialog when it is forced, else UpdateCancelDialog.
     */
    public void showStartupDialogs(Activity activity) {
        // The activity must be a FragmentActivity, or this cast throws ClassCastException.
        FragmentActivity host = (FragmentActivity) activity;
        ApiFactory.getApi().appUpdate()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    AppUpdate update = response.getData();
                    // For example, a backend versionCode of 12 against an installed 11 shows the
                    // dialog, while 11 does not. The isStateSaved check skips showing once the
                    // activity's state is saved, since committing a fragment then throws
                    // IllegalStateException.
                    if (ResponseChecker.isSuccess(response) && update.versionCode > AppUtils2.getVersionCode(host)
                            && !host.getSupportFragmentManager().isStateSaved()) {
                        showUpdate(host, update);
                    }
                }, Throwable::printStackTrace)
                .isDisposed();
    }

    private void showUpdate(FragmentActivity host, AppUpdate update) {
        // Both dialogs share this callback, so confirming either one starts the same download.
        Confirm confirm = () -> download(host, update);
        DialogFragment dialog;
        // Only a forceFlag of 1 gives the forced dialog; any other value gives the dialog that can
        // be cancelled.
        if (update.forceFlag == 1) {
            UpdateDialog forced = new UpdateDialog();
            forced.init(update);
            forced.setCallBack(confirm);
            dialog = forced;
        } else {
            UpdateCancelDialog optional = new UpdateCancelDialog();
            optional.init(update);
            optional.setCallBack(confirm);
            dialog = optional;
        }
        dialog.show(host.getSupportFragmentManager(), "update");
    }

    /** Either update dialog's answer: only confirm acts. */
    private interface Confirm extends UpdateDialog.OnCallBack, UpdateCancelDialog.OnCallBack {
        /**
         * Default no-ops let a single lambda stand for both dialog callback interfaces, whose one
         * remaining abstract method is the confirm.
         */
        @Override
        default void onCancel() {
        }

        @Override
        default void onDismiss() {
        }
    }

    /**
     * Downloads the package into the cache while UpdateProgressDialog shows the
     * "download_app_progress" events: percent, MB done, MB total, one for each percent.
     */
    private void download(FragmentActivity host, AppUpdate update) {
        UpdateProgressDialog progress = new UpdateProgressDialog();
        progress.init(update);
        // showNow commits at once, so the progress dialog is added before the download thread
        // starts posting.
        progress.showNow(host.getSupportFragmentManager(), "update_progress");
        // FileOutputStream truncates, so each download overwrites any earlier update.apk in the
        // cache.
        File file = new File(host.getCacheDir(), "update.apk");
        // Network and file I/O run on a new plain thread, off the main thread.
        new Thread(() -> {
            try {
                URLConnection connection = new URL(update.webDownloadUrl).openConnection();
                long total = connection.getContentLengthLong();
                long done = 0;
                // Starting at -1 makes the first chunk always post. For example, 8192 bytes of a
                // 10485760-byte total gives 819200 / 10485760 = 0, which posts "0", "0.0" and
                // "10.0".
                long percent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Integer division truncates, so an event is posted only when the whole
                        // percent changes.
                        if (done * 100 / total != percent) {
                            percent = done * 100 / total;
                            EventBus.getDefault().post(new String[]{String.valueOf(percent), mb(done), mb(total)},
                                    "download_app_progress");
                        }
                    }
                }
            } catch (Exception e) {
                // Dialogs and toasts must be touched on the main thread, and the error arrives on
                // the download thread.
                host.runOnUiThread(() -> {
                    progress.dismissAllowingStateLoss();
                    ToastUtil.show(host, "下载失败,请稍后重试");
                });
            }
        }).start();
    }

    private static String mb(long bytes) {
        // Divides by 1048576, which is 1024 × 1024. For example, 1572864 bytes gives "1.5".
        // Locale.US keeps the "." separator whatever the device locale.
        return String.format(Locale.US, "%.1f", bytes / 1048576f);
    }

    /** The share poster of params: its cover, title, text and link's QR code, and a copy-link button. */
    public void showShareDialog(Activity activity, ShareHelper.ShareParams params) {
        new ShareDialog(activity, params).show();
    }
}
