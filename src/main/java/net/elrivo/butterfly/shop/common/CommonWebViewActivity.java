/*
 * Opens the urlLink extra in whatever app handles an ACTION_VIEW intent and then closes at once,
 * without showing a layout of its own.
 */
package net.elrivo.butterfly.shop.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.util.PrtToast;

public class CommonWebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String urlLink = getIntent().getStringExtra("urlLink");

        // Any exception from parsing or from startActivity becomes a toast instead of a crash.
        try {
            Uri uri = Uri.parse(urlLink);
            Intent sendIntent = new Intent("android.intent.action.VIEW", uri);
            startActivity(sendIntent);
        } catch (Exception e) {
            PrtToast.makeText(this, getResources().getString(R.string.common_link_notavailable));
        }

        // Runs whether or not the launch worked, so this activity never stays on screen.
        finish();
    }
}
