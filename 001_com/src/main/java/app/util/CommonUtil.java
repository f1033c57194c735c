package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltatra.ztdh.app.activity.login.LoginCenterActivity;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.read.ReadApplication;

public class CommonUtil {

    /** Opens the login screen from the current activity (or, without one, in a new task). */
    public static void goToLogin() {
        Activity current = ReadApplication.Companion.getCurrentActivity();
        Context context = current != null ? current : App.instance;
        Intent intent = new Intent(context, LoginCenterActivity.class);
        if (current == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
