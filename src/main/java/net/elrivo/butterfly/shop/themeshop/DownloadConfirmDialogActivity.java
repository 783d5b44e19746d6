/*
 * Shows a two-button confirm dialog whose text and theme id come from the launching intent. OK
 * starts MarketLauncherActivity with the theme id and closes the dialog; Cancel only closes it.
 */
package net.elrivo.butterfly.shop.themeshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.MarketLauncherActivity;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

/**
 * 다운로드 확인 대화상자 화면
 */
public class DownloadConfirmDialogActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_2btn_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extras are read in onResume, so the text and both listeners are set again each time
		// the dialog returns to the foreground.
		Intent intent = getIntent();
		String dialogText = intent.getStringExtra("dialogText");
		// A missing id is passed on to the market launcher as -1.
		int themeId = intent.getIntExtra("themeId", -1);
		String themeTitle = intent.getStringExtra("themeTitle");

		PrtTextView prtTextView = (PrtTextView)findViewById(R.id.common_dialog_text);
		prtTextView.setText(dialogText);

		PrtButton okBtn = (PrtButton)findViewById(R.id.common_ok_cancel_dialog_black_btn);
		PrtButton cancelBtn = (PrtButton)findViewById(R.id.common_ok_cancel_dialog_white_btn);
		okBtn.setText(R.string.common_ok);
		cancelBtn.setText(R.string.common_cancel);

		okBtn.setOnClickListener(new DownloadConfirmDialogOkListener(themeId, themeTitle));
		cancelBtn.setOnClickListener(new DownloadConfirmDialogCancelListener());
	}

	class DownloadConfirmDialogOkListener implements View.OnClickListener {

		private int themeId = -1;

		public DownloadConfirmDialogOkListener(int themeId, String themeTitle) {
			this.themeId = themeId;
		}

		@Override
		public void onClick(View v) {
			//마켓호출 액티비티
			Intent intent = new Intent(DownloadConfirmDialogActivity.this, MarketLauncherActivity.class);

			//parameter
			intent.putExtra("themeId", themeId);
			// The dialog finishes right after starting the launcher, so it does not stay
			// underneath it.
			startActivity(intent);
			finish();
		}
	}

	class DownloadConfirmDialogCancelListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
