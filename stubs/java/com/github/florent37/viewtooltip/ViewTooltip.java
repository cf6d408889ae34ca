// Stand-in for the unserved ViewTooltip library (com.github.florent37.viewtooltip.ViewTooltip): shows
// a text bubble with an arrow next to a view in a PopupWindow and hides it after the given time.
package com.github.florent37.viewtooltip;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ViewTooltip {
    public enum ALIGN {
        START,
        CENTER,
        END
    }

    public enum Position {
        LEFT,
        RIGHT,
        TOP,
        BOTTOM
    }

    private final Activity activity;
    private final View view;
    private ALIGN align = ALIGN.CENTER;
    private Position position = Position.TOP;
    private boolean autoHide = true;
    private long duration = 4000;
    private int color = Color.BLACK;
    private String text = "";
    private int textColor = Color.WHITE;
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private float textSize = 14;
    private int corner = 30;
    private int arrowWidth = 15;
    private int arrowHeight = 15;
    private int distanceWithView = 0;

    private ViewTooltip(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public static ViewTooltip on(Activity activity, View view) {
        return new ViewTooltip(activity, view);
    }

    public ViewTooltip align(ALIGN align) {
        this.align = align;
        return this;
    }

    public ViewTooltip position(Position position) {
        this.position = position;
        return this;
    }

    public ViewTooltip autoHide(boolean autoHide, long duration) {
        this.autoHide = autoHide;
        this.duration = duration;
        return this;
    }

    public ViewTooltip color(int color) {
        this.color = color;
        return this;
    }

    public ViewTooltip text(String text) {
        this.text = text;
        return this;
    }

    public ViewTooltip textColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public ViewTooltip textSize(int unit, float textSize) {
        this.textSizeUnit = unit;
        this.textSize = textSize;
        return this;
    }

    public ViewTooltip corner(int corner) {
        this.corner = corner;
        return this;
    }

    public ViewTooltip arrowWidth(int arrowWidth) {
        this.arrowWidth = arrowWidth;
        return this;
    }

    public ViewTooltip arrowHeight(int arrowHeight) {
        this.arrowHeight = arrowHeight;
        return this;
    }

    public ViewTooltip distanceWithView(int distanceWithView) {
        this.distanceWithView = distanceWithView;
        return this;
    }

    /** Shows the tooltip once the view is attached to a window. */
    public void show() {
        if (view.getWindowToken() != null) {
            showNow();
        } else {
            view.post(this::showNow);
        }
    }

    private void showNow() {
        if (activity.isFinishing() || view.getWindowToken() == null) {
            return;
        }
        TextView label = new TextView(activity);
        label.setText(text);
        label.setTextColor(textColor);
        label.setTextSize(textSizeUnit, textSize);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
        label.setPadding(pad * 2, pad, pad * 2, pad);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(color);
        bubble.setCornerRadius(corner);
        label.setBackground(bubble);

        boolean vertical = position == Position.TOP || position == Position.BOTTOM;
        View arrow = new View(activity);
        Path path = new Path();
        float aw = vertical ? arrowWidth : arrowHeight;
        float ah = vertical ? arrowHeight : arrowWidth;
        switch (position) {
            case TOP: // points down
                path.moveTo(0, 0); path.lineTo(aw, 0); path.lineTo(aw / 2, ah);
                break;
            case BOTTOM: // points up
                path.moveTo(0, ah); path.lineTo(aw, ah); path.lineTo(aw / 2, 0);
                break;
            case LEFT: // points right
                path.moveTo(0, 0); path.lineTo(aw, ah / 2); path.lineTo(0, ah);
                break;
            default: // points left
                path.moveTo(aw, 0); path.lineTo(0, ah / 2); path.lineTo(aw, ah);
                break;
        }
        path.close();
        ShapeDrawable arrowShape = new ShapeDrawable(new PathShape(path, aw, ah));
        arrowShape.getPaint().setColor(color);
        arrow.setBackground(arrowShape);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        int gravity = align == ALIGN.START ? (vertical ? Gravity.START : Gravity.TOP)
                : align == ALIGN.END ? (vertical ? Gravity.END : Gravity.BOTTOM) : Gravity.CENTER;
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams((int) aw, (int) ah);
        arrowParams.gravity = gravity;
        if (vertical) {
            arrowParams.leftMargin = arrowParams.rightMargin = corner;
        } else {
            arrowParams.topMargin = arrowParams.bottomMargin = corner;
        }
        ViewGroup.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (position == Position.TOP || position == Position.LEFT) {
            layout.addView(label, labelParams);
            layout.addView(arrow, arrowParams);
        } else {
            layout.addView(arrow, arrowParams);
            layout.addView(label, labelParams);
        }
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = layout.getMeasuredWidth();
        int h = layout.getMeasuredHeight();

        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        int x;
        int y;
        if (vertical) {
            x = align == ALIGN.START ? loc[0] : align == ALIGN.END ? loc[0] + view.getWidth() - w : loc[0] + (view.getWidth() - w) / 2;
            y = position == Position.TOP ? loc[1] - h - distanceWithView : loc[1] + view.getHeight() + distanceWithView;
        } else {
            y = align == ALIGN.START ? loc[1] : align == ALIGN.END ? loc[1] + view.getHeight() - h : loc[1] + (view.getHeight() - h) / 2;
            x = position == Position.LEFT ? loc[0] - w - distanceWithView : loc[0] + view.getWidth() + distanceWithView;
        }

        // Unlike the ViewTooltip library, which adds its tooltip view to the activity's window
        // decor view and fades it in and out, this stub shows the bubble and arrow in a
        // PopupWindow with no animation, and a tap on the bubble dismisses it.
        final PopupWindow popup = new PopupWindow(layout, w, h, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        layout.setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(view, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
        if (autoHide) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (popup.isShowing()) {
                    popup.dismiss();
                }
            }, duration);
        }
    }
}
