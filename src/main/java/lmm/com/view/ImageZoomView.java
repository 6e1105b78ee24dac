/*
 * Draws a bitmap through a Matrix rebuilt from a ZoomState on each onDraw. The view registers
 * itself as an Observer of that state, so every notifyObservers call on it ends in invalidate()
 * and a redraw. Nothing is drawn until both a bitmap and a state are set.
 */
package lmm.com.view;

import java.util.Observable;
import java.util.Observer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws a bitmap zoomed and panned as its ZoomState says. */
public class ImageZoomView extends View implements Observer {
	private Bitmap mBitmap;
	private ZoomState mState;
	private Matrix mMatrix = new Matrix();
	/**
	 * FILTER_BITMAP_FLAG smooths the bitmap when the zoom scales it up or down.
	 */
	private Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImage(Bitmap bitmap) {
		mBitmap = bitmap;
		invalidate();
	}

	public void setZoomState(ZoomState state) {
		if (mState != null) {
			// Detached first, so the old state no longer invalidates this view.
			mState.deleteObserver(this);
		}
		mState = state;
		mState.addObserver(this);
		invalidate();
	}

	public void update(Observable observable, Object data) {
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null && mState != null) {
			int w = getWidth();
			int h = getHeight();
			int bw = mBitmap.getWidth();
			int bh = mBitmap.getHeight();
			// Example: a 200x100 bitmap in a 100x100 view gives 2, so getZoomX(2) is z and
			// getZoomY(2) is z/2. The picture fills the width and half the height.
			float aspectQuotient = ((float) bw / bh) / ((float) w / h);
			// The pan point of the picture goes to the view centre, scaled by the zoom.
			mMatrix.setTranslate(-mState.getPanX() * bw, -mState.getPanY() * bh);
			mMatrix.postScale(mState.getZoomX(aspectQuotient) * w / bw,
					mState.getZoomY(aspectQuotient) * h / bh);
			mMatrix.postTranslate(w / 2f, h / 2f);
			canvas.drawBitmap(mBitmap, mMatrix, mPaint);
		}
	}
}
