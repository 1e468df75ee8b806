/*
 * Base activity for the SDK screens: it drops the title bar, creates a Seference for preferences,
 * and offers navigation plus one progress dialog tied to the activity's life. showProgress
 * dismisses any earlier dialog before creating a new one, and onDestroy dismisses the current one.
 */
package com.zaltaro.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.zaltaro.common.CustomDialog;
import com.zaltaro.common.Seference;
import com.zaltaro.common.Utils;
import com.zaltaro.http.ApiAsyncTask;

/**
 * Activity的基类，含进度条，Intent进入管理，以及一些变量的申明
 */
public class BaseActivity extends Activity {

	public CustomDialog dialog;
	public Seference seference;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs before
		// everything else.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		seference = new Seference(this);
		initData();
	}


	
	/**
	 * 初始化数据
	 */
	private void initData(){}


	/**
	 * 从当前的activity跳转到另外一个activity
	 */
	public void startIntent(Class<?> cls,String state){
		Intent  mIntent = new Intent(); 
		mIntent.setClass(BaseActivity.this, cls);
		Bundle mBundle = new Bundle();  
		mIntent.putExtras(mBundle);  
		// Only "register" starts for a result, with REGISTER_CODE, so the caller's
		// onActivityResult sees the registration outcome. Every other state starts the activity
		// without a result. The extras bundle is empty.
		if("register".equals(state)){
			startActivityForResult(mIntent, AppSdk.REGISTER_CODE);
		}else{
			startActivity(mIntent);  
		}
		overridePendingTransition(Utils.getResourceIdByName(getPackageName(), "anim", "slide_in_right"), Utils.getResourceIdByName(getPackageName(), "anim", "slide_out_left"));
	}
	
	/**
	 * 显示进度条
	 * @param tips 显示内容
	 * @param IsCancel 是否可以取消
	 */
	public void showProgress(String tips,boolean IsCancel,
			ApiAsyncTask task) {
		// A dialog still showing is dismissed before the field takes the new one, so none is
		// left on screen.
		disProgress();
		dialog = new CustomDialog(this, Utils.getResourceIdByName(getPackageName(), "style", "MyDialog"), tips, task);
		dialog.setCancelable(IsCancel); // 是否可以取消
		dialog.show();
	}

	/**
	 * 取消进度条
	 */
	public void disProgress() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps the dialog window from outliving the activity.
		disProgress(); // 取消进度条
		super.onDestroy();
	}
}
