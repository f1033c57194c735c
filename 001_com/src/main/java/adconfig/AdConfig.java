package adconfig;

import com.library.net.bean.TaskIdsBack;

/** Looks up ad code ids in the backend's ad slot configuration. */
public class AdConfig {
    public static final String KEY_PLATFORM = "pangle";
    public static final String KEY_CODE = "splash";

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
}
