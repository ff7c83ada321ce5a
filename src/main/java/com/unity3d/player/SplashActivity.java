/*
 * Shows a splash screen, waits about two seconds on a worker thread, then either opens
 * UnityPlayerActivity or swaps in a consent screen. The consent screen appears when the stored
 * consent flag is missing or was saved with a different native version code. While the splash
 * waits, onStart also fetches legal data asynchronously into ApiHelper.legalData. On the consent
 * screen, the two quoted titles become underlined, coloured, clickable spans that open policies
 * through ApiHelper.showPolicy. Agreeing stores the flag and version code in SPUtils and enters
 * the game; declining ends the process. The static mActivity is shared with the worker thread and
 * with outside callers through getActivity.
 */
package com.unity3d.player;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ruixue.callback.RXStringCallback;
import com.ruixue.leagl.LegalData;
import com.ruixue.reflect.ReflectionHelper;
import com.ruixue.utils.SPUtils;
import com.pridarel.api.ApiHelper;
import com.pridarel.api.StatHelper;
import com.pridarel.utils.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity {

	private static final String TAG = "SplashActivity";
	/**
	 * Minimum splash time in milliseconds; the worker sleeps sleepTime minus the time already
	 * measured, so up to 2000 ms.
	 */
	private static final int sleepTime = 2000;
	/**
	 * Holds the instance that last completed onCreate; showPrivacyGeneral reads it back from the
	 * worker thread to reach the UI thread.
	 */
	private static Activity mActivity;
	public static Activity getActivity() {
		return mActivity;
	}

	//这个activity是应用程序启动后的第一个页面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View vg = View.inflate(this, R.layout.wl_activity_splash, null);
		vg.setBackgroundResource(R.drawable.wl_app_start);
		setContentView(vg);
		super.onCreate(savedInstanceState);

		hideVirtualButton();

		// When another instance is already recorded and the Unity activity has a context, this new
		// instance finishes and returns before mActivity can be replaced.
		if (mActivity != null && !mActivity.equals(this)) {
			if (UnityPlayerActivity.getContext() != null) {
				finish();
				return;
			}
		}
		mActivity = this;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The wait runs on a worker thread so the splash stays drawn; once it ends, tryEnterGame
		// starts the Unity activity, or shows the privacy screen first.
		new Thread(new Runnable() {
			@Override
			public void run() {
				//睡眠一段时间
				long start = System.currentTimeMillis();
				long costTime = System.currentTimeMillis() - start;
				//waitTime 还要要睡的时间，0的方才睡
				long waitTime = sleepTime - costTime;
				// Only a positive remainder is slept; an interrupt is only logged, and entry to
				// the game still proceeds.
				if(waitTime > 0){
					try {
						Thread.sleep(waitTime);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Runs on the worker thread: showPrivacyGeneral posts its UI work to the UI
				// thread, while enterGame starts the activity directly from here.
				tryEnterGame();
			}
		}).start();

		String basicUrl = "https://legal.example/" + "v1/operationapi/legal";
		String url = String.format("%s?channel_id=%s&product_id=%s", basicUrl, "221", "264");
		HttpUtil.GetUrlAsync(url, new RXStringCallback() {
			@Override
			public void onSuccess(String body) {
				String dataStr = "";
				try {
					// A body that is not JSON or has no "data" object leaves ApiHelper.legalData as
					// it was.
					dataStr = new JSONObject(body).optJSONObject("data").toString();
				} catch (Exception ex) {
					return;
				}
				// Only reached when "data" parsed; Gson maps it onto LegalData and overwrites any
				// earlier value.
				ApiHelper.legalData = new Gson().fromJson(dataStr, LegalData.class);
			}

			@Override
			public void onFailed(int errorCode, String msg, String data) {

			}
		});
	}

	private void onDisAgree() {
		// Declining ends the whole process with status 0 rather than just finishing this activity.
		System.exit(0);
	}

	private void onAgree() {
		// The flag and the version code are written together because tryEnterGame needs both to
		// match; R.string.vercode must be a plain integer string or parseInt throws.
		SPUtils.getInstance().put("game_agreePrivacy", true);
		int currverCode = Integer.parseInt(getString(R.string.vercode));
		SPUtils.getInstance().put("game_native_version", currverCode);
		enterGame();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		StatHelper.onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		StatHelper.onActivityResult(requestCode, resultCode, data);
	}

	private void tryEnterGame() {
		boolean agree = SPUtils.getInstance().getBoolean("game_agreePrivacy");
		int currVerCode = Integer.parseInt(getString(R.string.vercode));
		int savedVerCode = SPUtils.getInstance().getInt("game_native_version");
		// Consent counts only for the version it was given in: with a saved code of 5 and a
		// current code of 6, the consent screen is shown again.
		if (agree && savedVerCode == currVerCode) {
			enterGame();
		} else {
			showPrivacyGeneral();
		}
	}

	private void enterGame() {	
		final Intent myIntent = new Intent(this, UnityPlayerActivity.class);
		// Extras from the launching intent are copied so the Unity activity sees the same launch
		// data.
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			myIntent.putExtras(extras);
		}
		startActivity(myIntent);

		// Finishing removes the splash from the back stack, so Back from the game does not return
		// here.
		finish();

	}

	// 当Activity获取或者失去焦点都会进入此方法, 4.4系统 隐藏虚拟键的代码
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplies the flags on every focus change, in addition to the call in onCreate.
		hideVirtualButton();
	}

	protected void hideVirtualButton() {
		// The gate matches API 19, where the immersive sticky flag was introduced.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			try {
				// Each constant is looked up by name and the results are OR-ed into one mask; a
				// null lookup fails on unboxing with the NullPointerException caught below, which
				// leaves the flags unchanged.
				int flags =
						(Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION") |
								(Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN") |
								(Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION") |
								(Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN") |
								(Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY") |
								(Integer) ReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");
				ReflectionHelper.invokeInstanceMethod(
						getWindow().getDecorView(),
						"setSystemUiVisibility",
						new Class[]{Integer.TYPE},
						new Object[]{flags});
			} catch (NullPointerException e) {
				Log.e(TAG, "hideVirtualButton", e);
			}
		}
	}

	private void showPrivacyGeneral() {
		// Goes through the static instance because this runs on the worker thread; the layout swap
		// is posted to the UI thread.
		Activity activity = SplashActivity.getActivity();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View vg = View.inflate(mActivity, R.layout.wl_activity_privacy_general, null);
				vg.setBackgroundResource(R.drawable.wl_app_start);
				// Replaces the splash layout with the consent layout on the same activity instead
				// of opening a new one.
				setContentView(vg);
				showPrivacyGeneralContent(vg);
			}
		});

	}

	private void showPrivacyGeneralContent(View vg) {
		TextView titleView = vg.findViewById(R.id.title);
		titleView.setText("用户服务协议和隐私保护政策");

		TextView contentView = vg.findViewById(R.id.context);
		contentView.setText(getClickableSpan());
		// LinkMovementMethod is what routes taps on the text to the ClickableSpans built in
		// getClickableSpan.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());


		Button closeButton = vg.findViewById(R.id.closebtn);
		closeButton.setOnClickListener(v -> {
			onDisAgree();
		});

		setOnTouchListener(closeButton);

		Button sureButton = vg.findViewById(R.id.surebtn);
		sureButton.setOnClickListener(v -> {
			// Disabling the button first stops a second tap from running onAgree and starting the
			// game again.
			sureButton.setClickable(false);
			onAgree();
		});

		setOnTouchListener(sureButton);
	}

	private String getPrivacyGeneral(String variant) {
		String wl = "        在您使用我们（星辰）服务前，请您务必审慎阅读、充分理解《用户服务协议》、《隐私保护政策》的各条款。" +
				"同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。" +
				"如您已详细阅读并同意《用户服务协议》、《隐私保护政策》请点击“同意”开始使用我们的服务。";
		// Any variant other than "jixiang" gets the default text; getClickableSpan passes an empty
		// string, so it always gets the default.
		if(variant.equals("jixiang")){
			return "        在您使用我们（云海）服务前，请您务必审慎阅读、充分理解《用户服务协议》、《隐私保护政策》的各条款。" +
					"同时，您应特别注意前述协议中免除或者限制我们责任的条款、对您权利进行限制的条款、约定争议解决方式和司法管辖的条款。" +
					"如您已详细阅读并同意《用户服务协议》、《隐私保护政策》请点击“同意”开始使用我们的服务。";
		}
		return wl;
	}

	/**
	 * Reads an asset as UTF-8 and concatenates its trimmed lines with no separator. It then parses
	 * the result as JSON and joins the strings of the "content" array with newlines, so ["a","b"]
	 * becomes "a\nb". It returns "" on an IO or JSON error.
	 */
	private String getJson(Context context, String fileName) {
		String text = "";
		StringBuilder stringBuilder = new StringBuilder();
		AssetManager assetManager = context.getAssets();
		BufferedReader bf;
		try {
			InputStreamReader inputStreamReader = new InputStreamReader(assetManager.open(fileName), "utf-8");
			bf = new BufferedReader(inputStreamReader);

			String content;
			while ((content = bf.readLine()) != null) {
				stringBuilder.append(content.trim());
			}
			bf.close();
			inputStreamReader.close();
			JSONObject jsonObj = new JSONObject(stringBuilder.toString());
			JSONArray array = jsonObj.optJSONArray("content");
			int len = array.length();
			for (int i = 0; i < len; ++i) {
				text += array.getString(i);
				if (i < len - 1) {
					text += "\n";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text;
	}


	/**
	 * Collects every start index of divided_part in src, including overlapping ones, because each
	 * new search begins one character after the previous hit; "aa" in "aaa" gives [0, 1].
	 */
	private List<Integer> getIdxs(String src, String divided_part) {
		List<Integer> idxs = new ArrayList<Integer>();
		int i = src.indexOf(divided_part);

		if (i != -1)
			idxs.add(i);
		while (i != -1) {
			i = src.indexOf(divided_part, i + 1);
			if (i != -1)
				idxs.add(i);
		}
		return idxs;
	}

	private SpannableString getClickableSpan() {

		String privacy_general_content = getPrivacyGeneral("");

		// 创建SpannableString对象
		SpannableString spannableString = new SpannableString(privacy_general_content);
		// Each title occurs twice in the text, and every occurrence gets underline, click and
		// colour spans over the same range. endIdx is the start plus the title length, brackets
		// included.
		String divided_part = "《用户服务协议》";
		List<Integer> useridxs = getIdxs(privacy_general_content, divided_part);
		for (int i = 0; i < useridxs.size(); i++) {
			int useridx = useridxs.get(i);
			int endIdx = useridx + divided_part.length();
			UnderlineSpan usp = new UnderlineSpan();
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
			spannableString.setSpan(usp, useridx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View view) {
					// The two link loops differ only in the policy id passed to showPolicy.
					ApiHelper.showPolicy(SplashActivity.this, "00001", "");
				}

			};
			spannableString.setSpan(clickableSpan, useridx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3366CC"));
			spannableString.setSpan(foregroundColorSpan, useridx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		String privacyPolicyRaw = "《隐私保护政策》";
		List<Integer> privacyIdxs = getIdxs(privacy_general_content, privacyPolicyRaw);
		for (int i = 0; i < privacyIdxs.size(); i++) {
			int privacyIdx = privacyIdxs.get(i);
			int endIdx = privacyIdx + privacyPolicyRaw.length();
			UnderlineSpan usp = new UnderlineSpan();
			spannableString.setSpan(usp, privacyIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ClickableSpan clickableSpan = new ClickableSpan() {
				@Override
				public void onClick(View view) {
					ApiHelper.showPolicy(SplashActivity.this, "00002", "");
				}

			};
			spannableString.setSpan(clickableSpan, privacyIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#3366CC"));
			spannableString.setSpan(foregroundColorSpan, privacyIdx, endIdx, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return spannableString;
	}

	private void setOnTouchListener(final Button btn) {
		btn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int btnState = event.getAction();
				if (btnState == MotionEvent.ACTION_DOWN) btn_act(btn, btnState);
				if (btnState == MotionEvent.ACTION_UP) btn_act(btn, btnState);
				// Returning false leaves the event unconsumed, so the click listener still fires
				// after the scale animation starts.
				return false;
			}
		});
	}

	private void btn_act(View v, int btnState) {
		// A press scales up from 1.0 to 1.05 in five steps within 30 ms on both axes; a release
		// plays the same values in reverse back to 1.0.
		float[] acts = new float[]{1.0F, 1.01F, 1.02F, 1.03F, 1.04F, 1.05F};
		if (btnState == MotionEvent.ACTION_UP) {
			acts = new float[]{1.05F, 1.04F, 1.03F, 1.02F, 1.01F, 1.0F};
		}
		AnimatorSet animSet = new AnimatorSet();
		ObjectAnimator anim1 = ObjectAnimator.ofFloat(v, "scaleX", acts);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(v, "scaleY", acts);
		animSet.playTogether(anim1, anim2);
		animSet.setDuration(30L);
		animSet.start();
	}

	/**
	 * Lists the asset folder and compares each entry with the trimmed fileName; an IOException
	 * during the listing yields false.
	 */
	private boolean isFileExists(String fileName, String fileFolder) {
		AssetManager assetManager = getAssets();
		boolean flag = false;
		try {
			String[] files = assetManager.list(fileFolder);
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals(fileName.trim())) {
					flag = true;
					break;
				}
			}
		} catch (IOException e) {
		}

		return flag;
	}
}
