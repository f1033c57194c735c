package com.library.net.http;

import com.library.net.bean.AppUpdate;
import com.library.net.bean.BaseResponse;
import com.library.net.bean.CheckTypeBack;
import com.library.net.bean.DetailBodyBean;
import com.library.net.bean.IntroduceBodyBean;
import com.library.net.bean.KeyBean;
import com.library.net.bean.PraiseBack;
import com.library.net.bean.PlatFormBack;
import com.library.net.bean.SwitchConfig;
import com.library.net.bean.TaskConfigBean;
import com.library.net.bean.TaskIdsBack;
import com.library.net.bean.TokenBack;
import com.library.net.bean.TokenBean;
import com.library.net.bean.UserInfoBean;
import com.library.net.bean.VideoDetailBack;
import com.library.net.bean.VideoIntroduceBack;
import com.library.net.bean.VisitorBack;
import com.library.net.bean.XJAuthOV;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The app backend's routes. */
public interface ApiService {

    @POST("app/user/visitor")
    Observable<BaseResponse<VisitorBack>> getVisitorInfo();

    @GET("app/user/info")
    Observable<BaseResponse<UserInfoBean>> userInfo();

    /** Trades the SDK login's code challenge for an SDK authorisation code. */
    @POST("app/user/xj-auth")
    Observable<BaseResponse<XJAuthOV>> xjAuth(@Body Map<String, String> body);

    @GET("app/config/switch")
    Observable<BaseResponse<SwitchConfig>> switchConfig();

    @GET("app/config/ad")
    Observable<BaseResponse<TaskIdsBack>> adConfig();

    /** The task ad slots of one ad type, or all of them for an empty key. */
    @GET("app/task/ids")
    Observable<BaseResponse<TaskIdsBack>> taskIds(@Query("key") String key);

    @GET("app/task/config")
    Observable<BaseResponse<TaskConfigBean>> taskConfig();

    @GET("app/platform/info")
    Observable<BaseResponse<PlatFormBack>> platformInfo();

    /** event: 0 shown, 1 clicked. */
    @POST("app/ad/event")
    Observable<BaseResponse<Object>> adEvent(@Body Map<String, Object> body);

    /** The auth token of the phone-number sign-in SDK for this app. */
    @POST("app/auth/token")
    Observable<BaseResponse<TokenBack>> getToken(@Body TokenBean body);

    /** Signs in with the sign-in SDK's verify token; data is the session token. */
    @POST("app/auth/quick-login")
    Observable<BaseResponse<String>> quickLogin(@Query("recommend") String recommend, @Body HashMap<String, String> body);
    /** The content types (the short-drama type among them). */
    @GET("app/type/list")
    Observable<BaseResponse<List<CheckTypeBack>>> checkTypeList();

    @POST("app/movie/desc")
    Observable<BaseResponse<VideoIntroduceBack>> movieDesc(@Body IntroduceBodyBean body);

    @POST("app/movie/detail")
    Observable<BaseResponse<VideoDetailBack>> videoDetail(@Body DetailBodyBean body);

    @POST("app/movie/praise/total")
    Observable<BaseResponse<PraiseBack>> totalPraise(@Body Map<String, Object> body);

    /** The body is encrypted; sign is signed together with timestamp (seconds). */
    @POST("app/movie/collect")
    Observable<BaseResponse<Object>> collectMovie(@Header("timestamp") String timestamp, @Header("sign") String sign, @Body KeyBean body);

    @POST("app/movie/praise")
    Observable<BaseResponse<Object>> doPraise(@Header("timestamp") String timestamp, @Header("sign") String sign, @Body KeyBean body);

    /** The newest app version. */
    @GET("app/version")
    Observable<BaseResponse<AppUpdate>> appUpdate();
}
