package com.library.net.bean;

import java.util.List;

/** Ad slots by ad type: the pages each type shows on and its code id on each ad platform. */
public class TaskIdsBack {
    public List<AdTypeConfigListDTO> adTypeConfigList;

    public static class AdTypeConfigListDTO {
        public String adType;
        public List<AdPageConfigListDTO> adPageConfigList;
        public List<adTypeSubAdListConfigDTO> adTypeSubAdListConfig;

        public static class AdPageConfigListDTO {
            public String page;
        }

        public static class adTypeSubAdListConfigDTO {
            public String platform;
            public String codeId;
        }
    }
}
