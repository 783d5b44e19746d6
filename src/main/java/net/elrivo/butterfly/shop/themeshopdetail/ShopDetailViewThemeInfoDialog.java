package net.elrivo.butterfly.shop.themeshopdetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.ThemeDetailDomain;
import net.elrivo.butterfly.shop.common.util.PrtLog;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

/**
 * You push information button in view of detail info view then.....
 * That's opening.
 * 
 */
public class ShopDetailViewThemeInfoDialog extends BaseActivity {

	private PrtButton btn = null;
	
	private ThemeDetailDomain domain = new ThemeDetailDomain();
	
	private PrtTextView title = null;
	
	private PrtTextView tag = null;
	
	private PrtTextView desc = null;
	
	private LinearLayout progress = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.themeshopdetail_shopdetailview_themeinfo_dialog);

		btn = (PrtButton)findViewById(R.id.shopdetail_dialog_button_ok);
		
		ShopDetailOKBtnListener okListener = new ShopDetailOKBtnListener(this);
		btn.setOnClickListener(okListener);
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		
		title = (PrtTextView)findViewById(R.id.shopdetail_info_dialog_title);
		title.setSelected(true);
		
		tag = (PrtTextView)findViewById(R.id.shopdetail_info_dialog_tag);
		desc = (PrtTextView)findViewById(R.id.shopdetail_info_dialog_desc);
		progress = (LinearLayout)findViewById(R.id.shopdetail_dialog_progressBar);
		
		// A null or empty title means no data was passed in. The details are then fetched by the
		// "itemId" extra and shown when the parsed detail arrives.
		if ( bundle.getString("title") == null || "".equals(bundle.getString("title")) ) {
			// -1 when the extra is absent, and it is sent to the request unchanged.
			int id = this.getIntent().getIntExtra("itemId", -1);	
			progress.setVisibility(View.VISIBLE);
			ShopDetailViewDataThread dataThread = new ShopDetailViewDataThread(this, id, domain, recieveHandler);
			dataThread.start();
		} else {
			title.setText(bundle.getString("title"));
			tag.setText(bundle.getString("Tag"));
			// Two line breaks are appended here and in recieveMessage, so both paths render the
			// description the same way.
			desc.setText(bundle.getString("desc") + "\n\n");
		}
	}
	
	/**
	 * 수신 메시지가 있을 경우 처리
	 * 
	 * @param msg 수신 메시지
	 */
	protected void recieveMessage(Message msg) {
		super.recieveMessage(msg);
		// Only the parsed detail is handled. The -1 the data thread may send falls through, and the
		// progress bar stays visible.
		switch (msg.arg1) {
			case MessageConstants.SHOPDETAIL_XML_DATA_LOADING_COMPLETE :
				title.setText(domain.getTitle());
				tag.setText(domain.getTag());
				desc.setText(domain.getDescript() + "\n\n");
				PrtLog.i(domain.getDescript());
				progress.setVisibility(View.INVISIBLE);			
				break;
		}
	}
}
