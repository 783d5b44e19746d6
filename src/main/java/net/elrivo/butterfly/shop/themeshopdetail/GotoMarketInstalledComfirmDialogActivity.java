/*
 * Shows a two-button confirmation dialog whose message is the goto_market_installed_alert text
 * formatted with the themeLabel extra. OK opens the market with CommonUtil.gotoMarket, using the
 * marketType and marketUrl extras, and closes the dialog. Cancel only closes it.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import android.os.Bundle;
import android.view.View;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.util.CommonUtil;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

/**
 * 前往市場確認Dialog(安裝後)
 */

public class GotoMarketInstalledComfirmDialogActivity extends BaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog_2btn_activity);

        String themeLabel = getIntent().getStringExtra("themeLabel");
        // These two extras are final because the anonymous OK listener below captures them.
        final String marketType = getIntent().getStringExtra("marketType");
        final String marketUrl = getIntent().getStringExtra("marketUrl");

        PrtTextView msgTextView = (PrtTextView) findViewById(R.id.common_dialog_text);
        // String.format substitutes themeLabel into the resource text.
        String msg = String.format(getResources().getString(R.string.goto_market_installed_alert),
                themeLabel);
        msgTextView.setText(msg);

        PrtButton okBtn = (PrtButton) findViewById(R.id.common_ok_cancel_dialog_black_btn);
        okBtn.setText(getResources().getString(R.string.common_ok));
        okBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                CommonUtil.gotoMarket(GotoMarketInstalledComfirmDialogActivity.this, marketType,
                        marketUrl);
                // The dialog is finished right after the market is started, so it is not on screen
                // when the user comes back.
                finish();
            }
        });

        PrtButton cancelBtn = (PrtButton) findViewById(R.id.common_ok_cancel_dialog_white_btn);
        cancelBtn.setText(getResources().getString(R.string.common_cancel));
        cancelBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Cancel starts nothing and only closes this dialog.
                finish();
            }
        });
    }
}
