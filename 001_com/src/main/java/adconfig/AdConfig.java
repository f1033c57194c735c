package adconfig;

import com.library.net.bean.TaskIdsBack;
import com.weltatra.ztdh.app.app.AppConfig;

/** Looks up ad code ids in the backend's ad slot configuration. */
public class AdConfig {
    public static final String KEY_PLATFORM = "pangle";
    public static final String KEY_CODE = "splash";
    /** The drama feed's draw ad: its ad type and page. */
    public static final String SLOT_TYPE = "draw";
    public static final String SLOT_POSITION = "home";

    /** The code id of ad type adType on the given platform, or null when the config has none. */
    public static String getAdCodeId(String platform, String adType, TaskIdsBack config) {
        if (config == null || config.adTypeConfigList == null) {
            return null;
        }
        for (TaskIdsBack.AdTypeConfigListDTO type : config.adTypeConfigList) {
            if (adType.equals(type.adType) && type.adTypeSubAdListConfig != null) {
                for (TaskIdsBack.AdTypeConfigListDTO.adTypeSubAdListConfigDTO sub : type.adTypeSubAdListConfig) {
                    if (platform.equals(sub.platform)) {
                        return sub.codeId;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The code id of ad type adType in the ad slot configuration in force, or null. Every channel
     * and page uses the same platform and code id.
     */
    public static String getCodeId(String adType, String page, String channel) {
        return getAdCodeId(KEY_PLATFORM, adType, AppConfig.taskIds);
    }
}
