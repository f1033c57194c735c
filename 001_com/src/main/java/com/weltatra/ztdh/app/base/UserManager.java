/*
 * Caches the user profile and several backend configurations as JSON in a private preferences
 * file, and refreshes them from the API. Every public loader goes through load: it reads the
 * stored value, may hand that value to the callback at once, then subscribes to the request on the
 * io scheduler. On a successful response it writes the JSON back, runs an optional hook and
 * reports the fresh value. The singleton keeps the user in a field and a LiveData, which setUser
 * keeps in step. When the singleton is first built, it puts the saved token into ApiFactory.
 */
package com.weltatra.ztdh.app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.library.net.bean.BaseResponse;
import com.library.net.bean.PlatFormBack;
import com.library.net.bean.SwitchConfig;
import com.library.net.bean.TaskConfigBean;
import com.library.net.bean.TaskIdsBack;
import com.library.net.bean.UserInfoBean;
import com.library.net.bean.XJAuthOV;
import com.library.net.http.ApiFactory;
import com.library.net.http.ApiService;
import com.weltatra.ztdh.app.app.App;
import com.weltatra.ztdh.app.fragment.ResponseChecker;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import adconfig.AdStatus;
import adconfig.AdSwitchStore;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import prefs.SettingStore;

/**
 * The user and the app's configuration from the backend. Each value is kept: a load gives the
 * kept value at once (when asked to use it, with isCache true), then the backend's fresh one,
 * which replaces it. Callbacks run on the main thread.
 */
public class UserManager {
    /**
     * Keys in the user_manager file under which load keeps each response as JSON; a fresh answer
     * overwrites the previous one under the same key.
     */
    private static final String USER_INFO = "user_info";
    private static final String SWITCH_CONFIG = "switch_config";
    /**
     * This is a prefix, not a full key: preloadByKey appends the ad-type key, so each type is
     * cached apart and the empty key lands under task_ids_ itself.
     */
    private static final String TASK_IDS = "task_ids_";
    private static final String TASK_CONFIG = "task_config";
    private static final String AD_CONFIG = "ad_config";
    private static final String PLATFORM_INFO = "platform_info";

    public static UserManager instance;

    private final Gson gson = new Gson();
    private Context context;
    private UserInfoBean userInfo;
    /**
     * Starts out holding the cached user, possibly null, so observers get the last known profile
     * before any request answers.
     */
    private final MutableLiveData<UserInfoBean> userInfoLiveData;

    public interface DataCallback<T> {
        void onResult(boolean isCache, T data);

        void onError(Exception e);
    }

    public interface Callback {
        void onSuccess(boolean isLogin, Object data);

        void onError(Exception e);
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    private UserManager() {
        // store() goes through getContext, and no context is set yet during construction, so this
        // read uses App.instance; the application must exist before the first getInstance call.
        userInfo = read(USER_INFO, UserInfoBean.class);
        userInfoLiveData = new MutableLiveData<>(userInfo);
        // An empty or absent saved token leaves ApiFactory's header token as it was.
        String token = SettingStore.getToken(settings());
        if (!TextUtils.isEmpty(token)) {
            ApiFactory.apiHeaderToken = token;
        }
    }

    /** Sets the context (null keeps the application) and gives the kept user when useCache. */
    public void init(Context context, DataCallback<UserInfoBean> callback, boolean useCache) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // Hands back the in-memory user synchronously on the caller's thread. Nothing is requested
        // here, so fresh data still needs loadUserInfo or refreshData.
        if (useCache && callback != null && userInfo != null) {
            callback.onResult(true, userInfo);
        }
    }

    public Context getContext() {
        return context != null ? context : App.instance;
    }

