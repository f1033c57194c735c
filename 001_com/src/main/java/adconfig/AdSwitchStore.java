/*
 * Keeps one picture ad per key as Gson JSON in a named, app-private preferences file and parses it
 * back on read. Saving a null bean stores null, which SharedPreferences treats as removing the
 * key.
 */
package adconfig;

import android.content.Context;

import com.google.gson.Gson;
import com.library.net.bean.PicParamsBean;

/** Picture-ad switches: the picture ad kept by key in a preferences file (none = no switch). */
public class AdSwitchStore {
    public static final String SWITCH_NAME = "ad_switch";

    public static PicParamsBean getSwitch(Context context, String name, String switchKey) {
        String json = context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(switchKey, null);
        // A key never written, or one removed by a null save, gives null JSON and so a null result
        // rather than a parse.
        return json == null ? null : new Gson().fromJson(json, PicParamsBean.class);
    }

    public static void saveSwitch(Context context, String name, String switchKey, PicParamsBean bean) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                .putString(switchKey, bean == null ? null : new Gson().toJson(bean)).apply();
    }
}
