/*
 * Shows a bitmap that can be panned with one finger and zoomed with a pinch, driven by a caller
 * that forwards touch events. The caller calls startDrag or startZoom on touch down,
 * updateTransform on each move, applyMatrix to display the result and resetMode on release.
 * onSizeChanged fits the image inside the view, centers it and records the smallest allowed scale.
 * Drags are clamped to the frame that fitted image defines, and a pinch below that scale resets to
 * the fitted view. hasReachedEdge reports whether the last drag went well past a horizontal edge.
 */
package com.ixdelin.www.ctmri.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.widget.ImageView;

public final class ZoomImageView extends ImageView {
  private int viewWidth;
  private float minScale;
  private boolean edgeReached;
  private int viewHeight;
  private Matrix currentMatrix = new Matrix();
  /**
   * Snapshot taken when a gesture starts. Each move rebuilds currentMatrix from it, so a change is
   * measured from the gesture start and does not pile up from event to event.
   */
  private Matrix savedMatrix = new Matrix();

  Point imageSize = new Point();
  /**
   * Set to 0 by resetMode, 1 by startDrag and 2 by startZoom, and briefly to 3 in fitToView. Only
   * 1 and 2 change the matrix in updateTransform.
   */
  int touchMode = 0;
  PointF startPoint = new PointF();
  PointF midPoint = new PointF();
  float startSpacing = 1f;


  public ZoomImageView(Context context) {
    super(context);

    this.setScaleType(ScaleType.MATRIX);
  }

  /**
   * Distance between the first two pointers, so the event must hold at least two.
   */
  private static float spacing(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);

