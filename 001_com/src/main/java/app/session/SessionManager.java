/*
 * Lazily creates one shared instance. It reads the stored uid from the default shared preferences
 * and asks UserManager whether a user with a non-zero type is loaded. The instance holds no state
 * of its own, so each call reads preferences or UserManager afresh.
 */
package app.session;

import android.content.Context;
import android.preference.PreferenceManager;

import com.weltatra.ztdh.app.base.UserManager;

/**
 * 登录会话管理类，单例模式
 */
public class SessionManager {

    public static SessionManager instance;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * 获取存储的用户UID
     *
     * @param context Android上下文，用于访问SharedPreferences
     * @return 存储的用户UID，如果不存在则返回空字符串
     */
    public String getUid(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("uid", "");
    }

    /**
     * 检查当前用户的类型
     *
     * @return 如果已获取到用户信息且用户类型不为 0 则返回true，否则返回false
     */
    public boolean isPaidUser() {
        return UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().userType != 0;
    }

}
