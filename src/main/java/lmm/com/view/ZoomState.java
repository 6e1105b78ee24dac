package lmm.com.view;

import java.util.Observable;

/**
 * Zoom and pan of the picture viewer. Zoom 1 shows the whole picture fitted to the view; pan is
 * the picture point (0..1 of its width and height) shown at the view centre, 0.5/0.5 = centred.
 * Setters mark a change, notifyObservers() then redraws the observing view.
 */
public class ZoomState extends Observable {
	private float mZoom = 1f;
	private float mPanX = 0.5f;
	private float mPanY = 0.5f;

	public float getZoom() {
		return mZoom;
	}

	public float getPanX() {
		return mPanX;
	}

	public float getPanY() {
		return mPanY;
	}

	/**
	 * aspectQuotient = picture aspect ratio / view aspect ratio. The zoom relative to the view
	 * width (X) or height (Y), so that at zoom 1 the picture just fits.
	 */
	public float getZoomX(float aspectQuotient) {
		return Math.min(mZoom, mZoom * aspectQuotient);
	}

	public float getZoomY(float aspectQuotient) {
		return Math.min(mZoom, mZoom / aspectQuotient);
	}

	public void setZoom(float zoom) {
		if (zoom != mZoom) {
			mZoom = zoom;
			setChanged();
		}
	}

	public void setPanX(float panX) {
		if (panX != mPanX) {
			mPanX = panX;
			setChanged();
		}
	}

	public void setPanY(float panY) {
		if (panY != mPanY) {
			mPanY = panY;
			setChanged();
		}
	}
}
