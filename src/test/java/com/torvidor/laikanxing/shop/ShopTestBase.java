package com.torvidor.laikanxing.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torvidor.laikanxing.R;
import com.torvidor.laikanxing.ServerTestBase;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** What the shop tests share: finding shown texts, following started screens, reading the server's store. */
abstract class ShopTestBase extends ServerTestBase {

    /** The shown TextViews (buttons and check boxes too) under v whose text contains text. */
    static List<TextView> texts(View v, String text, List<TextView> into) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            into.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), text, into);
            }
        }
        return into;
    }

    static boolean shows(Activity a, String text) {
        return !texts(a.getWindow().getDecorView(), text, new ArrayList<TextView>()).isEmpty();
    }

    static TextView view(Activity a, String text) {
        List<TextView> l = texts(a.getWindow().getDecorView(), text, new ArrayList<TextView>());
        if (l.isEmpty()) {
            throw new AssertionError("\"" + text + "\" is not shown");
        }
        return l.get(0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Starts the screen that from started last (asserting its class) as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " not started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The text of the app's own TipToast banner that a shows last, or null. */
    static String tipToast(Activity a) {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getSystemService(Context.WINDOW_SERVICE))).getViews();
        for (int i = views.size() - 1; i >= 0; i--) {
            TextView t = (TextView) views.get(i).findViewById(R.id.tv_message_icon);
            if (t != null) {
                return t.getText().toString();
            }
        }
        return null;
    }

    /** Answers the last dialog shown with its yes button. */
    static void yes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    /** The stored rows of one list of the server's data that belong to the user with this id. */
    static List<JsonObject> mine(String list, String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : server.data().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals(userId)) {
                out.add(o);
            }
        }
        return out;
    }
}
