/*
 * Shows the network failure screen: two message lines, a retry button and a button that opens the
 * shop site. Retry starts MainLoadingActivity and finishes this screen, so loading runs again from
 * the start and back cannot return here. The site button only fires a view intent for a fixed web
 * address and leaves this screen open. Because it extends BaseActivity, the shared typeface is
 * loaded if it is still null and the option menu is offered here as on other screens.
 */
package net.elrivo.butterfly.shop.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;
import net.elrivo.butterfly.shop.mainloading.MainLoadingActivity;

/**
 * 네트워크 연결 실패 화면. Retry goes back to the loading screen; the site button opens the shop
 * site.
 */
public class NetWorkFailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; otherwise they return null
        // and the setText and listener calls fail.
        setContentView(R.layout.common_networkfail_activity);

        PrtTextView message1 = (PrtTextView) findViewById(R.id.common_networkfail_activity_message1_text);
        message1.setText(R.string.network_fail_message1);
        PrtTextView message2 = (PrtTextView) findViewById(R.id.common_networkfail_activity_message2_text);
        message2.setText(R.string.network_fail_message2);

        PrtButton retryBtn = (PrtButton) findViewById(R.id.common_networkfail_activity_retry_btn);
        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through BaseActivity.startActivity, so the slide animation plays only when
                // isStartAni is true, and this screen never sets it.
                startActivity(new Intent(NetWorkFailActivity.this, MainLoadingActivity.class));
                // finish removes this screen from the back stack, so after a retry the user cannot
                // go back to the failure screen.
                finish();
            }
        });

        PrtButton siteBtn = (PrtButton) findViewById(R.id.common_networkfail_activity_sskinsite_btn);
        siteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://themeshop.example/main/main.action")));
            }
        });
    }
}
