package net.elrivo.butterfly.shop.common.base;

/**
 * 중지 요청을 받을 수 있는 작업 쓰레드.<br>
 * Subclasses check isRun between steps and before posting their result.
 */
public class BaseThread extends Thread {

    /** false 가 되면 쓰레드는 남은 작업과 결과 전송을 그만둔다. */
    protected volatile boolean isRun = true;

    /**
     * 쓰레드 중지를 요청한다.
     */
    public void threadStop() {
        isRun = false;
    }
}
