package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView 확장 클래스.<br>
 */
public class PrtWebView extends WebView {

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtWebView(Context context) {
        // All three constructors only forward to WebView; settings and clients are left for
        // callers to configure.
        super(context);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     */
    public PrtWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
