/*
 * Adapts a prepared list of row layouts to a list view. Count, item and view all come straight
 * from layoutList, and a row's id is its position. getView ignores convertView and returns the
 * stored layout, so the caller builds every row once and rows are never recycled.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 마켓 선택 목록 아답터. The rows are built by MarketSelectDialog; row i is market i.
 */
class MarketListAdapter extends BaseAdapter {

    private ArrayList<LinearLayout> layoutList = null;

    public MarketListAdapter(ArrayList<LinearLayout> layoutList) {
        this.layoutList = layoutList;
    }

    /**
     * The list is used as given, so its size must not change while a view is showing this adapter.
     */
    public int getCount() {
        return layoutList.size();
    }

    public Object getItem(int position) {
        return layoutList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return layoutList.get(position);
    }
}
