package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView 에 라인 추가를 위한 확장.<br>
 */
public class PrtListView extends ListView {

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtListView(Context context) {
        // Runs after super, so any divider set in the layout XML is replaced by a 1px black line.
        super(context);
        setDivider();
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     */
    public PrtListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider();
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setDivider();
    }

    /**
     * divider 를 설정한다.
     */
    private void setDivider() {
        ColorDrawable divider = new ColorDrawable(Color.BLACK);
        setDivider(divider);
        // Must follow setDivider, which resets the height to the drawable's intrinsic height.
        setDividerHeight(1);
    }

}
