/*
 * Shows a splash animation and then routes the user onward. onCreate starts a UIThread that cycles
 * the background frames through messages handled in recieveMessage. The completion message calls
 * finishNGoToMyTheme, which checks the device and the network. It then opens the hot theme list, a
 * network failure screen or a mobile-data confirmation dialog. The confirmation dialog is started
 * for a result, and onActivityResult closes this screen when it returns. onDestroy stops the
 * animation thread so the hand-off does not run after the screen is gone.
 */
package net.elrivo.butterfly.shop.mainloading;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.CommonAlertDialogActivity;
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.MobileNetworkConfirmDialogActivity;
import net.elrivo.butterfly.shop.common.NetWorkFailActivity;
import net.elrivo.butterfly.shop.common.SharedMemoryVar;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.util.CommonUtil;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.widget.PrtImageView;
import net.elrivo.butterfly.shop.themeshop.HotThemeActivity;

public class MainLoadingActivity extends BaseActivity {

	/**
	 * Each frame is shown through this view as a background resource; it is looked up in onCreate
	 * after setContentView.
	 */
	private PrtImageView backgroundImageView = null;
	private UIThread uiThread = null;
	
	/**
	 * Thirteen frames, played in index order; UIThread sends indices into this array, so its
	 * length sets both the frame count and the animation length.
	 */
	private int[] backgroundImgResource = {
				R.drawable.mainloading_background_01,
				R.drawable.mainloading_background_02,
				R.drawable.mainloading_background_03,
				R.drawable.mainloading_background_04,
				R.drawable.mainloading_background_05,
				R.drawable.mainloading_background_06,
				R.drawable.mainloading_background_07,
				R.drawable.mainloading_background_08,
				R.drawable.mainloading_background_09,
				R.drawable.mainloading_background_10,
				R.drawable.mainloading_background_11,
				R.drawable.mainloading_background_12,
				R.drawable.mainloading_background_13};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        //SDCard Mount Check
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            //SD Card is not ready
            PrtToast.makeText(MainLoadingActivity.this, getResources().getString(R.string.common_sdcard_unstart));
            finish();
        }

        boolean isViewThemeDetailAction = "net.elrivo.thememanager.intent.action.ACTION_VIEW_THEME_DETAIL".equals(getIntent().getAction());

        setContentView(R.layout.mainloading_activity);
        backgroundImageView = (PrtImageView) findViewById(R.id.mainloading_activity_imageview_bg);

        // UIThread posts MAINLOADING_ACTIVITY_CHANGE_BACKGROUND with frame indices 0 to 12, one
        // every 150 ms, then MAINLOADING_ACTIVITY_CHANGE_BACKGROUND_COMPLETE. The hand-off
        // therefore comes after about 13 × 150 = 1950 ms.
        uiThread = new UIThread(backgroundImgResource, recieveHandler);
        uiThread.start();
		
        // Restores the stored list layout choice into a shared static field, defaulting to
        // THEME_LIST_LISTVIEW_TYPE when nothing was saved.
        SharedPreferences pref = getSharedPreferences(Constants.COMMON_SHARED_PREFERENCES_NAME,
                Constants.COMMON_SHARED_PREFERENCES_MODE);
        SharedMemoryVar.CURRENT_THEME_LIST_TYPE = pref.getString(Constants.THEME_LIST_TYPE, SharedMemoryVar.THEME_LIST_LISTVIEW_TYPE);
    }
	
	@Override
	protected void recieveMessage(Message msg) {
		super.recieveMessage(msg);
		
		// Dispatches on arg1; after the base class has seen a message, anything other than the two
		// animation messages is ignored here.
		switch (msg.arg1) {
			case MessageConstants.MAINLOADING_ACTIVITY_CHANGE_BACKGROUND:
				// The frame index arrives boxed in obj; it runs from 0 to 12, which matches the
				// array bounds.
				Integer frameIndex = (Integer) msg.obj;
				backgroundImageView.setBackgroundResource(backgroundImgResource[frameIndex.intValue()]);
				break;
			case MessageConstants.MAINLOADING_ACTIVITY_CHANGE_BACKGROUND_COMPLETE: //To My Theme List View.
				finishNGoToMyTheme();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This is the request code of the mobile network dialog. Whatever the user answers, the
		// loading screen closes.
		if(requestCode==MessageConstants.MAINLOADING_ACTIVITY_RESULT_FINISH) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the animation to stop between frames, so it does not send the hand-off after
		// destroy.
		if (uiThread != null) {
			uiThread.stopThread();
		}
	}
	
	public void finishNGoToMyTheme() {
 		// A failed device check shows the alert with its message and ends here, before any delay
 		// or network check.
 		if(!CommonUtil.isCheckDevice(this)) {
			String checkmsg = getResources().getString(R.string.common_device_check_msg);
			Intent intent = new Intent(this, CommonAlertDialogActivity.class);
			intent.putExtra("dialogText", checkmsg);
			startActivity(intent);
			finish();
			return;
		}

 		// Holds the last frame for one more second before moving on; an interrupt only logs and
 		// cuts the rest of the wait short.
 		try {
 			Thread.sleep(1000);
 		} catch(InterruptedException e) {
 			PrtLog.e("", e);
 		}
 		
 		// Three outcomes: no network opens the failure screen, a network for which
 		// isCurrWifiNetwork is false asks for confirmation, and otherwise the hot theme list
 		// opens.
 		if(CommonUtil.isCurrNetwork(this)) {
 			if(!CommonUtil.isCurrWifiNetwork(this)) {
 				String message = getResources().getString(R.string.mobilenetworkconfirm_msg);
 				String checkboxText = getResources().getString(R.string.common_nomore_ask_msg);
 				
 				Intent intent = new Intent(this, MobileNetworkConfirmDialogActivity.class);
 				intent.putExtra("dialogText", message);
 				intent.putExtra("checkBoxText", checkboxText);
 				// This screen stays open while the dialog is shown; onActivityResult closes it
 				// once the dialog returns with this request code.
 				startActivityForResult(intent, MessageConstants.MAINLOADING_ACTIVITY_RESULT_FINISH);
 			} else {
 				Intent intent = new Intent(this, HotThemeActivity.class);
 				startActivity(intent);
 				finish();
 			}
 		} else {
 			Intent intent = new Intent(this, NetWorkFailActivity.class);
 			startActivity(intent);
 			finish();
 		}
 	}

}
