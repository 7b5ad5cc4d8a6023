/*
 * A popup that asks for a phone number, requests a verification code for it, then submits that
 * code. Tapping the get-code label checks the number and sends it through API.getCode. A
 * successful reply stores an id in rid, and the label then counts down 60 seconds through handler
 * and runnable. Tapping send posts rid and the typed code through API.sendNumber. On an OK reply
 * it saves the "getPhone" flag and closes, so get-code must succeed before send carries a real
 * rid.
 */
package com.ixrelin.cwy.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelin.cwy.API;
import com.ixrelin.cwy.MyActivity;
import com.ixrelin.cwy.R;
import com.ixrelin.cwy.util.save.SaveAppData;

import org.zalmevia.android.util.HttpCallback;
import org.zalmevia.android.util.Line;
import org.zalmevia.android.util.List;

public class GetPhone extends PopupWindow {
	private View getView;
	private ImageView cancle;
	private EditText number;
	private EditText code;
	private TextView get;
	private Button send;
	/**
	 * Seconds left on the resend countdown. runnable lowers it once per tick and puts it back to
	 * 60 once it drops below 1.
	 */
	int timenumber = 60;
	/**
	 * Holds the second element of an OK get-code reply. It stays empty until such a reply arrives,
	 * and it is sent back as "rid" together with the code.
	 */
	String rid = "";
	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that builds the
	 * popup, and each countdown tick runs on that thread.
	 */
	Handler handler = new Handler();
	
	public GetPhone(final MyActivity context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		getView = inflater.inflate(R.layout.login_getphone, null);
		
		cancle = (ImageView)getView.findViewById(R.id.phone_cancle);
		number = (EditText)getView.findViewById(R.id.phone_number);
		code = (EditText)getView.findViewById(R.id.phone_code);
		get = (TextView)getView.findViewById(R.id.phone_getcode);
		send = (Button)getView.findViewById(R.id.phone_send);
		
		OnClickListener clickListener = new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.phone_cancle:
					dismiss();
					break;
				case R.id.phone_getcode:
					// Disabling the label first blocks repeat taps. It is enabled again at once
					// only for a bad number; otherwise it stays disabled until the countdown ends.
					get.setClickable(false);
					if (!isMobileNO(number.getText().toString())) {
						get.setClickable(true);
						Toast.makeText(context, "手机号格式不正确", Toast.LENGTH_SHORT).show();
					}else {
						get.setBackground(context.getResources().getDrawable(R.drawable.get2));
						Line<String, Object> params = new Line<String, Object>();
						params.put("registernumber", number.getText().toString());
						Log.i("number", number.getText().toString());
						// The countdown is posted right after this request is made, not when the
						// reply arrives, so it runs even if no reply ever comes.
						API.getCode(context, params, new HttpCallback() {
							
							@Override
							public void onResult(String version) {
								List<Object> json = new List<Object>(version);
								Log.i("json", json.toString());
								// An empty reply changes nothing, and the countdown runs its full
								// 60 seconds.
								if (json.size() > 0){
									if ("OK".equals(json.get(0).toString())) {
										Toast.makeText(context, "验证码已发送", Toast.LENGTH_SHORT).show();
										rid = json.get(1).toString();
									}else {
										// Setting 1 rather than 0 matters because the next tick
										// decrements first, down to 0, which takes the reset
										// branch and enables the label again at once.
										timenumber = 1;
									}
								}
							}
							
							@Override
							public void onProgress(int progress) {
								
							}
						});
						handler.postDelayed(runnable, 1000);
					}
					break;
				case R.id.phone_send:
					// Same guard against repeat taps. With a code entered, the button becomes
					// clickable again only inside onResult.
					send.setClickable(false);
					if (TextUtils.isEmpty(code.getText())) {
						send.setClickable(true);
						Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
					}else {
						Line<String, Object> params = new Line<String, Object>();
						params.put("rid", rid);
						params.put("vcode", code.getText().toString());
						API.sendNumber(context, params, new HttpCallback() {
							
							@Override
							public void onResult(String version) {
								send.setClickable(true);
								List<Object> json = new List<Object>(version);
								if (json.size() > 0){
									if ("OK".equals(json.get(0).toString())) {
										Toast.makeText(context, "申请成功", Toast.LENGTH_SHORT).show();
										// Login reads this flag, and once it is true, later role
										// picks log in directly instead of opening this popup.
										SaveAppData.setParam(context, "getPhone", true);
										dismiss();
									}else {
										Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
									}
								}
							}
							
							@Override
							public void onProgress(int progress) {
								
							}
						});
					}
					break;
				default:
					break;
				}
			}
		};
		cancle.setOnClickListener(clickListener);
		get.setOnClickListener(clickListener);
		send.setOnClickListener(clickListener);
		
		setContentView(getView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		setBackgroundDrawable(dw);
		// Tapping the popup's own view hides the soft keyboard.
		getView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0); 
			}
		});
	}

	/**
	 * 验证手机格式
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits: a 1, then 3, 5 or 8, then nine more. matches() needs the
		// whole string to fit, so "15000000000" passes while "12000000000" fails at the second
		// digit. An empty or null input returns false before any matching.
		String telRegex = "[1][358]\\d{9}";
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
	
	/**
	 * One tick per second: the first tick shows 59. The tick that takes the value from 1 to 0 sets
	 * the resend text, resets the value to 60, enables the label and restores the get1 background,
	 * and it does not post itself again.
	 */
	Runnable runnable = new Runnable() {
	    	@Override
	    	public void run() {
		    timenumber--;
	    	get.setText("("+timenumber+"s)后重发");
	    	if (timenumber < 1) {
	    		get.setText("重发验证码");
	    		timenumber = 60;
				get.setClickable(true);
				// Resources come from the content view because the runnable holds no context of
				// its own.
				get.setBackground(getContentView().getResources().getDrawable(R.drawable.get1));
			}else {
				handler.postDelayed(this, 1000);
			}
		}
	};
}
