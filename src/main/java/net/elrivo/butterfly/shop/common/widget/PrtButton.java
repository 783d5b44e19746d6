package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button 에 기본 폰트 적용을 위한 확장 클래스.<br>
 */
public class PrtButton extends Button {

    /**
     * 생성자.
     * @param context 컨텍스트.
     */
    public PrtButton(Context context) {
        // Only this constructor gets no attribute set, so the bold font asset, 16sp and white stay
        // in effect unless code changes them later.
        super(context);
        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/nanum_gothic_bold.jet");
        // 폰트를 설정한다.
        setTypeface(customTypeface);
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
    public PrtButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // These defaults run after super has applied the XML, so they override any layout textSize
        // or textColor until setAttrs restores those two from attrs.
        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/nanum_gothic_bold.jet");
        // 폰트를 설정한다.
        setTypeface(customTypeface);
        // 텍스트 크기를 설정한다.
        this.setTextSize(16);
        // 텍스트 색상을 설정한다.
        this.setTextColor(Color.WHITE);

        // attrs 의 textSize, textColor, marquee 값이 있을경우 적용한다.
        setAttrs(attrs);
    }

    /**
     * 생성자.
     * @param context 컨텍스트.
     * @param attrs attribute set.
     * @param defStyle 스타일.
     */
    public PrtButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface customTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/nanum_gothic_bold.jet");
        // 폰트를 설정한다.
        setTypeface(customTypeface);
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

        // Reads raw attribute strings. textSize counts only as a number before "sp": "18sp" gives
        // 18, while "18dp" keeps 16. textColor is resolved through the theme, so a literal such as
        // "#FF0000", a colour resource and a theme attribute all apply.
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
                    // -1 repeats the marquee forever, and the selected state lets it scroll
                    // without focus.
                    this.setMarqueeRepeatLimit(-1);
                    this.setSelected(true);
                }
            }
        }
    }
}
