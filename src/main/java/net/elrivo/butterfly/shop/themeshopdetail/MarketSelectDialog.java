/*
 * Lists the markets that offer a theme and sends the user to the chosen one. onCreate checks
 * whether the theme package is installed and starts MarketListThread. recieveMessage then handles
 * the replies that come back through recieveHandler. When the list arrives, it inflates one row
 * per market, starts an IconFetchThread for each row and sets the adapter; each icon reply fills
 * the row at its arg2 index. layoutList and appliedMarketList are filled in the same order, so a
 * row position, an icon index and a market entry all refer to the same market.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.Constants;
import net.elrivo.butterfly.shop.common.MessageConstants;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.domain.MarketDomain;
import net.elrivo.butterfly.shop.common.util.CommonUtil;
import net.elrivo.butterfly.shop.common.util.PrtToast;
import net.elrivo.butterfly.shop.common.widget.PrtButton;
import net.elrivo.butterfly.shop.common.widget.PrtImageView;
import net.elrivo.butterfly.shop.common.widget.PrtListView;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

/**
 * 市場選單Dialog
 */
public class MarketSelectDialog extends BaseActivity
{
    /**
     * ArrayList<MarketDomain>
     */
    private ArrayList<MarketDomain> marketList = new ArrayList<MarketDomain>();

    /**
     * 市場選單ListView Row LinearLayout。
     */
    private ArrayList<LinearLayout> layoutList = null;

    /**
     * 選單Listener使用的市場列表
     */
    private ArrayList<MarketDomain> appliedMarketList = new ArrayList<MarketDomain>();

    /**
     * 是否已安裝
     */
    private boolean isInstalled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.market_select_dialog_activity);

        // 判別主題是否已經安裝
        String theme_packageName = Constants.THEME_PACKAGE_NAME_BASE
                + getIntent().getStringExtra("theme_packageName");
        // The package name is THEME_PACKAGE_NAME_BASE followed by the theme_packageName extra. It
        // is checked once, here, and the click handler uses this stored answer.
        isInstalled = CommonUtil.isInstalled(this, theme_packageName);

        // 取得市場列表資訊
        MarketListThread thread = new MarketListThread(this, recieveHandler, getIntent()
                .getIntExtra("themeId", -1));
        // getIntExtra returns -1 when the intent has no themeId extra, and that value is sent as
        // the request parameter.
        thread.start();

        PrtButton btn = (PrtButton) findViewById(R.id.market_select_dialog_ok_btn);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The bottom button only closes the dialog.
                finish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void recieveMessage(Message msg)
    {
        super.recieveMessage(msg);

        // The arg1 codes are for no network or a failed download or parse, for the market list
        // and for one icon.
        switch (msg.arg1)
        {
            // 網路不通時
            case MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE:
            {
                // This toast is also reached from a row click when there is no network, because
                // that click posts the same code back to this activity.
                PrtToast.makeText(this, getResources().getString(R.string.common_network_notavailable));
                break;
            }
            // 市場列表下載完成
            case MessageConstants.MARKET_LIST_LOADING_COMPLETE:
            {
                // The parsed list replaces the empty list the field was given at construction.
                marketList = (ArrayList<MarketDomain>) msg.obj;

                LayoutInflater inflate = getLayoutInflater();
                // layoutList is filled before any icon thread starts, so every icon reply can find
                // its row.
                layoutList = new ArrayList<LinearLayout>();

                // For market i, row i of layoutList, entry i of appliedMarketList and the icon
                // thread's index all refer to that same market.
                for (int i = 0; i < marketList.size(); i++)
                {
                    // 以市場列表為基礎產生合乎規則的市場選單ListView Row。
                    MarketDomain mdomain = marketList.get(i);
                    LinearLayout layout = (LinearLayout) inflate.inflate(
                            R.layout.market_select_dialog_activity_row, null);

                    PrtTextView title = (PrtTextView) layout
                            .findViewById(R.id.market_select_activity_row_market_name);
                    title.setText(mdomain.getMarketName());

                    // The click listener looks markets up in this list by row position.
                    appliedMarketList.add(mdomain);

                    // 準備載入Icon
                    int index = layoutList.size();
                    // The index is read before the add, so it is the slot this row occupies; the
                    // third market gets index 2.
                    layoutList.add(layout);
                    IconFetchThread thread = new IconFetchThread(MarketSelectDialog.this,
                            recieveHandler, index, mdomain.getMarketIconPath());
                    // One thread runs per market, and its reply can come back in any order
                    // relative to the other rows.
                    thread.start();
                }
                MarketListAdapter adapter = new MarketListAdapter(layoutList);
                PrtListView listView = (PrtListView) findViewById(R.id.market_select_dialog_listview);
                // The loading view is hidden only after the adapter is set, so the list is never
                // shown empty while it loads.
                listView.setAdapter(adapter);
                ((LinearLayout) findViewById(R.id.market_select_dialog_loading))
                        .setVisibility(View.INVISIBLE);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        // 判斷網路是否連通
                        if (CommonUtil.isCurrNetwork(MarketSelectDialog.this))
                        {
                            // A click position matches the appliedMarketList index because rows
                            // were added in the same order as the markets.
                            MarketDomain marketDomain = appliedMarketList.get(position);

                            // 判別主題是否已經安裝
                            if (isInstalled)
                            {
                                // 已安装的情況
                                Intent intent = new Intent(MarketSelectDialog.this,
                                        GotoMarketInstalledComfirmDialogActivity.class);
                                // themeLabel is copied from this activity's own intent, so the
                                // confirmation screen can name the theme.
                                intent.putExtra("themeLabel",
                                        getIntent().getStringExtra("themeLabel"));
                                intent.putExtra("marketType", marketDomain.getMarketType());
                                intent.putExtra("marketUrl", marketDomain.getMarketUrl());
                                startActivity(intent);
                            }
                            else
                            {
                                // 未安装的情況
                                CommonUtil.gotoMarket(MarketSelectDialog.this,
                                        marketDomain.getMarketType(), marketDomain.getMarketUrl());
                            }

                            // The dialog closes after either path; in the installed case the
                            // confirmation activity carries on alone.
                            MarketSelectDialog.this.finish();
                        }
                        else
                        {
                            Message msg = Message.obtain();
                            msg.arg1 = MessageConstants.COMMON_NOTWORK_NOT_AVAILABLE;
                            // With no network, the dialog stays open and only shows the toast, so
                            // the user can tap again later.
                            recieveHandler.sendMessage(msg);
                        }
                    }
                });
                break;
            }
            // 圖片下載完成
            case MessageConstants.MARKET_SELECT_ICON_LOADING_COMPLETE:
            {
                // 应该更新到list的第几项
                View view = layoutList.get(msg.arg2);

                // 把获得的数据更新到Row中去
                Drawable iconDrawable = (Drawable) msg.obj;
                PrtImageView icon = (PrtImageView) view
                        .findViewById(R.id.market_select_activity_row_icon);
                // The icon is set as the image view's background, not as its image source.
                icon.setBackgroundDrawable(iconDrawable);
                break;
            }
            default:
                break;
        }
    }
}
