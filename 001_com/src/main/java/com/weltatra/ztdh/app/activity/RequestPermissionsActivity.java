/*
 * An activity that runs one permission request on behalf of the shared PermissionHelper and
 * reports the outcome through the helper's callback. initHeadView reads the permanent-rejection
 * flag from the launching intent, and initView fetches the helper and shows its optional tips.
 * bodyMethod then either asks for the permissions directly or shows a dialog that leads to the
 * app's system settings page. bodyMethod uses the helper set in initView, so it relies on initView
 * running first. Each path that closes the screen calls onGranted or onDenied on the callback
 * before finishing.
 */
package com.weltatra.ztdh.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.weltatra.ztdh.app.app.PermissionHelper;
import com.weltatra.ztdh.app.base.BaseActivity;
import com.weltatra.ztdh.app.databinding.AcRequestPermissionsBinding;
import com.weltatra.ztdh.app.view.AlertDialog;

import app.util.StatusBarUtil;

import prefs.SettingStore;

import java.util.List;

import permission.DeniedCallback;
import permission.PermissionCallback;
import permission.PermissionRequest;
import permission.PermissionScope;

/**
 * <pre>
 *     desc   : 请求权限界面
 * </pre>
 */
public class RequestPermissionsActivity extends BaseActivity<AcRequestPermissionsBinding> {
    /**
     * Supplies the permissions to request, the tips text and the result callback; assigned in
     * initView.
     */
    public PermissionHelper permissionHelper;
    /**
     * 权限标记，如果用户选择了永久拒绝，必须显示一个对话框才关闭当前界面
     */
    public boolean rejectForever;

    @Override
    public void bodyMethod() {
        // The flag comes from the "boolean_rejectForever" intent extra; when it is false, the
        // system request is made directly.
        if (rejectForever) {
            //用户选择了永久拒绝
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示");
            // Back-key and outside-touch cancelling are turned off so the screen can only close
            // through one of the two buttons, each of which reports a result.
            builder.setCancelable(false);//设置是否可通过返回键取消。
            builder.setCanceledOnTouchOutside(false);
            builder.setMessage("您永久拒绝了该功能的使用权限，如想正常使用此功能，请前往设置页面授予权限，是否前往设置页面？");
            builder.setPositiveButton("前往设置", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    // 跳到应用设置界面
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI with this app's package name opens this app's own details
                    // page in system settings.
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // Request code 2 is matched in onActivityResult, which re-checks the
                    // permissions when the user comes back.
                    startActivityForResult(intent, 2);
                }
            });

            builder.setNegativeButton("取消", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(AlertDialog dialog, int which) {
                    //用户主动取消，关闭此界面，并回调权限请求失败的接口
                    permissionHelper.getCallback().onDenied();
                    finish();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            //请求权限
            requestPermissions();
        }
    }

    @Override
    public void finish() {
        super.finish();
        //设置无过渡动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void initHeadView(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarLightMode(getWindow(),true);
        //获取是否是永久拒绝的权限的信息
        rejectForever = getIntent().getBooleanExtra("boolean_rejectForever", false);
    }

    @Override
    public void initView() {
        // 获取权限提示信息
        permissionHelper = PermissionHelper.getInstance();
        PermissionHelper.Tips tips = permissionHelper.getTips();
        if (tips == null) {
            // INVISIBLE hides the tips but keeps the space they take up in the layout.
            mViewBinding.layoutTopTips.setVisibility(View.INVISIBLE);
        } else {
            mViewBinding.layoutTopTips.setVisibility(View.VISIBLE);
            //显示提示消息
            mViewBinding.txtTitle.setText(tips.title);
            mViewBinding.txtContent.setText(tips.content);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted; the outcome is decided by checking again whether all the
        // helper's permissions are now held.
        if (requestCode == 2) {
            String[] permissions = permissionHelper.getPermissions();
            if (permissionHelper.hasPermissions(permissions)) {
                permissionHelper.getCallback().onGranted();
            } else {
                permissionHelper.getCallback().onDenied();
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 执行申请权限的操作
     */
    public final void requestPermissions() {
        String[] permissions = permissionHelper.getPermissions();
        PermissionRequest.with(this)
                .permissions(permissions)
                .onDenied(new DeniedCallback() {
                    @Override
                    public void onDenied(PermissionScope scope, List<String> deniedList) {
                        //保存被拒绝的权限
                        SettingStore.saveDeniedList(mSetting, deniedList);
                    }
                })
                .request(new PermissionCallback() {
                    @Override
                    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
                        // Any permission left denied leads to onDenied, even if some of the others
                        // were granted.
                        if (allGranted) {
                            permissionHelper.getCallback().onGranted();
                        } else {
                            permissionHelper.getCallback().onDenied();
                        }
                        //结束当前界面
                        finish();
                    }
                });
    }
}
