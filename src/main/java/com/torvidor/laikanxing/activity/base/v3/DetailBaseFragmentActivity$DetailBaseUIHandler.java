package com.torvidor.laikanxing.activity.base.v3;

import android.annotation.SuppressLint;

import com.torvidor.laikanxing.bean.PraiseBean;
import com.torvidor.laikanxing.bean.UserInfoBean;
import com.torvidor.laikanxing.net.NetDiscover;
import com.torvidor.laikanxing.util.UIHandler;

@SuppressLint("HandlerLeak")
class DetailBaseFragmentActivity$DetailBaseUIHandler extends UIHandler {
    final DetailBaseFragmentActivity activity;
    /**
     * Once set, this stays true for the life of this handler.
     */
    private boolean hasPraise = false;

    DetailBaseFragmentActivity$DetailBaseUIHandler(final DetailBaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handlePraise() {
        // 当前用户已在点赞列表中时只在本地累加，否则延迟重新拉取点赞列表和总数
        for (final PraiseBean praiseBean : activity.praiseBeanList) {
            if (String.valueOf(praiseBean.getUserId()).equals(UserInfoBean.getInstance().getUserId())) {
                praiseBean.setNumber(praiseBean.getNumber() + 1);
                final int count = Integer.parseInt(activity.tv_praise_statistic.getText().toString());
                activity.tv_praise_statistic.setText(String.valueOf(count + 1));
                this.hasPraise = true;
                break;
            }
        }
        // When the user is not yet in the list, the list and total are fetched again after 500ms.
        if (!this.hasPraise) {
            activity.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NetDiscover.getPraiseList(activity.mHandler, String.valueOf(activity.mSourceId), activity.mSourceType, 0);
                    NetDiscover.getPraiseCount(activity.mHandler, String.valueOf(activity.mSourceId), activity.mSourceType);
                }
            }, 500L);
        }
        // The list is trimmed to 8 entries for the embedded strip.
        if (activity.praiseBeanList.size() > 8) {
            activity.praiseBeanList = activity.praiseBeanList.subList(0, 8);
        }
        activity.praiseEmbedAdapter.setPraiseBeanList(activity.praiseBeanList);
    }
}
