package com.lecloud.dispatcher.state;

import com.lecloud.base.net.BaseCallback;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.entity.LiveStatus;
import com.lecloud.entity.LiveStatusCallback;
import com.android.volley.VolleyError;

final class LiveStatusManager$1 extends BaseCallback {

    LiveStatusManager$1(LiveStatusCallback liveStatusCallback) {
        this.callback = liveStatusCallback;
    }

    final LiveStatusCallback callback;

    @Override
    public final void onFail(VolleyError volleyError) {
        this.callback.onFail(volleyError);
    }

    @Override
    public final void onSuccess(Object object) {
        ResultJson resultJson = (ResultJson) object;
        // Null data calls neither onSuccess nor onFail, so the caller hears nothing.
        if (resultJson.getData() != null) {
            this.callback.onSuccess((LiveStatus) resultJson.getData());
        }
    }
}
