package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * ProgressBar 확장 클래스.<br>
 */
public class PrtProgressBar extends ProgressBar {

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtProgressBar(Context context) {
        // All three constructors only forward to ProgressBar; style and range come from the
        // arguments alone.
        super(context);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     */
    public PrtProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
