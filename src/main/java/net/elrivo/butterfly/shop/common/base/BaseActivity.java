package net.elrivo.butterfly.shop.common.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;

import net.elrivo.butterfly.shop.R;
import net.elrivo.butterfly.shop.common.InformationActivity;
import net.elrivo.butterfly.shop.common.MessageConstants;

/**
 * 모든 화면의 기본 Activity.<br>
 * Worker threads post to recieveHandler, which hands every message to recieveMessage on the main
 * thread.
 */
public class BaseActivity extends Activity {

    /** PrtTextView 가 사용하는 공용 폰트. 처음 화면이 만들어질 때 한 번 읽는다. */
    public static Typeface customTypeface = null;

    /** false 이면 옵션 메뉴를 보여주지 않는다. */
    protected boolean isOptionMenu = true;

    /** true 이면 다음 화면 전환에 애니메이션을 적용한다. */
    protected boolean isStartAni = false;

    /** 메인 쓰레드에서 메시지를 받는 핸들러 */
    protected Handler recieveHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            recieveMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (customTypeface == null) {
            customTypeface = Typeface.createFromAsset(getAssets(), "fonts/nanum_gothic_bold.jet");
        }
    }

    /**
     * 수신 메시지를 처리한다. 하위 화면에서 재정의한다.
     * @param msg 수신 메시지
     */
    protected void recieveMessage(Message msg) {
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (isStartAni) {
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            isStartAni = false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isOptionMenu) {
            return false;
        }
        menu.add(Menu.NONE, MessageConstants.OPTION_MENU_SELECT, Menu.NONE, R.string.option_menu_title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MessageConstants.OPTION_MENU_SELECT) {
            startActivity(new Intent(this, InformationActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
