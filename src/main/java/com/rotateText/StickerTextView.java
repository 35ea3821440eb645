package com.rotateText;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.Tamilpoetryonphotos.R;
import com.quanelio.Tamilpoetryonphotos.fragment.ImageviewFragment;
import com.quanelio.Tamilpoetryonphotos.utils.GlobalClass;

/**
 * The text sticker: its text is centred, may span several lines and is drawn in the size, style
 * and colour chosen in the settings (ImageviewFragment's fontsize, fontstyle and fontcolor).
 */
public class StickerTextView extends StickerView {

    private static final int[] COLORS = {R.color.zero, R.color.one, R.color.two, R.color.three,
            R.color.four, R.color.five, R.color.six, R.color.seven, R.color.eight, R.color.nine,
            R.color.ten};

    /** The text view of the sticker shown now; null until a sticker exists. */
    public static TextView tv_main;
    /** The delete handle of the sticker shown now. */
    public static ImageView iv_delete;

    // No initialiser: StickerView's constructor calls getMainView() before this class's fields
    // would be initialised, and an initialiser would reset it afterwards.
    private TextView text;

    public StickerTextView(Context context) {
        super(context);
        tv_main = text;
        iv_delete = ivDelete;
        applyStyle();
    }

    @Override
    protected View getMainView() {
        if (text == null) {
            text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            text.setPadding(pad, pad, pad, pad);
        }
        return text;
    }

    public void setText(String value) {
        text.setText(value);
        applyStyle();
    }

    /** The settings may have changed between building the sticker and putting it on the picture. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyStyle();
    }

    private void applyStyle() {
        Context context = getContext();
        int[] sizes = context.getResources().getIntArray(R.array.poetrytextsizes);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes[ImageviewFragment.fontsize]);

        text.setPaintFlags(text.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        if (ImageviewFragment.fontstyle == 0) {
            text.setTypeface(GlobalClass.boldFont);
        } else if (ImageviewFragment.fontstyle == 1) {
            text.setTypeface(GlobalClass.italicFont);
        } else {
            text.setTypeface(Typeface.DEFAULT);
            if (ImageviewFragment.fontstyle == 2) {
                text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }
        }

        // Values outside 0..10 leave the colour as it is, as for the edit field.
        int color = ImageviewFragment.fontcolor;
        if (color >= 0 && color < COLORS.length) {
            text.setTextColor(ContextCompat.getColor(context, COLORS[color]));
        }
    }
}
