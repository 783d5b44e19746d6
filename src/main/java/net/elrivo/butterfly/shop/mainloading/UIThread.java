/*
 * Timer thread that steps through the frame array, posting one CHANGE_BACKGROUND message with the
 * frame index every 150 ms and then one CHANGE_BACKGROUND_COMPLETE message; stopThread sets a flag
 * that is checked before each frame and before the final message.
 */
package net.elrivo.butterfly.shop.mainloading;

import android.os.Handler;
import android.os.Message;

import net.elrivo.butterfly.shop.common.MessageConstants;

class UIThread extends Thread {

	private int[] backgroundImgResource = null;
	private int curIndex = 0;
	private Handler sendHandler = null;
	private boolean stopFlag = false;
	
	public UIThread(int[] backgroundImgResource, Handler imgHandler) {
		this.backgroundImgResource = backgroundImgResource;
		this.sendHandler = imgHandler;
	}
	
	public void stopThread() {
		this.stopFlag = true;
	}
	
	public void run() {
		for(int i = 0; i < backgroundImgResource.length; i++) { 
			if(stopFlag) { return; }
			
			Message msg = new Message();
			msg.arg1 = MessageConstants.MAINLOADING_ACTIVITY_CHANGE_BACKGROUND;
			// curIndex advances together with i, so the posted index always equals the loop
			// position.
			msg.obj = new Integer(curIndex);
			sendHandler.sendMessage(msg);
			curIndex++;
			
			try {
				Thread.sleep(150);
			} catch(InterruptedException e) {
				e.printStackTrace();
			}
		} //end of for
		
		// The hand-off is sent only when every frame ran without a stop request.
		if(!stopFlag) {
			Message msg = new Message();
			msg.arg1 = MessageConstants.MAINLOADING_ACTIVITY_CHANGE_BACKGROUND_COMPLETE;
			sendHandler.sendMessage(msg);
		}
	}

}
