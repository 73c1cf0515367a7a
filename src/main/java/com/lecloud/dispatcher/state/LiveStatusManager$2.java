package com.lecloud.dispatcher.state;

import com.lecloud.base.net.BaseJsonParser;
import com.lecloud.base.net.json.ResultJson;
import com.lecloud.entity.LiveStatus;

import org.json.JSONObject;

final class LiveStatusManager$2 extends BaseJsonParser<LiveStatus> {

    LiveStatusManager$2(String str, String str2) {
        this.liveId = str;
        this.streamId = str2;
    }

    final String liveId;
    final String streamId;

    @Override
    public final ResultJson<LiveStatus> parseModel(String str) {
        ResultJson<LiveStatus> resultJson = new ResultJson<LiveStatus>();
        if (str != null) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                LiveStatus liveStatus = new LiveStatus(jSONObject);
                liveStatus.setLiveId(this.liveId);
                liveStatus.setStreamId(this.streamId);
                resultJson.setData(liveStatus);
            } catch (Exception e) {
            }

        }
        return resultJson;
    }
}
