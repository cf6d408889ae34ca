/*
 * Shows a wall of scrolling text: each line of text appears in a random lane and moves right to
 * left across the view. Text is added with addItem. While the window is visible, TickHandler calls
 * showNextBarrage again and again at random gaps of under a second. Each call takes the next item
 * from a rotating queue and gives it a random size, colour and duration. It then picks a lane that
 * is not in usedLines, adds a TextView there and starts a linear translationX animation. Items,
 * the queue and the lane lists are shared state, read and changed on the handler's thread.
 */
package mobi.ixvaren.app.ffeditor.views;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.ixvaren.app.ffeditor.R;
import mobi.ixvaren.app.lib.DimensionUtils;

/**
 * 弹幕墙，可随机产生停留在某一行的文字，持续向左移动
 *
 */

public class BarrageView extends FrameLayout {

    private TickHandler handler = new TickHandler();
    private Context context;

    /**
     * Each message shows one item and then schedules the next one 0 to 999 ms later, so the chain
     * keeps going until its messages are removed.
     */
    class TickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int ms = (int) (Math.random() * 1000);
            showNextBarrage();
            sendEmptyMessageDelayed(0, ms);
        }
    }

    private Random random = new Random(System.currentTimeMillis());

    /**
     * Both durations are in milliseconds, so an item takes 10 to 20 seconds to cross the view.
     */
    private int maxDuration = 20000;//最大动画时间
    private int minDuration = 10000;//最小动画时间

    /**
     * These sizes are in sp, the default unit of TextView.setTextSize.
     */
    private int maxTextSize = 30;
    private int minTextSize = 16;

    /**
     * The view's height is split into this many equal lanes, numbered 0 to lineCount - 1.
     */
    private int lineCount = 10;//显示多少行
    private int viewHeight = 0;
    private int lineHeight = 0;
    private int scrollOffset = 0;

    /**
     * items is the full list of texts; pendingItems is the queue that showNextBarrage takes from,
     * and it is refilled from items when it runs out.
     */
    private List<BarrageItem2> items = new ArrayList<>();
    private List<BarrageItem2> pendingItems = new ArrayList<>();

    /**
     * Lanes that hold a moving item are never picked again by showNextBarrage; freeLines lists
     * every lane index.
     */
    List<Integer> usedLines = new ArrayList<>();//已经使用过的行
    private List<Integer> freeLines = new ArrayList<>();//准备行队列

    public static interface OnBarrageClickListener {
        void onBarrageClick(String text, String link);
    }

    OnBarrageClickListener listener = null;

    public void setOnClickActionListener(OnBarrageClickListener listener) {
        this.listener = listener;
    }

    public static class BarrageItem2 {
        public String text;
        public String link;

        public BarrageItem2(String text, String link) {
            this.text = text;
            this.link = link;
        }

        public BarrageItem2(String text) {
            this.text = text;
        }

        /**
         * link is compared only when both items have one; otherwise only text counts, so ("a",
         * "x") equals ("a", null).
         */
        @Override
        public boolean equals(Object o) {
            if (o == null)
                return false;
            BarrageItem2 item = (BarrageItem2) o;
            if (link != null && item.link != null) {
                return text.equals(item.text) && link.equals(item.link);
            } else {
                return text.equals(item.text);
            }
        }
    }


    /**
     * Per-item display state: the view, its item, the text width in pixels, the lane, the
     * animation duration and the top offset of the lane.
     */
    public static class BarrageHolder {
        public TextView view;
        public BarrageItem2 item;
        public int width = 0;
        public int lineIndex;
        public int duration;
        public int topMargin;
    }

    public BarrageView(Context context) {
        this(context, null);
    }

    private void initLines() {
        for (int i = 0; i < lineCount; i++) {
            freeLines.add(i);
        }
    }

    private int startLine = 1;
    private int lineStep = 1;

    /**
     * Measures the bounding height of the first item's text at the largest text size, using the
     * TextView's own paint.
     */
    private int getLineHeight() {
        BarrageHolder holder = new BarrageHolder();
        BarrageItem2 item = items.get(0);
        holder.view = new TextView(context);
        holder.view.setText(item.text);
        holder.view.setTextSize(maxTextSize);
        Rect bounds = new Rect();
        TextPaint textPaint = holder.view.getPaint();
        textPaint.getTextBounds(item.text, 0, item.text.length(), bounds);
        return bounds.height();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // GONE stops the tick chain. VISIBLE first removes pending ticks and then starts one, so
        // two chains never run together. INVISIBLE leaves the chain running.
        if (visibility == GONE) {
            handler.removeMessages(0);
        } else if (visibility == VISIBLE) {
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void showNextBarrage() {
        BarrageHolder holder = new BarrageHolder();
        if (items.size() == 0)
            return;
        if (pendingItems.size() == 0) {
            pendingItems = new ArrayList<BarrageItem2>(items);
        }
        BarrageItem2 item = pendingItems.remove(0);
        if (item == null)
            return;
        //calc text size
        double textSize = (int) (minTextSize + ((maxTextSize - minTextSize) * (Math.random())));
        holder.view = new TextView(context);
        holder.view.setSingleLine(true);
        holder.item = item;
        holder.view.setText(item.text);
        holder.view.setTextSize((float) (textSize));
        if (item.link != null) {
            // setFlags replaces every paint flag with underline only, so anti-aliasing is turned
            // back on in the next step.
            holder.view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);// 下划线
            holder.view.getPaint().setAntiAlias(true);// 抗锯齿
            holder.view.setBackgroundResource(R.drawable.border_yellow_round);
        }
        holder.view.setTextColor(
                Color.rgb(
                        random.nextInt(256),
                        random.nextInt(256),
                        random.nextInt(256)
                ));
        holder.width = (int) measureTextWidth(holder, item.text, (float) (textSize));
        //calc speed duration
        holder.duration = (int) (minDuration + ((maxDuration - minDuration) * (Math.random())));
        //calc line
        if (lineHeight == 0) {
            viewHeight = this.getMeasuredHeight();
            if (viewHeight < 100)
                return;
            lineHeight = viewHeight / lineCount;
        }
        List<Integer> copy = new ArrayList<>(freeLines);
        copy.removeAll(usedLines);
        // When every lane is busy, nothing is shown. The item taken from the queue is then not
        // added back, so it is skipped until the queue refills.
        if (copy.size() == 0)
            return;
        int lineIndex = copy.get(random.nextInt(copy.size()));
        holder.topMargin = lineHeight * lineIndex;
        holder.lineIndex = lineIndex;
        addBarrageView(holder);
        // The shown item goes to the back of the queue, so every text comes around again before
        // any repeats.
        pendingItems.add(holder.item);
        usedLines.add(lineIndex);
    }

    public void clear() {
        items.clear();
        pendingItems.clear();
        int childCount = getChildCount();
        // Each pass removes child 0, because removing a view shifts the rest down; the count taken
        // beforehand limits the loop.
        for (int i = 0; i < childCount; i++) {
            View v = getChildAt(0);
            if (v != null) {
                v.clearAnimation();
                removeView(v);
            }
        }
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLines();
    }

    /**
     * A new item enters the rotation when pendingItems next refills from items.
     */
    public void addItem(BarrageItem2 item) {
        items.add(item);
        invalidate();
    }

    private void addBarrageView(BarrageHolder holder) {
        // The start position is the view's width minus its left padding, so new items begin at the
        // right edge.
        int screenWidth = this.getRight() - this.getLeft() - this.getPaddingLeft();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(holder.width, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        lp.topMargin = holder.topMargin;
        this.addView(holder.view, lp);
        holder.view.setOnClickListener(new BarrageClickListener(this, holder));
        startAnimation(holder, screenWidth);
    }

    /**
     * The sp size is turned into pixels the same way TextView does it, so the width fits the text
     * and can be used for the layout params.
     */
    public float measureTextWidth(BarrageHolder holder, String text, float txtSize) {
        TextPaint paint = new TextPaint();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, txtSize,
                this.context.getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    private void startAnimation(BarrageHolder holder, int screenWidth) {
        // Moving from screenWidth to -width carries the view fully off the left edge. Because the
        // interpolator is linear, speed is (screenWidth + width) / duration; for example (1000 +
        // 200) / 12000 gives 0.1 px per ms.
        ObjectAnimator toRightAnim = ObjectAnimator.ofFloat(holder.view, "translationX", new float[]{
                screenWidth,
                -holder.width
        });
        toRightAnim.setDuration(holder.duration);
        toRightAnim.setInterpolator(new LinearInterpolator());
        toRightAnim.start();
        toRightAnim.addListener(new BarrageAnimatorListener(this, holder));
    }
}
