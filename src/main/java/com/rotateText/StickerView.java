package com.rotateText;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;

/**
 * A sticker on the picture: the subclass's main view inside a border, a delete handle at the top
 * left and a rotate handle at the bottom right. Dragging the body moves it; dragging the rotate
 * handle turns it around its centre and scales it by the distance from the centre.
 */
public abstract class StickerView extends FrameLayout {

    private static final int BORDER_COLOR = 0xFF888888;
    private static final float BORDER_WIDTH = 3f;

    /** The border's paint, shared by every sticker; Save and Share make it transparent. */
    public static Paint borderPaint;

    static {
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(BORDER_COLOR);
        borderPaint.setStrokeWidth(BORDER_WIDTH);
    }

    /** The sticker built last; setControlItemsHidden acts on it. */
    private static StickerView current;

    protected ImageView ivDelete;
    protected ImageView ivRotate;
    private View mainView;
    private boolean controlsHidden = false;

    // body drag: touch offset from the sticker's position
    private float dragDx, dragDy;
    // rotate handle: start angle and distance of the touch around the centre, start rotation and scale
    private float startAngle, startDist, startRotation, startScale;

    public StickerView(Context context) {
        super(context);
        int handle = dp(30);

        // The sticker wraps its content and starts in the middle of the picture.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mainView = getMainView();
        FrameLayout.LayoutParams mainParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mainParams.setMargins(handle / 2, handle / 2, handle / 2, handle / 2);
        addView(mainView, mainParams);

        ivDelete = new ImageView(context);
        ivDelete.setImageResource(R.drawable.sticker_delete);
        addView(ivDelete, new FrameLayout.LayoutParams(handle, handle, Gravity.TOP | Gravity.LEFT));

        ivRotate = new ImageView(context);
        ivRotate.setImageResource(R.drawable.sticker_rotate);
        addView(ivRotate, new FrameLayout.LayoutParams(handle, handle, Gravity.BOTTOM | Gravity.RIGHT));

        ivDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });

        ivRotate.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return rotateTouch(event);
            }
        });

        current = this;
        setControlItemsHidden(false);
    }

    protected abstract View getMainView();

    /** Hides or shows the handles and border of the current sticker. */
    public static void setControlItemsHidden(boolean hidden) {
        if (current == null) {
            return;
        }
        if (!hidden) {
            borderPaint.setColor(BORDER_COLOR);
            borderPaint.setStrokeWidth(BORDER_WIDTH);
        }
        current.controlsHidden = hidden;
        current.ivDelete.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        current.ivRotate.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        current.invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!controlsHidden) {
            canvas.drawRect(mainView.getLeft(), mainView.getTop(), mainView.getRight(), mainView.getBottom(), borderPaint);
        }
        super.dispatchDraw(canvas);
    }

    /** Dragging the body moves the sticker; a touch also brings its handles back. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = this;
                setControlItemsHidden(false);
                dragDx = event.getRawX() - getX();
                dragDy = event.getRawY() - getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() - dragDx);
                setY(event.getRawY() - dragDy);
                break;
        }
        return true;
    }

    private boolean rotateTouch(MotionEvent event) {
        // The touch point and the centre in the parent's coordinates; the parent is not rotated.
        int[] loc = new int[2];
        ((View) getParent()).getLocationOnScreen(loc);
        float dx = event.getRawX() - loc[0] - (getX() + getWidth() / 2f);
        float dy = event.getRawY() - loc[1] - (getY() + getHeight() / 2f);
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float dist = (float) Math.hypot(dx, dy);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startAngle = angle;
                startDist = dist;
                startRotation = getRotation();
                startScale = getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                setRotation(startRotation + angle - startAngle);
                float scale = Math.max(0.3f, startScale * dist / startDist);
                setScaleX(scale);
                setScaleY(scale);
                break;
        }
        return true;
    }

    /** Removes the sticker and gives its text back to the edit field. */
    private void delete() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        ImageviewFragment.StickerCrossPressed = true;
        ImageviewFragment.setEtline1Visibility();
        ImageviewFragment.tv_sticker = null;
        StickerTextView.tv_main = null;
        StickerTextView.iv_delete = null;
        if (current == this) {
            current = null;
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
