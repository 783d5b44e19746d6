package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * RadioButton 확장 클래스.<br>
 */
public class PrtRadioButton extends RadioButton {

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtRadioButton(Context context) {
        // All three constructors only forward to RadioButton; no font, size or colour default is
        // applied here.
        super(context);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     */
    public PrtRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
