// Stand-in for the game platform SDK (com.ruixue.*), which no package registry serves; see README.
package com.ruixue.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ruixue.RuiXueSdk;
import com.ruixue.callback.RXUICallback;
import com.ruixue.openapi.RXView;

import java.util.Collections;
import java.util.Map;

/**
 * The user centre, one button per "btns" entry; a tap answers {"type": entry}.
 */
public class UserCenterView extends RXView {
    private final Activity activity;
    private final RXUICallback callback;
    private final LinearLayout content;
    private final ImageView logo;

    public UserCenterView(Activity activity, Map<String, Object> params, RXUICallback callback) {
        super(new AlertDialog.Builder(activity)
                .setTitle("用户中心 " + params.get("nickname"))
                .setNegativeButton("关闭", null)
                .create());
        this.activity = activity;
        this.callback = callback;
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        logo = new ImageView(activity);
        content.addView(logo);
        ((AlertDialog) dialog).setView(content);
    }

    public void setConfigParams(Map<String, Object> config) {
        for (final String type : (String[]) config.get("btns")) {
            Button button = new Button(activity);
            button.setText(type);
            button.setOnClickListener(v -> callback.onSuccess(RuiXueSdk.toJson(Collections.singletonMap("type", type))));
            content.addView(button);
        }
    }

    public void setLogoDrawable(Drawable drawable) {
        logo.setImageDrawable(drawable);
    }
}
