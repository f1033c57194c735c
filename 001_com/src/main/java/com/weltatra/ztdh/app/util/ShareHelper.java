package com.weltatra.ztdh.app.util;

/** What a share shows: DialogManager.showShareDialog takes it. */
public class ShareHelper {

    public static class ShareParams {
        public String url;
        public String title;
        public String des;
        public String imgUrl;
        /** Share the poster picture alone. */
        public boolean imgOnly;
        public String typeId;
        public String movieId;
    }
}
