/*
 * Opens the help manual in an outside viewer through a view intent. The page is picked by the
 * language of the activity's current configuration locale.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

import net.elrivo.butterfly.shop.common.base.BaseActivity;

public class HelpPageOnClickListener implements View.OnClickListener{
	
	private BaseActivity activity = null;
	
	public HelpPageOnClickListener(BaseActivity paramActivity) {
		activity = paramActivity;
	}

	@Override
	public void onClick(View v) {
		Resources resources = activity.getResources();
		Configuration configuration = resources.getConfiguration();
		Locale locale = configuration.locale;
		String language = locale.getLanguage();
		Intent intent = null;
		// Only the language code ko selects the Korean page. Every other language, such as ja, or
		// en with any region, gets the English page.
		if("ko".equals(language)){
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://manual.example/themeservice/manual/ko/page_main.html"));
		}else{
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://manual.example/themeservice/manual/en/page_main.html"));
		}
		activity.startActivity(intent);
	}

}
