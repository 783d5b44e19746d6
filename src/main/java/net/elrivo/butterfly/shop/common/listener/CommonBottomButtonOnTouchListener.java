/*
 * Gives the shared bottom bar buttons their pressed look and their navigation. On a down touch it
 * swaps the button's background to a pressed image. On an up touch it opens the matching screen
 * (none for mytheme), then returns the current activity's own intent with returnFinishFlag as
 * RESULT_OK and finishes. On every non-down event it then restores the normal or selected
 * background according to the button type.
 */
package net.elrivo.butterfly.shop.common.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.themeshop.Category1stActivity;
import net.elrivo.butterfly.shop.themeshop.HotThemeActivity;
import net.elrivo.butterfly.shop.themeshop.RecentThemeActivity;

public class CommonBottomButtonOnTouchListener implements View.OnTouchListener {
	
	private BaseActivity activity = null;
	
	private View view = null;
	
	/**
	 * Expected values are new, best, category, their _select forms, or mytheme. The _select forms
	 * differ only in which background is restored. Any other value changes no background and
	 * starts nothing.
	 */
	private String buttonType = null;
	
	private Intent resultIntent = null;

	public CommonBottomButtonOnTouchListener(BaseActivity paramActivity,
			View paramView, String paramButtonType) {
		activity = paramActivity;
		view = paramView;
		buttonType = paramButtonType;
		
		// The intent that started this activity is reused as the result intent, so the extras it
		// arrived with go back to the caller along with returnFinishFlag.
		resultIntent = activity.getIntent();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down is consumed so that later events of the same gesture keep coming to this listener.
		// Every other event returns false, so the view's own handling also runs.
		boolean isConsumed = true;
		if(event.getAction()==MotionEvent.ACTION_DOWN){
			if("new".equals(buttonType) || "new_select".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_press_new);
			}else if("best".equals(buttonType) || "best_select".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_press_best);
			}else if("category".equals(buttonType) || "category_select".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_press_category);
			}
		}else{
			if(event.getAction()==MotionEvent.ACTION_UP){
				// mytheme opens nothing; it only sets the flag and finishes, which brings back the
				// activity beneath this one.
				if("mytheme".equals(buttonType)){
					resultIntent.putExtra("returnFinishFlag", true);
					activity.setResult(Activity.RESULT_OK, resultIntent);
					activity.finish();
				}else if("new".equals(buttonType) || "new_select".equals(buttonType)){
					Intent intent = new Intent(activity, RecentThemeActivity.class);
					activity.startActivity(intent);
					resultIntent.putExtra("returnFinishFlag", true);
					activity.setResult(Activity.RESULT_OK, resultIntent);
					activity.finish();
				}else if("best".equals(buttonType) || "best_select".equals(buttonType)){
					// Hot theme intent add
					Intent intent = new Intent(activity, HotThemeActivity.class);
					activity.startActivity(intent);
					resultIntent.putExtra("returnFinishFlag", true);
					activity.setResult(Activity.RESULT_OK, resultIntent);
					activity.finish();
				}else if("category".equals(buttonType) || "category_select".equals(buttonType)){
					// Side Bottom Button Click Event - Home Category Click
					Intent intent = new Intent(activity, Category1stActivity.class);
					activity.startActivity(intent);
					resultIntent.putExtra("returnFinishFlag", true);
					activity.setResult(Activity.RESULT_OK, resultIntent);
					activity.finish();
				}
			}
			
			// Runs for every non-down event, not only up. A move event therefore restores the
			// normal image at once, even while the finger is still on the button.
			if("new".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_normal_new);
			}else if("best".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_normal_best);
			}else if("category".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_normal_category);
			}else if("new_select".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_select_new);
			}else if("best_select".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_select_best);
			}else if("category_select".equals(buttonType)){
				view.setBackgroundResource(R.drawable.common_bottom_select_category);
			}
			isConsumed = false;
		}
		
		return isConsumed;
	}

}
