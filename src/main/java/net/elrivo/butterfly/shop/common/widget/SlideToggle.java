package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import net.elrivo.butterfly.shop.R;

/**
 * 리스트/갤러리 보기 전환 스위치.<br>
 * Its layout holds a slideContentLayout with the slideHandle inside. Open puts the handle on the
 * list side, closed on the gallery side. A tap flips it and tells the listener.
 */
public class SlideToggle extends LinearLayout {

    /**
     * 스위치 상태 변경 리스너.
     */
    public interface OnCheckChangedListner {
        void onCheckChanged(View v, boolean isChecked);
    }

    private boolean isOpen = false;

    private OnCheckChangedListner onCheckChangedListner = null;

    public SlideToggle(Context context) {
        super(context);
        init();
    }

    public SlideToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpen) {
                    close();
                } else {
                    open();
                }
                if (onCheckChangedListner != null) {
                    onCheckChangedListner.onCheckChanged(SlideToggle.this, isOpen);
                }
            }
        });
    }

    public void setOnCheckChangedListner(OnCheckChangedListner listener) {
        onCheckChangedListner = listener;
    }

    /** 리스트 쪽으로 연다. */
    public void open() {
        isOpen = true;
        moveHandle();
    }

    /** 갤러리 쪽으로 닫는다. */
    public void close() {
        isOpen = false;
        moveHandle();
    }

    private void moveHandle() {
        LinearLayout content = (LinearLayout) findViewById(R.id.slideContentLayout);
        View handle = findViewById(R.id.slideHandle);
        if (content != null && handle != null) {
            content.setGravity((isOpen ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL);
            handle.setBackgroundResource(isOpen ? R.drawable.btn_viewmode_list_point : R.drawable.btn_viewmode_gallery_point);
        }
    }
}
