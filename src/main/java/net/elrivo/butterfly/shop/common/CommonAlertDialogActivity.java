/*
 * Shows a one-button alert whose message comes from the launching intent's dialogText extra. The
 * OK button only finishes the activity, which returns to the screen that started it.
 */
package net.elrivo.butterfly.shop.common;

import android.os.Bundle;
import android.view.View;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

public class CommonAlertDialogActivity extends BaseActivity {

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_alert_activity);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The text and listener are set in onResume rather than onCreate, so they are applied
		// again each time the activity returns to the foreground. A missing extra gives null text.
		String dialogText = getIntent().getStringExtra("dialogText");
		PrtTextView prtTextView = (PrtTextView)findViewById(R.id.common_dialog_text);
		prtTextView.setText(dialogText);
		
		PrtButton okBtn = (PrtButton)findViewById(R.id.common_alert_ok_btn);
		okBtn.setText(R.string.common_ok);
		okBtn.setOnClickListener(new OkListener());
	}
	
	
	class OkListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	
}
