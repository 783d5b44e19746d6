/*
 * Asks for confirmation before moving on, unless the user earlier chose to stop being asked.
 * onCreate reads the stored confirm flag. When it is set, onCreate runs the OK path at once
 * without a layout; otherwise it shows a two-button dialog whose texts and buttons are filled in
 * onResume. The OK path saves the checkbox state to shared preferences, opens either the help site
 * or HotThemeActivity depending on the DEST extra, and finishes. Cancel only finishes.
 */
package net.elrivo.butterfly.shop.common;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtCheckBox;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.themeshop.HotThemeActivity;

public class MobileNetworkConfirmDialogActivity extends BaseActivity {

	/**
	 * Stays null when the dialog is skipped, which tells okOnClick there is no checkbox state to
	 * save.
	 */
	private PrtCheckBox prtCheckBox = null;
	private String destFlag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		destFlag = getIntent().getStringExtra("DEST");

		SharedPreferences sharedPreferences = getSharedPreferences(Constants.COMMON_SHARED_PREFERENCES_NAME,
				Constants.COMMON_SHARED_PREFERENCES_MODE);

		boolean isConnectConfirm = sharedPreferences.getBoolean(Constants.MOBILE_CONNECT_CONFIRM, false);

		// okOnClick calls finish inside onCreate, so the platform skips onStart and onResume. The
		// view lookups there therefore never run without a layout.
		if(isConnectConfirm) {
			okOnClick();
		} else {
			setContentView(R.layout.common_dialog_2btn_checkbox_activity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		Intent intent = getIntent();

		String dialogText = intent.getStringExtra("dialogText");
		String checkBoxText = intent.getStringExtra("checkBoxText");

		PrtTextView prtTextView = (PrtTextView)findViewById(R.id.common_dialog_text);
		prtTextView.setText(dialogText);

		PrtTextView prtCheckBoxTextView = (PrtTextView)findViewById(R.id.common_dialog_checkbox_text);
		// 아래 설명을 입력한다
		prtCheckBoxTextView.setText(checkBoxText);

		PrtButton okBtn = (PrtButton)findViewById(R.id.common_ok_cancel_dialog_black_btn);
		PrtButton cancelBtn = (PrtButton)findViewById(R.id.common_ok_cancel_dialog_white_btn);
		okBtn.setText(R.string.common_ok);
		cancelBtn.setText(R.string.common_cancel);

		okBtn.setOnClickListener(new MobileNetworkConfirmDialogOkListener());
		cancelBtn.setOnClickListener(new MobileNetworkConfirmDialogCancelListener());

		prtCheckBox = (PrtCheckBox)findViewById(R.id.common_dialog_checkbox);
	}

	class MobileNetworkConfirmDialogOkListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			okOnClick();
		}
	}

	private void okOnClick() {

		// The write runs on a separate thread so commit's disk write stays off the UI thread.
		// Unticking stores false, so the dialog appears again next time.
		if(prtCheckBox != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					SharedPreferences sharedPreferences = getSharedPreferences(Constants.COMMON_SHARED_PREFERENCES_NAME,
							Constants.COMMON_SHARED_PREFERENCES_MODE);

					SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
					sharedPreferencesEditor.putBoolean(Constants.MOBILE_CONNECT_CONFIRM, prtCheckBox.isChecked());
					sharedPreferencesEditor.commit();
				}
			}).start();
		}

		// Any DEST value other than DEST_HELP_SITE, including no value, leads to HotThemeActivity.
		if(Constants.DEST_HELP_SITE.equals(destFlag)) {
			// 이동할 site주소
			Intent intent = new Intent(this, CommonWebViewActivity.class);
			// The help page is passed to CommonWebViewActivity, which hands it to an outside app
			// and closes.
			intent.putExtra("urlLink", "http://themeshop.example/jsp/themeservice/manual/butterfly/en/page_main.html");
			startActivity(intent);
		} else {
			Intent intent = new Intent(MobileNetworkConfirmDialogActivity.this, HotThemeActivity.class);
			isStartAni = true;
			startActivity(intent);
		}

		// Finishing here removes the dialog from the back stack in both branches and when the
		// dialog is skipped.
		finish();
	}

	class MobileNetworkConfirmDialogCancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}


}
