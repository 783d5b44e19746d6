package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView 확장 클래스.<br>
 */
public class PrtImageView extends ImageView {

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtImageView(Context context) {
        // All three constructors only forward to ImageView; no size, scale or image default is
        // applied here.
        super(context);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     */
    public PrtImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