    /** Keeps the session token: later requests carry it, also after a restart. */
    public void saveToken(String token) {
        ApiFactory.apiHeaderToken = token;
        SettingStore.setToken(settings(), token);
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public LiveData<UserInfoBean> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public void loadUserInfo(DataCallback<UserInfoBean> callback, boolean useCache) {
        // setUser runs as the fresh-value hook before the callback, so by the time the callback
        // sees the new user, getUserInfo and the LiveData already hold it.
        load(USER_INFO, UserInfoBean.class, api().userInfo(), callback, useCache, this::setUser);
    }

    /** One answer: the kept user unless refresh, else the backend's; isLogin = not a guest. */
    public void requestUserInfo(Callback callback, boolean refresh) {
        // Only a cache miss or a refresh goes to the network, with useCache false, so the callback
        // is called once. A userType of 0 reports isLogin false; any other value reports true.
        if (!refresh && userInfo != null) {
            callback.onSuccess(userInfo.userType != 0, userInfo);
            return;
        }
        loadUserInfo(new DataCallback<UserInfoBean>() {
            @Override
            public void onResult(boolean isCache, UserInfoBean data) {
                callback.onSuccess(data.userType != 0, data);
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        }, false);
    }

    public void refreshData() {
        loadUserInfo(null, false);
    }

    /** Asks the backend for the SDK authorisation code bound to the SDK login's code challenge. */
    public void fetchXJAuth(String codeChallenge, DataCallback<XJAuthOV> callback) {
        // A null key means nothing is read or kept, so each call is a fresh request whose body is
        // the one-entry map codeChallenge to the given value.
        load(null, XJAuthOV.class, api().xjAuth(Collections.singletonMap("codeChallenge", codeChallenge)), callback, false, null);
    }

    /** Also keeps the splash ad status and picture ad for adconfig.AdStatus and AdSwitchStore. */
    public void loadSwitchConfig(DataCallback<SwitchConfig> callback, boolean useCache) {
        // The hook stores both ad values before the callback runs, so AdStatus and AdSwitchStore
        // already hold the new values when the callback fires.
        load(SWITCH_CONFIG, SwitchConfig.class, api().switchConfig(), callback, useCache, config -> {
            AdStatus.saveStatus(getContext(), AdStatus.STATUS_KEY, SettingStore.getAdKey(settings()), config.adStatus);
            AdSwitchStore.saveSwitch(getContext(), AdSwitchStore.SWITCH_NAME, SettingStore.getSwitchKey(settings()), config.picAd);
        });
    }

    public void refreshCache(DataCallback<SwitchConfig> callback, boolean useCache) {
        loadSwitchConfig(callback, useCache);
    }

    public TaskIdsBack getTaskIds(DataCallback<TaskIdsBack> callback, boolean useCache) {
        // Stored under task_ids_ and returned synchronously from the cache, which is null before
        // the first successful fetch.
        return preloadByKey("", callback, useCache);
    }

    /** The task ad slots of one ad type (all for an empty key). */
    public TaskIdsBack preloadByKey(String key, DataCallback<TaskIdsBack> callback, boolean useCache) {
        return load(TASK_IDS + key, TaskIdsBack.class, api().taskIds(key), callback, useCache, null);
    }

    public TaskConfigBean getTaskConfig(DataCallback<TaskConfigBean> callback, boolean useCache) {
        return load(TASK_CONFIG, TaskConfigBean.class, api().taskConfig(), callback, useCache, null);
    }

    public TaskIdsBack getAdConfig(DataCallback<TaskIdsBack> callback, boolean useCache) {
        return load(AD_CONFIG, TaskIdsBack.class, api().adConfig(), callback, useCache, null);
    }

    public void preloadConfig(DataCallback<TaskConfigBean> callback, boolean useCache) {
        getTaskConfig(callback, useCache);
        // The ad config gets no callback: its answer is only written to the store, and the kept
        // value it returns is dropped.
        getAdConfig(null, useCache);
    }

    public void loadPlatformInfo(DataCallback<PlatFormBack> callback, boolean useCache) {
        load(PLATFORM_INFO, PlatFormBack.class, api().platformInfo(), callback, useCache, null);
    }

    /** event: 0 shown, 1 clicked. */
    public void reportAdEvent(int event, int adId) {
        Map<String, Object> body = new HashMap<>();
        body.put("event", event);
        body.put("id", adId);
        // No key and no callback, so a failed report is neither stored nor passed on. For example,
        // a click on ad 7 sends event 1, id 7.
        load(null, Object.class, api().adEvent(body), null, false, null);
    }

    private void setUser(UserInfoBean user) {
        userInfo = user;
        // LiveData.setValue needs the main thread; load runs this hook after
        // observeOn(mainThread), which meets that.
        userInfoLiveData.setValue(user);
        // The uid goes to the default preferences, not the user_manager file, as the id's string
        // form; for example, 42 becomes "42".
        settings().edit().putString("uid", user.id + "").apply();
    }

    /**
     * Gives the value kept under key (none for a null key) when useCache, asks the backend, keeps
     * its answer, passes it to onFresh and then to the callback. Returns the kept value.
     */
    private <T> T load(String key, Class<T> type, Observable<BaseResponse<T>> call, DataCallback<T> callback,
                       boolean useCache, Consumer<T> onFresh) {
        // The kept value is read even when useCache is false, because it is also the return value.
        T kept = key == null ? null : read(key, type);
        // This cached delivery happens synchronously on the caller's thread, before the request is
        // subscribed, so it always comes before the fresh result.
        if (useCache && kept != null && callback != null) {
            callback.onResult(true, kept);
        }
        // The Disposable is not held, so nothing here cancels the request once it has started.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (ResponseChecker.isSuccess(response)) {
                        if (key != null) {
                            // Only successful responses overwrite the store, so a failing backend
                            // leaves the last good value for the next cache read.
                            store().edit().putString(key, gson.toJson(response.getData())).apply();
                        }
                        if (onFresh != null) {
                            onFresh.accept(response.getData());
                        }
                        if (callback != null) {
                            callback.onResult(false, response.getData());
                        }
                    } else if (callback != null) {
                        // A non-success response becomes an IOException of code and message; for
                        // example, code 401 with msg "expired" gives "401 expired".
                        callback.onError(new IOException(response.getCode() + " " + response.getMsg()));
                    }
                }, e -> {
                    if (callback != null) {
                        // Throwables that are not Exceptions are wrapped so that DataCallback's
                        // Exception parameter can carry them.
                        callback.onError(e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                })
                .isDisposed();
        // Returned before the request answers: the stored copy, or null when nothing was stored.
        return kept;
    }

    private <T> T read(String key, Class<T> type) {
        String json = store().getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private SharedPreferences store() {
        return getContext().getSharedPreferences("user_manager", Context.MODE_PRIVATE);
    }

    private SharedPreferences settings() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    private ApiService api() {
        return ApiFactory.getApi();
    }
}