    return (float) Math.sqrt(x * x + y * y);

  }

  /**
   * Left gap of the image at the fitted scale, used as a drag limit. A 600 px image at 0.5 in a
   * 400 px view gives (400 - 300) / 2 = 50.
   */
  private int getOffsetX() {
    return (int)((this.viewWidth - (this.minScale * this.imageSize.x)) / 2);
  }

  private int getOffsetY() {
    return (int)((this.viewHeight - (this.minScale * this.imageSize.y)) / 2);
  }


  public final void resetMode() {
    touchMode = 0;
  }

  public final void startDrag(MotionEvent event) {
    savedMatrix.set(currentMatrix);
    startPoint.set(event.getX(), event.getY());
    touchMode = 1;
  }

  public final void applyMatrix() {
    setImageMatrix(this.currentMatrix);
  }

  public final void startZoom(MotionEvent event) {
    startSpacing = spacing(event);
    // A pinch whose fingers start within 10 px is ignored and the mode is left as it was. This
    // also keeps the later division by startSpacing away from tiny values.
    if (startSpacing > 10f) {
      savedMatrix.set(currentMatrix);
      midPoint.set(
        (event.getX(0) + event.getX(1)) / 2,
        (event.getY(0) + event.getY(1)) / 2
      );
      touchMode = 2;
    }
  }

  public final void updateTransform(MotionEvent event) {
    if (touchMode == 1) {
      currentMatrix.set(savedMatrix);
      float[] values = new float[9];
      currentMatrix.getValues(values);
      float dx = event.getX() - startPoint.x;
      float dy = event.getY() - startPoint.y;

      // Clamp the drag to the image bounds; a large horizontal drag past an edge is flagged
      edgeReached = false;
      // If the left edge would move right of the fitted offset, dx is cut so it lands exactly
      // there. A drag longer than 15% of the view width also sets the edge flag, for example over
      // 60 px on a 400 px view.
      if (values[Matrix.MTRANS_X] + dx > getOffsetX()) {
        if (Math.abs(dx) > this.viewWidth * 0.15) {
          edgeReached = true;
        }
        dx = getOffsetX() - values[Matrix.MTRANS_X];
      }
      // Mirror limit for the right edge. An 800 px scaled image on a 400 px view with offset 50
      // gives a limit of -(800 - 400) - 50 = -450, which leaves the right edge 50 px inside the
      // view.
      if (values[Matrix.MTRANS_X] + dx < 0 - ((imageSize.x * values[Matrix.MSCALE_X]) - viewWidth) - getOffsetX()) {
        if (Math.abs(dx) > this.viewWidth * 0.15) {
        edgeReached = true;
      }
        dx = 0 - ((imageSize.x * values[Matrix.MSCALE_X]) - viewWidth) - values[Matrix.MTRANS_X] - getOffsetX();
      }
      // Vertical limits work the same way but never set the edge flag.
      if (values[Matrix.MTRANS_Y] + dy > getOffsetY()) {
        dy = getOffsetY() - values[Matrix.MTRANS_Y];
      }
      if (values[Matrix.MTRANS_Y] + dy < 0 - ((imageSize.y * values[Matrix.MSCALE_Y]) - viewHeight) - getOffsetY()) {
        dy = 0 - ((imageSize.y * values[Matrix.MSCALE_Y]) - viewHeight) - values[Matrix.MTRANS_Y] - getOffsetY();
      }
      // Applied after clamping. The view shows the result only after applyMatrix is called.
      currentMatrix.postTranslate(dx, dy);
      currentMatrix.getValues(values);
    } else
    if (touchMode == 2) {
      currentMatrix.set(savedMatrix);
      float spacing = spacing(event);
      if (spacing > 10f) {
        // Scale is relative to the starting finger spacing, about the starting midpoint. Fingers
        // moving from 100 to 150 px apart give 1.5.
        float scaleRate = spacing / startSpacing;
        float[] values = new float[9];
        currentMatrix.getValues(values);
        if (values[Matrix.MSCALE_X] * scaleRate < minScale) {
          // Zooming below the fitted scale does not clamp at minScale; it resets the image to the
          // fitted, centered layout.
          onSizeChanged(viewWidth, viewHeight, 0, 0);
        }
        else {
          currentMatrix.postScale(scaleRate, scaleRate, midPoint.x, midPoint.y);
        }
      }
    }
  }

  public final boolean hasReachedEdge() {
    return this.edgeReached;
  }

  public final void fitToView() {
    // The mode is set back to 0 right after the refit, so callers always see the idle mode once
    // this returns.
    this.touchMode = 3;
    onSizeChanged(viewWidth, viewHeight, 0, 0);
    this.touchMode = 0;
  }

  @Override
  protected final void onSizeChanged(int w, int h, int oldW, int oldH) {
    // Both scales start at 1, so an image smaller than the view is never enlarged; only a
    // dimension larger than the view is shrunk.
    float scaleX = 1;
    float scaleY = 1;
    // A BitmapDrawable must be set before the first size change, or this line throws.
    Bitmap image = ((BitmapDrawable)this.getDrawable()).getBitmap();

    this.viewWidth = w;
    this.viewHeight = h;

    this.imageSize.x = image.getWidth();
    this.imageSize.y = image.getHeight();

    if (imageSize.x > w) {
      scaleX = (float)w / imageSize.x;
    }
    if (imageSize.y > h) {
      scaleY = (float)h / imageSize.y;
    }
    // Fit the whole image inside the view
    scaleX = scaleY = Math.min(scaleX, scaleY);

    currentMatrix.set(savedMatrix);
    currentMatrix.setScale(scaleX, scaleY);
    // The fitted scale becomes the lower bound for pinch zoom and the basis of the drag offsets.
    minScale = scaleX;

    // A 1200 by 800 image in a 600 by 600 view gives scale 0.5, a 600 by 400 fit, and offsets of 0
    // and 100.
    int fitImageW = (int)(imageSize.x * scaleX);
    int fitImageH = (int)(imageSize.y * scaleX);
    Point offset = new Point();
    offset.x = (w - fitImageW) / 2;
    offset.y = (h - fitImageH) / 2;
    this.currentMatrix.postTranslate(offset.x, offset.y);

    // Shown immediately, unlike drag and pinch results, which wait for applyMatrix.
    this.setImageMatrix(currentMatrix);
  }


}
