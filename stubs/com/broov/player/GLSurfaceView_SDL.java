/*
 * Stand-in for the video surface of the native player library com.broov.player, which no package
 * registry serves: a plain SurfaceView that keeps the renderer it is handed.
 */
package com.broov.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GLSurfaceView_SDL extends SurfaceView implements SurfaceHolder.Callback {

	private DemoRenderer renderer;

	public GLSurfaceView_SDL(Context context) {
		super(context);
	}

	public GLSurfaceView_SDL(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRenderer(DemoRenderer renderer) {
		this.renderer = renderer;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
