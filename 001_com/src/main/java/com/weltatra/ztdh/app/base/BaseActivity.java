package com.weltatra.ztdh.app.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.library.net.http.ApiFactory;
import com.library.net.http.ApiService;
import com.weltatra.ztdh.app.fragment.ResponseChecker;

import org.simple.eventbus.EventBus;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the app's screens. It inflates the view binding named by the type argument T, sets it
 * as the content, registers the screen with the EventBus while it lives, then calls
 * initHeadView, initView and bodyMethod in that order.
 */
public abstract class BaseActivity<T extends ViewBinding> extends AppCompatActivity {
    public Context mContext;
    public T mViewBinding;
    public SharedPreferences mSetting;
    public ResponseChecker mErrorManager = new ResponseChecker();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mSetting = PreferenceManager.getDefaultSharedPreferences(this);
        mViewBinding = inflateBinding(getClass(), BaseActivity.class, getLayoutInflater());
        setContentView(mViewBinding.getRoot());
        EventBus.getDefault().register(this);
        initHeadView(savedInstanceState);
        initView();
        bodyMethod();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public ApiService getApiService() {
        return ApiFactory.getApi();
    }

    public abstract void initHeadView(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void bodyMethod();

    /**
     * Calls the static inflate of the binding class that type gives as the type argument of base;
     * args are inflate's arguments, LayoutInflater first.
     */
    @SuppressWarnings("unchecked")
    static <B> B inflateBinding(Class<?> type, Class<?> base, Object... args) {
        while (!(type.getGenericSuperclass() instanceof ParameterizedType
                && ((ParameterizedType) type.getGenericSuperclass()).getRawType() == base)) {
            type = type.getSuperclass();
        }
        Type binding = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
        Class<?>[] parameters = args.length == 1
                ? new Class<?>[]{LayoutInflater.class}
                : new Class<?>[]{LayoutInflater.class, android.view.ViewGroup.class, boolean.class};
        try {
            return (B) ((Class<?>) binding).getMethod("inflate", parameters).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot inflate " + binding, e);
        }
    }
}
