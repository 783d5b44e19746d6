/*
 * Closes the activity it was given when the attached view is clicked.
 */
package net.elrivo.butterfly.shop.themeshopdetail;

import android.view.View;

import net.elrivo.butterfly.shop.common.base.BaseActivity;

/**
 * "確認"按鈕監聽
 */
class ShopDetailOKBtnListener implements View.OnClickListener
{
    /**
     * BaseActivity
     */
    private BaseActivity activity;

    /**
     * Constructor
     * 
     * @param activity
     *            BaseActivity
     */
    public ShopDetailOKBtnListener(BaseActivity activity)
    {
        // The listener keeps the activity it will close, so it can be attached to a button on any
        // BaseActivity.
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();

    }

}
