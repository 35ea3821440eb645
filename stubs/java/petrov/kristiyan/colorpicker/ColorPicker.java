// Stand-in for the ColorPicker library (petrov.kristiyan.colorpicker), written for this app, not the real
// library. A dialog with a grid of colour buttons; a tap reports the colour's position and value.
package petrov.kristiyan.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

import java.util.ArrayList;

/**
 * The setters only record settings, and nothing is built until show(); show() makes one button per
 * colour string, outlines the one equal to the default colour, and calls onCancel both for the
 * Cancel button and for dismissing the dialog with back or an outside tap.
 */
public class ColorPicker {
    public interface OnChooseColorListener {
        void onChooseColor(int position, int color);

        void onCancel();
    }

    private final Context context;
    private ArrayList<String> colors = new ArrayList<>();
    private int defaultColor;
    private int columns = 5;
    private boolean round;
    private OnChooseColorListener listener;

    public ColorPicker(Context context) {
        this.context = context;
    }

    /** Colours as hex strings such as "#f84c44". */
    public ColorPicker setColors(ArrayList<String> colors) {
        this.colors = colors;
        return this;
    }

    public ColorPicker setDefaultColorButton(int color) {
        defaultColor = color;
        return this;
    }

    public ColorPicker setColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public ColorPicker setOnChooseColorListener(OnChooseColorListener listener) {
        this.listener = listener;
        return this;
    }

    public ColorPicker setRoundColorButton(boolean round) {
        this.round = round;
        return this;
    }

    public void show() {
        float density = context.getResources().getDisplayMetrics().density;
        int size = (int) (48 * density), margin = (int) (6 * density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columns);
        grid.setPadding(margin, margin * 2, margin, margin);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(grid)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .create();
        for (int i = 0; i < colors.size(); i++) {
            final int position = i, color = Color.parseColor(colors.get(i));
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(round ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
            shape.setColor(color);
            if (color == defaultColor) {
                shape.setStroke((int) (3 * density), Color.DKGRAY);
            }
            View button = new View(context);
            button.setBackground(shape);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onChooseColor(position, color);
                    dialog.dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(button, params);
        }
        dialog.show();
    }
}
