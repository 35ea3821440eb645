// Stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written for this app,
// not the real library. Shows a bitmap with a crop rectangle: drag inside it to move it, drag near a
// corner to resize it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    /**
     * The library also has ON_TOUCH, which is its default and shows the guidelines only while the
     * crop window is touched. Here the default is OFF, and ON draws the guidelines all the time.
     */
    public enum Guidelines { OFF, ON }

    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF crop = new RectF(); // in bitmap pixels
    private final float density;
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.OFF;
    private float scale, left, top; // bitmap pixels -> view pixels
    private int drag = NONE;
    private boolean dragLeft, dragTop;
    private float lastX, lastY;

    public CropImageView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The crop rectangle starts as the whole picture. */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        crop.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        invalidate();
    }

    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, Math.round(crop.left), Math.round(crop.top),
                Math.round(crop.right) - Math.round(crop.left), Math.round(crop.bottom) - Math.round(crop.top));
    }

    private void map() {
        scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        left = (getWidth() - bitmap.getWidth() * scale) / 2;
        top = (getHeight() - bitmap.getHeight() * scale) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        map();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        canvas.save();
        canvas.translate(left, top);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, w, crop.top, paint);
        canvas.drawRect(0, crop.bottom, w, h, paint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, paint);
        canvas.drawRect(crop.right, crop.top, w, crop.bottom, paint);
        paint.setColor(Color.WHITE);
        float r = 6 * density / scale;
        canvas.drawCircle(crop.left, crop.top, r, paint);
        canvas.drawCircle(crop.right, crop.top, r, paint);
        canvas.drawCircle(crop.left, crop.bottom, r, paint);
        canvas.drawCircle(crop.right, crop.bottom, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density / scale);
        canvas.drawRect(crop, paint);
        if (guidelines == Guidelines.ON) {
            paint.setStrokeWidth(density / scale);
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, paint);
                canvas.drawLine(crop.left, y, crop.right, y, paint);
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        map();
        float x = (event.getX() - left) / scale, y = (event.getY() - top) / scale;
        float slop = 24 * density / scale; // touch distance for a corner, and the smallest crop size
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragLeft = Math.abs(x - crop.left) < Math.abs(x - crop.right);
                dragTop = Math.abs(y - crop.top) < Math.abs(y - crop.bottom);
                float cx = dragLeft ? crop.left : crop.right, cy = dragTop ? crop.top : crop.bottom;
                if (Math.hypot(x - cx, y - cy) <= slop) {
                    drag = RESIZE;
                } else if (crop.contains(x, y)) {
                    drag = MOVE;
                } else {
                    drag = NONE;
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (drag == MOVE) {
                    crop.offset(clamp(x - lastX, -crop.left, bitmap.getWidth() - crop.right),
                            clamp(y - lastY, -crop.top, bitmap.getHeight() - crop.bottom));
                } else if (drag == RESIZE) {
                    if (dragLeft) {
                        crop.left = clamp(x, 0, crop.right - slop);
                    } else {
                        crop.right = clamp(x, crop.left + slop, bitmap.getWidth());
                    }
                    if (dragTop) {
                        crop.top = clamp(y, 0, crop.bottom - slop);
                    } else {
                        crop.bottom = clamp(y, crop.top + slop, bitmap.getHeight());
                    }
                }
                invalidate();
                break;
            default:
                drag = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private static float clamp(float value, float low, float high) {
        return Math.max(low, Math.min(high, value));
    }
}
