package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * CheckBox 확장 클래스.<br>
 */
public class PrtCheckBox extends CheckBox {

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtCheckBox(Context context) {
        // All three constructors only forward to CheckBox; unlike PrtButton and PrtTextView, no
        // font, size or colour default is applied.
        super(context);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     */
    public PrtCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
