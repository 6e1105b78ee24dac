package lmm.com.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handler of the picture viewer. ZOOM: dragging up zooms in, down zooms out (a drag over
 * the whole view height multiplies or divides the zoom by 20). PAN: the picture follows the finger.
 */
public class SimpleZoomListener implements View.OnTouchListener {
	public enum ControlType {
		PAN, ZOOM
	}

	private ControlType mControlType = ControlType.ZOOM;
	private ZoomState mState;
	private float mX;
	private float mY;

	public void setControlType(ControlType controlType) {
		mControlType = controlType;
	}

	public void setZoomState(ZoomState state) {
		mState = state;
	}

	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mX = x;
			mY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// drag as a part of the view size
			float dx = (x - mX) / v.getWidth();
			float dy = (y - mY) / v.getHeight();
			if (mControlType == ControlType.ZOOM) {
				mState.setZoom(mState.getZoom() * (float) Math.pow(20, -dy));
			} else {
				mState.setPanX(mState.getPanX() - dx / mState.getZoom());
				mState.setPanY(mState.getPanY() - dy / mState.getZoom());
			}
			mState.notifyObservers();
			mX = x;
			mY = y;
			break;
		}
		return true;
	}
}
