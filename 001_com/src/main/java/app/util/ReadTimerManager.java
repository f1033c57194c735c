/*
 * Tracks daily viewing or reading time per content type in SharedPreferences, under keys of the
 * form date_NAME. start loads today's saved total and schedules a main-thread tick every 60
 * seconds. Each tick folds the elapsed slice into the total, saves it, moves the start timestamp
 * forward and reports the slice to SdkBridge. stop folds in the final partial slice, cancels the
 * tick and reports that slice.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.weltatra.ztdh.app.read.ReadApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.session.SdkBridge;
import app.session.SessionManager;

public class ReadTimerManager {

    public final SharedPreferences prefs;
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Holds the start timestamp for each running type. A missing or non-positive entry means the
     * type is not being timed, and start, stop and the tick all check for this.
     */
    public final Map<ReadType, Long> startTimes = new HashMap<>();
    /**
     * Holds today's total per type up to the current start timestamp, not counting the slice still
     * running.
     */
    public final Map<ReadType, Long> totals = new HashMap<>();
    public final Map<ReadType, Runnable> runnables = new HashMap<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public static ReadTimerManager instance;
    public boolean popupShown = false;

    public ReadTimerManager(Context context) {
        prefs = context.getSharedPreferences("read_timer_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Lazily creates one shared instance with double-checked locking. The context passed on later
     * calls is ignored.
     */
    public static ReadTimerManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ReadTimerManager.class) {
                if (instance == null) {
                    instance = new ReadTimerManager(context);
                }
            }
        }
        return instance;
    }

    public enum ReadType{
        READ_TYPE_VIDEO("short_drama"),//短剧
        READ_TYPE_DY("short_video"),//短视频
        READ_TYPE_BOOK("novel");//小说

        private String type;
        ReadType(String type){
            this.type = type;
        }

        /**
         * Returns the string passed to SdkBridge, while name() is what builds the preference keys.
         */
        public static String getTypeName(ReadType type){
            return type.type;
        }

        /**
         * 获取枚举值
         */
        public static ReadType[] allTypes(){
            return new ReadType[]{READ_TYPE_VIDEO,READ_TYPE_DY,READ_TYPE_BOOK};
        }
    }

    /**
     * When the formatted date differs from the stored one, every entry is wiped, which drops
     * earlier days' totals. Today's date is written after the clear so the marker survives it.
     */
    public final void resetIfNewDay() {
        String today = dateFormat.format(new Date());
        String lastDate = prefs.getString("last_clear_date", "");
        if (!today.equals(lastDate)) {
            prefs.edit().clear().apply();
            prefs.edit().putString("last_clear_date", today).apply();
        }
    }

    public long getTotalDuration(ReadType type){
        String today = dateFormat.format(new Date());
        String key = today + "_" + type.name();
        return prefs.getLong(key, 0);
    }

    public final void saveDuration(ReadType type, long duration) {

        String today = dateFormat.format(new Date());
        String key = today + "_" + type.name();
        prefs.edit().putLong(key, duration).apply();
    }

    public void start(ReadType type){
        // Returns early if this type is already being timed, so its start timestamp and ticker are
        // not restarted.
        if(startTimes.containsKey(type) && startTimes.get(type)>0){
           return;
        }
        resetIfNewDay();
        startTimes.put(type, System.currentTimeMillis());
        totals.put(type,getTotalDuration(type));
        startTicker(type);
    }

    public void stopAll(){
        stop(ReadType.READ_TYPE_VIDEO);
        stop(ReadType.READ_TYPE_DY);
        stop(ReadType.READ_TYPE_BOOK);
    }

    /**
     * 结束计时
     */
    public void stop(ReadType type) {
        Long start = startTimes.get(type);
        if (start == null || start <= 0) return;

        // Only the time since the last tick is added, because each tick moves the start forward.
        // For example, with 5000 ms stored, a tick at 60000 saves 65000 and resets the start; a
        // stop at 90000 then adds 30000, giving 95000.
        long elapsed = System.currentTimeMillis() - start;
        long total = totals.getOrDefault(type, 0L) + elapsed;
        saveDuration(type, total);

        Runnable r = runnables.get(type);
        if (r != null) {
            handler.removeCallbacks(r);
            runnables.remove(type);
        }
        startTimes.remove(type);
        totals.remove(type);
        SdkBridge.reportDuration(ReadType.getTypeName(type),elapsed);
        // Setting the counter to -1 marks it as cleared, and the next tick turns it back into 0
        // before reporting.
        SdkBridge.totalReportedMillis = -1L;//清除计数
    }

    public final void startTicker(ReadType type) {
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                Long start = startTimes.get(type);
                if (start == null || start <= 0) {
                    runnables.remove(type);
                    return;
                }

                long elapsed = System.currentTimeMillis() - start;

                long total = totals.getOrDefault(type, 0L) + elapsed;
                totals.put(type, total);
                saveDuration(type, total);

                //重置计数
                startTimes.put(type, System.currentTimeMillis());

                if(SdkBridge.totalReportedMillis == -1L){
                    SdkBridge.totalReportedMillis = 0;
                }
                SdkBridge.reportDuration(ReadType.getTypeName(type),elapsed);

                //1.判断是否登录
                //2.累计时长超过3分钟
                //3.而且还没有弹过窗口
                if(!popupShown && SdkBridge.totalReportedMillis>=3*60*1000 && !SessionManager.getInstance().isPaidUser()){
                    popupShown = true;
                    new XPopup.Builder(ReadApplication.getCurrentActivity())
                            .dismissOnTouchOutside(false)//是否点击外部消失
                            .dismissOnBackPressed(false)//是否返回键关闭弹窗
                            .asConfirm("温馨提示","您当前是游客身份无法享受平台权益，登录后可享海量福利，是否去登录？",new OnConfirmListener(){

                                @Override
                                public void onConfirm() {
                                    CommonUtil.goToLogin();
                                }
                            }
                            ).setCancelText("暂不登录").setConfirmText("立即登录").show();
                }

                // The tick reschedules itself, so ticks continue every 60 seconds until stop
                // removes the callback or the start entry disappears.
                handler.postDelayed(this, 60000); // 每60秒更新一次
            }
        };
        Runnable old = runnables.get(type);

        // Cancelling any previous tick keeps at most one pending tick per type. The first tick
        // fires 60 seconds after start.
        if (old != null) handler.removeCallbacks(old);
        runnables.put(type, tick);
        handler.postDelayed(tick, 60000);
    }
}
