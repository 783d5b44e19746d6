package net.elrivo.butterfly.shop.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import net.elrivo.butterfly.shop.R;

/**
 * 이미지 또는 컨텐츠를 scroll view 없이 좌우로 넘기기위한 컴포넌트.<br>
 */
public class PrtViewFlipper extends ViewFlipper {

    /** 실행 유형 : 이전화면 보기 상수*/
    public static final int MOVE_PREV = 1;

    /** 실행 유형 : 다음화면 보기 상수*/
    public static final int MOVE_NEXT = 2;

    /**
     * 생성자.
     * @param context Context
     */
    public PrtViewFlipper(Context context) {
        super(context);
    }

    /**
     * 생성자.
     * @param context Context
     * @param attrs attribute set.
     */
    public PrtViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 이전 화면을 보여준다. gesture 처리 필요.
     * @param context Context
     */
    public void showAniPrevious(Context context) {
        // Plays the MOVE_PREV animation, then steps back one child. From the first child,
        // ViewFlipper wraps to the last.
        setAnimationDirection(context, this, MOVE_PREV);
        this.showPrevious();
    }

    /**
     * 이전 화면을 보여준다. gesture 처리 필요.
     * @param context Context
     * @param moveType Move Type. PrtViewFlipper.MOVE_XXX 를 활용할 것.
     */
    public void showAniPrevious(Context context, int moveType) {
        // moveType picks only the animation, so the view still goes back even with MOVE_NEXT. Any
        // other value keeps whatever animations were set last.
        setAnimationDirection(context, this, moveType);
        this.showPrevious();
    }

    /**
     * 다음 화면 보기. gesture 처리 필요.
     * @param context Context
     */
    public void showAniNext(Context context) {
        setAnimationDirection(context, this, MOVE_NEXT);
        this.showNext();
    }

    /**
     * 다음 화면 보기. gesture 처리 필요.
     * @param context Context
     * @param moveType Move Type. PrtViewFlipper.MOVE_XXX 를 활용할 것.
     */
    public void showAniNext(Context context, int moveType) {
        setAnimationDirection(context, this, moveType);
        this.showNext();
    }

    /**
     * 처리를 위한 animation 을 설정한다.
     * @param context Context
     * @param viewFlipper  ViewFlipper 객체.
     * @param moveType Move Type. PrtViewFlipper.MOVE_XXX 를 활용할 것.
     */
    private void setAnimationDirection(Context context, ViewFlipper viewFlipper, int moveType) {

        // Animations load fresh on every call and must be set before showNext or showPrevious,
        // which play them during the switch. MOVE_PREV uses the right_ pair and MOVE_NEXT the
        // left_ pair.
        if (moveType == MOVE_PREV) {
            // 이전 화면 이동 애니메이션
            setInAnimation(AnimationUtils.loadAnimation(context, R.anim.right_in));
            setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.right_out));
        } else if (moveType == MOVE_NEXT) {
            // 다음 화면 이동 애니메이션
            setInAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
            setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.left_out));
        }
    }
}
