package net.elrivo.butterfly.shop.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.base.BaseActivity;
import net.elrivo.butterfly.shop.common.widget.PrtTextView;

/**
 * Toast message 처리
 */
public class PrtToast {
    /**
     * Used when a positive duration is passed. Zero or a negative value leaves the Toast's own
     * duration. Toast takes only its short or long flag, so this is the long one.
     */
    private static final int DEFAULT_DURATION = Toast.LENGTH_LONG;
    
    /**
     * Toast메시지를 Short_Duration으로 보여준다.
     */
    public static void makeText(Context context, String showMsg) {
        showToast(context, showMsg, 0);
    }
    
    /**
     * duration이 0보다 크면 Toast메시지를 DEFAULT_DURATION으로 보여준다.
     */
    public static void makeText(Context context, String showMsg, int duration) {
        showToast(context, showMsg, duration);
    }
    
    /**
     * Toast메시를 화면에 보여준다.
     *  
     * @param showMsg Toast메시지
     * @param duration 0보다 크면 DEFAULT_DURATION으로 노출
     */
    private static void showToast(Context context, String showMsg, int duration) {
        // context must be a BaseActivity, or this cast throws ClassCastException.
        BaseActivity baseAct = (BaseActivity) context;
        
        //Layout정의된 xml을 기준으로 view를 생성한다. 
        LayoutInflater inflater = baseAct.getLayoutInflater();
        // The root comes from the activity's current layout. If it is not found, the layout is
        // inflated without a parent.
        View layout = inflater.inflate(R.layout.common_toast_layout, (ViewGroup) baseAct.findViewById(R.id.common_toast_layout));
        
        //메시지내용을 PrtTextView에 설정한다. 
        PrtTextView mPrtTextView = (PrtTextView) layout.findViewById(R.id.common_toast_text);
        mPrtTextView.setText(showMsg);
        
        //Toast 설정을 한다.
        Toast toast = new Toast(context);
        // duration works only as a flag here: its own value is never passed on.
        if (duration > 0) {
            toast.setDuration(DEFAULT_DURATION);
        }
        toast.setView(layout);
        
        //view를 화면에 보여준다.
        toast.show();
    }
    
    
    
    /**
     * 네트워크 할 수 없다는 메시지
     * @param context
     */
    public static void showNetworkNotAvailable(Context context) {
    	// Shows the network-unavailable text with the default duration.
    	PrtToast.makeText(context, context.getResources().getString(R.string.common_network_notavailable));
    }
}
