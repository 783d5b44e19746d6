/*
 * Builds the about screen. It shows the app's version name taken from the package manager and two
 * text links that open fixed web addresses in an outside browser. It also has an OK button that
 * finishes the activity and a help button handled by HelpPageOnClickListener. Each link gets a
 * touch listener for the pressed color and a click listener for the navigation. The touch
 * listeners return false, so the event still reaches the click handler.
 */
package net.elrivo.butterfly.shop.common;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.listener.HelpPageOnClickListener;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

public class InformationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.common_information_activity);
		
		isOptionMenu = false;

		// Stays null if the lookup fails, so the label then ends in the text "null" after the
		// version prefix.
		String version = null;
		try {
			// Looks up the app's own package with flags 0, which is enough to get versionName.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// 발생할 수 없는 에러
			PrtLog.e("", e);
		}

		PrtTextView versionText = (PrtTextView) findViewById(R.id.information_activity_version_text);
		versionText.setText(getResources().getString(R.string.option_menu_info_activity_version) + " " + version);

		PrtTextView elrivoLink = (PrtTextView) findViewById(R.id.information_activity_go_elrivo_link);
		// Only ACTION_DOWN and ACTION_UP change the color: the first color while the link is
		// pressed, the second on release. Any other action leaves the current color as it is.
		elrivoLink.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PrtTextView textView = (PrtTextView)v;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textView.setTextColor(Color.parseColor("#085A96"));
					break;
				case MotionEvent.ACTION_UP:
					textView.setTextColor(Color.parseColor("#0096ff"));
					break;
				default:
					break;
				}
				return false;
			}
		});
		elrivoLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://themeshop.example/main/main.action"));
				startActivity(intent);
			}
		});

		PrtTextView csLink = (PrtTextView) findViewById(R.id.information_activity_go_promptcs_link);
		// Uses the same press-color handling as the first link, as a separate listener instance.
		csLink.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				PrtTextView textView = (PrtTextView)v;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					textView.setTextColor(Color.parseColor("#085A96"));
					break;
				case MotionEvent.ACTION_UP:
					textView.setTextColor(Color.parseColor("#0096ff"));
					break;
				default:
					break;
				}
				return false;
			}
		});
		csLink.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example"));
				startActivity(intent);
			}
		});

		PrtButton ok = (PrtButton) findViewById(R.id.information_activity_ok_btn);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		PrtButton helpBtn = (PrtButton) findViewById(R.id.information_activity_help_btn);
		// What the help button does is decided inside HelpPageOnClickListener, which receives this
		// activity.
		HelpPageOnClickListener hListener = new HelpPageOnClickListener(this);
		helpBtn.setOnClickListener(hListener);
	}
}
