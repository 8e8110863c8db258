/*
 * Turns touch gestures into one pixel offset and draws the adapter's rows relative to it. Drags
 * move the offset directly through setOffset, and flings start the Scroller. computeScroll feeds
 * the scroller's Y back into setOffset, and when it finishes, settle either snaps to the nearest
 * row or, once aligned, reports the row to the listener. In cyclic mode the offset is unbounded
 * and row indices go through wrap; otherwise the offset is clamped to 0..maxOffset.
 * getCurrentItem, settle and onDraw all derive rows from offset / itemHeight, so offset must stay
 * a multiple of itemHeight at rest.
 */
package com.evtemex.aipai.view.pickerview.lib;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.evtemex.aipai.R;
import com.evtemex.aipai.view.pickerview.adapter.WheelAdapter;
import com.evtemex.aipai.view.pickerview.model.IPickerViewData;
import com.evtemex.aipai.view.pickerview.view.OnItemSelectedListener;

/**
 * A wheel of the adapter's items with the selected one in the centre between two divider lines.
 * A drag or fling turns it, and it always comes to rest on an item. Text size and colours come from
 * the pickerview attributes.
 */
public class WheelView extends View {
    /**
     * Sets both the measured height and the band of rows drawn around the centre.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    private boolean cyclic = true;
    private int gravity = Gravity.CENTER;
    private String label;
    private final Paint paintOuter, paintCenter, paintDivider;
    /**
     * Derived from the text size in the constructor, so every row has the same height and the
     * offset maths needs no per-row sizes.
     */
    private final int itemHeight, textPadding;
    /** Scroll position in pixels: item i is in the centre at i * itemHeight. */
    private int offset;
    /**
     * Runs both flings and the 200 ms snap in settle; its Y coordinate is the offset.
     */
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = getResources();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pickerview);
        int textSize = a.getDimensionPixelSize(R.styleable.pickerview_pickerview_textSize,
                res.getDimensionPixelSize(R.dimen.pickerview_textsize));
        paintOuter = newPaint(textSize, a.getColor(R.styleable.pickerview_pickerview_textColorOut,
                res.getColor(R.color.pickerview_wheelview_textcolor_out)));
        paintCenter = newPaint(textSize, a.getColor(R.styleable.pickerview_pickerview_textColorCenter,
                res.getColor(R.color.pickerview_wheelview_textcolor_center)));
        paintDivider = newPaint(textSize, a.getColor(R.styleable.pickerview_pickerview_dividerColor,
                res.getColor(R.color.pickerview_wheelview_textcolor_divider)));
        a.recycle();
        // With a 40 px text size, a row is 80 px high and the text padding is 20 px.
        itemHeight = textSize * 2;
        textPadding = textSize / 2;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling or snap so the finger takes over from the current offset.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old finger position minus the new one, so moving the finger up
                // makes it positive and brings later rows to the centre.
                setOffset((int) (offset + distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated so a flick up moves the offset forward, as a drag does. A
                // non-cyclic fling is bounded to the first and last rows.
                scroller.fling(0, offset, 0, (int) -velocityY, 0, 0,
                        cyclic ? Integer.MIN_VALUE / 2 : 0, cyclic ? Integer.MAX_VALUE / 2 : maxOffset());
                // Starts the redraw cycle in which computeScroll advances the fling.
                invalidate();
                return true;
            }
        });
    }

    private static Paint newPaint(int textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        return paint;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shorter list could leave the offset past the new last row. A cyclic wheel keeps its
        // offset because wrap maps it onto the new count.
        if (!cyclic) {
            offset = Math.min(offset, maxOffset());
        }
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Horizontal placement of the text: Gravity.CENTER, LEFT or RIGHT. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
    }

    /** Text drawn after the selected item, such as a unit. */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /** Called when the wheel comes to rest after a touch. */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setCurrentItem(int currentItem) {
        scroller.forceFinished(true);
        // Jumps without animation or a listener call, and without clamping; getCurrentItem clamps
        // when it reports.
        offset = currentItem * itemHeight;
        invalidate();
    }

    /** The item in the centre; with no items yet, the position last set. */
    public int getCurrentItem() {
        // Rounds to the nearest row: an offset of 130 with 80 px rows gives 1.625, so row 2.
        int index = Math.round(offset / (float) itemHeight);
        int count = count();
        if (count == 0) {
            // The raw index lets a position set before the adapter arrives survive until then.
            return index;
        }
        // A cyclic wheel at position -1 with 5 items reports 4; a non-cyclic one reports 0.
        return cyclic ? wrap(index, count) : Math.max(0, Math.min(index, count - 1));
    }

    /** Position i of an endless wheel as an index into count items. */
    private static int wrap(int i, int count) {
        // Java's % keeps the sign: -1 % 5 is -1, plus 5 is 4, and % 5 gives 4. The second % brings
        // positive results back into range: 7 gives 2 + 5 = 7, then 2.
        return (i % count + count) % count;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int maxOffset() {
        // Zero for one item or none; 5 items with 80 px rows give 320.
        return Math.max(0, count() - 1) * itemHeight;
    }

    private void setOffset(int value) {
        // Every drag and scroller step passes through here, so a non-cyclic wheel never moves past
        // its ends.
        offset = cyclic ? value : Math.max(0, Math.min(value, maxOffset()));
        invalidate();
    }

    /** Scrolls to the nearest item, or reports the item when already there. */
    private void settle() {
        // Offset 130 with 80 px rows rounds to 160.
        int target = Math.round(offset / (float) itemHeight) * itemHeight;
        if (!cyclic) {
            target = Math.max(0, Math.min(target, maxOffset()));
        }
        // The listener fires only when already aligned. After a snap, computeScroll calls settle
        // again, and then target equals offset, so one selection is reported per rest.
        if (target == offset) {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getCurrentItem());
            }
            return;
        }
        scroller.startScroll(0, offset, 0, target - offset, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Returns false when no fling or snap is running. While one runs, setOffset's invalidate
        // keeps frames, and so these calls, coming.
        if (scroller.computeScrollOffset()) {
            setOffset(scroller.getCurrY());
            // The end of a fling leads into a snap, and the end of a snap into the listener call.
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // The detector sees every event first. It consumes the up event of a fling, which the
        // scroller then finishes; a plain drag or tap ends here and snaps at once.
        if (!gestureDetector.onTouchEvent(event)
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        // Claims the whole gesture so the moves keep arriving.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height (400 px with 80 px rows), but resolveSize keeps within the
        // parent's limit.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The dividers frame the centre row and are drawn even with no items.
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2f, bottom = centerY + itemHeight / 2f;
        canvas.drawLine(0, top, getWidth(), top, paintDivider);
        canvas.drawLine(0, bottom, getWidth(), bottom, paintDivider);
        int count = count();
        if (count == 0) {
            return;
        }
        // Starts two rows above the centre row plus a spare, and the loop covers VISIBLE_ITEMS + 3
        // rows so partly scrolled rows at both edges are drawn. Offset 130 with 80 px rows gives
        // floor 1, first -2, rows -2..4.
        int first = (int) Math.floor(offset / (float) itemHeight) - VISIBLE_ITEMS / 2 - 1;
        for (int i = first; i <= first + VISIBLE_ITEMS + 2; i++) {
            int index = cyclic ? wrap(i, count) : i;
            if (index < 0 || index >= count) {
                continue;
            }
            // Row 2 at offset 130 with a 200 px centre sits at 200 + 160 - 130 = 230.
            float y = centerY + i * itemHeight - offset;
            // At 30 px from the centre, against a half row of 40, that row takes the centre
            // colour.
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            Paint paint = selected ? paintCenter : paintOuter;
            Object item = adapter.getItem(index);
            // Items of IPickerViewData supply their own text; others use String.valueOf.
            String text = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText()
                    : String.valueOf(item);
            float width = paint.measureText(text);
            // Any gravity other than LEFT or RIGHT centres the text.
            float x = gravity == Gravity.LEFT ? textPadding
                    : gravity == Gravity.RIGHT ? getWidth() - width - textPadding : (getWidth() - width) / 2f;
            // ascent is negative and descent positive, so subtracting their average puts the
            // text's vertical middle on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(text, x, baseline, paint);
            if (selected && label != null) {
                // The label follows the selected text after half the padding and uses the centre
                // paint.
                canvas.drawText(label, x + width + textPadding / 2f, baseline, paint);
            }
        }
    }
}
