/*
 * A Gallery that turns each fling into a one-item move and reports its direction. onFling asks
 * isScrolling, which broadcasts "dowhat" = "3" when the finger moved right and "4" otherwise, then
 * simulates a left or right D-pad key so the selection steps by one.
 */
package lmm.com.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class myGallery extends Gallery {

	private Context mcontext;

	public myGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;

	}

	public boolean isScrolling(MotionEvent e1, MotionEvent e2) {
		Intent intent = new Intent();
		// Example: e1 at x=100 and e2 at x=300 sends "3" and returns true; equal x counts as
		// leftward and sends "4".
		if (e2.getX() > e1.getX()) {
			intent.setAction("lmm.com.action.broadcast");
			intent.putExtra("dowhat", "3");
			mcontext.sendBroadcast(intent);
		} else {
			intent.setAction("lmm.com.action.broadcast");
			intent.putExtra("dowhat", "4");
			mcontext.sendBroadcast(intent);
		}
		return e2.getX() > e1.getX();

	}

	public boolean isScrolling2(float f2, float f) {
		Intent intent = new Intent();
		return f > f2;

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Intent intent = new Intent();
		int keyCode;
		if (isScrolling(e1, e2)) {
			keyCode = KeyEvent.KEYCODE_DPAD_LEFT;// 代表向左
		} else {
			keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;// 代表向右
		}
		onKeyDown(keyCode, null);// 主动触发onKeyDown事件
		// Zero horizontal velocity keeps the base fling from scrolling beyond the key step.
		return super.onFling(e1, e2, 0, velocityY);
	}

	
}
