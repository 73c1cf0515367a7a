package com.torvidor.laikanxing.details;

import android.widget.TextView;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;
import com.torvidor.laikanxing.activity.v3.TopicDetailV3Activity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ProbeTest extends ServerTestBase {
    @Test
    public void probe() throws Exception {
        TopicDetailV3Activity a = Robolectric.buildActivity(TopicDetailV3Activity.class,
                TopicDetailV3Activity.getIntent(RuntimeEnvironment.getApplication(), 602L)).setup().get();
        settle(3000);
        System.out.println("PROBE content=" + ((TextView) a.header.findViewById(R.id.topic_detail_tv_content)).getText()
            + " comments=" + a.commentInfoBeanList.size() + " praise=" + a.tv_praise_statistic.getText()
            + " name=" + ((TextView) a.header.findViewById(R.id.topic_detail_tv_name)).getText());
    }
}
