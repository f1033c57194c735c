package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

/** Stand-in for the drama SDK's content service (DJXSdk answers from the catalogue). */
public interface IDJXService {
    void requestDrama(List<Long> ids, IDJXCallback<List<DJXDrama>> callback);

    interface IDJXCallback<T> {
        void onError(DJXError error);

        void onSuccess(T data, DJXOthers others);
    }
}
