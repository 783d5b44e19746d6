package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import net.elrivo.butterfly.shop.common.base.BaseActivity;

/**
 * TextView 에 기본 폰트 적용을 위한 확장 클래스.<br>
 */
public class PrtTextView extends TextView {

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtTextView(Context context) {
        super(context);
        // The typeface is the one shared through BaseActivity.customTypeface. While that is null,
        // the platform default typeface is kept. Text defaults to 16sp white.
        if (BaseActivity.customTypeface != null) {
            // 폰트를 설정한다.
            setTypeface(BaseActivity.customTypeface);
        }
        // 텍스트 크기를 설정한다.
        this.setTextSize(16);
        // 텍스트 색상을 설정한다.
        this.setTextColor(Color.WHITE);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     */
    public PrtTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Running after super applied the XML, these defaults override layout textSize and
        // textColor until setAttrs restores them.
        if (BaseActivity.customTypeface != null) {
            // 폰트를 설정한다.
            setTypeface(BaseActivity.customTypeface);
        }

        // 텍스트 크기를 설정한다.
        this.setTextSize(16);
        // 텍스트 색상을 설정한다.
        this.setTextColor(Color.WHITE);

        // attrs 의 textSize, textColor, marquee 값이 있을경우 적용한다.
        setAttrs(attrs);
    }

    /**
     * 생성자. 텍스트 설정을 위한 확장.<br>
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (BaseActivity.customTypeface != null) {
            // 폰트를 설정한다.
            setTypeface(BaseActivity.customTypeface);
        }
        // 텍스트 크기를 설정한다.
        this.setTextSize(16);
        // 텍스트 색상을 설정한다.
        this.setTextColor(Color.WHITE);

        // attrs 의 textSize, textColor, marquee 값이 있을경우 적용한다.
        setAttrs(attrs);
    }

    /**
     * 특성을 설정한다.
     * @param attrs attribute set.
     */
    private void setAttrs(AttributeSet attrs) {

        // Same rules as PrtButton. textSize is read only as a number before "sp": "14sp" gives 14,
        // otherwise 16 stays. textColor is resolved through the theme, so a literal, a colour
        // resource and a theme attribute all apply.
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);

                if ("textSize".equals(name)) {
                    int subStartIdx = value.indexOf("sp");
                    if (subStartIdx > 0) {
                        // 텍스트 크기를 설정한다.
                        this.setTextSize(Float.parseFloat(value.substring(0, subStartIdx)));
                    }
                } else if ("textColor".equals(name)) {
                    // 텍스트 색상을 설정한다.
                    TypedArray typedArray = getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.textColor});
                    this.setTextColor(typedArray.getColorStateList(0));
                    typedArray.recycle();
                } else if ("marquee".equals(name) && "true".equals(value)) {
                    // 흐르는 텍스트일 경우 처리한다.
                    this.setSingleLine();
                    this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    // -1 loops the marquee forever, and the selected state lets it run without
                    // focus.
                    this.setMarqueeRepeatLimit(-1);
                    this.setSelected(true);
                }
            }
        }
    }
}
