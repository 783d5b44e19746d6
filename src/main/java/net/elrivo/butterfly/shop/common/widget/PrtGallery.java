package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * Gallery 확장 클래스.<br>
 */
public class PrtGallery extends Gallery {

    /** Display width */
    private int displayWidth = 0;

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtGallery(Context context) {
        super(context);
        setDisplaySize(context);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     */
    public PrtGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDisplaySize(context);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDisplaySize(context);

    }

    /**
     * 디스플레이 크기를 설정한다.
     * @param context 컨텍스트.
     */
    private void setDisplaySize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Measured once per instance, in pixels; onFling compares touch x values against this
        // width.
        displayWidth = display.getWidth();
    }

    /**
     * 플링 시 한 칸씩만 이동하도록 오버라이딩.<br>
     * 화면 양쪽 가장자리 100px 안에서 시작하거나 끝나는 플링은 무시한다.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Each fling moves one item at most, and only when both ends keep clear of the 100px edge
        // bands. With a 480px width, x must stay within 100..380. Returning true stops Gallery's
        // own fling scroll from running.
        float startX = e1.getX();
        float endX = e2.getX();

        // A rightward drag shows the previous item; equal x values fall through to the next-item
        // branch.
        if (endX > startX) {
            if (endX < displayWidth - 100 && startX > 100) {
                // 키 다운을 발생시킨다.
                onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
            }
        } else {
            if (startX < displayWidth - 100 && endX > 100) {
                // 키 다운을 발생시킨다.
                onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
            }
        }

        return true;
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener);
    }

}
