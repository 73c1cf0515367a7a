package com.torvidor.laikanxing.activity;

import android.view.View;
import android.widget.TextView;

import java.util.Iterator;
import java.util.Map;

class LiveBroadcastDetailActivityTwo$DefinationPopWindowOnClickListener implements View.OnClickListener {
    final LiveBroadcastDetailActivityTwo activity;

    LiveBroadcastDetailActivityTwo$DefinationPopWindowOnClickListener(LiveBroadcastDetailActivityTwo activity) {
        super();
        this.activity = activity;
        return;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Id 100 marks a quality option; every child of rl_bottom_defination must be a
            // TextView with a non-null tag.
            case 100:
                TextView selected = ((TextView) view);
                if (this.activity.rl_bottom_defination != null) {
                    int i = 0;
                    while (i < this.activity.rl_bottom_defination.getChildCount()) {
                        TextView child = ((TextView) this.activity.rl_bottom_defination.getChildAt(i));
                        if (!child.getTag().toString().equals(selected.getTag().toString())) {
                            // -1 is opaque white for unselected options; the match gets the
                            // highlight colour.
                            child.setTextColor(-1);
                        } else {
                            child.setTextColor(this.activity.getResources().getColor(2131099719));
                            this.activity.live_defination.setText(selected.getText());
                            // playedByDefination runs for every map entry whose text equals the
                            // selected label.
                            Iterator iterator = this.activity.definationsMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry entry = ((Map.Entry) iterator.next());
                                if (((String) entry.getValue()).equals(selected.getText())) {
                                    this.activity.player.playedByDefination((Integer) entry.getKey());
                                }
                            }
                        }
                        i++;
                    }
                }
                // The popup is dismissed only if it is showing; id 2131230996 always dismisses,
                // and other ids do nothing.
                if (!this.activity.mPopup.isShowing()) {
                    return;
                }
                break;
            case 2131230996:
                break;
            default:
                return;
        }
        this.activity.mPopup.dismiss();
        return;
    }
}
