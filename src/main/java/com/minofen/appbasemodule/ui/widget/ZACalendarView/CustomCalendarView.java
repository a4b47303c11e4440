/*
 * A ViewGroup that lays out a seven-column month grid. Children 0 to 6 are weekday header labels,
 * and the rest are day cells from a BaseCalendarAdapter, shifted across by the weekday offset of
 * the month's first day. refreshViews rebuilds the children and reuses views cached per adapter
 * row. onMeasure finds the largest cells and the row count, onLayout places each child, and
 * dispatchDraw paints dots and icons in the gap below each row. Spacing, text size and colours are
 * static fields shared by all instances and are read from wherever they were last set.
 */
package com.minofen.appbasemodule.ui.widget.ZACalendarView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 自定义日历 View
 */
public class CustomCalendarView extends ViewGroup {
    /**
     * Header labels in column order: entry i is shown in column i.
     */
    private String[] weekDayNames = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    /**
     * Read in init when the header labels are built, so it must be set before the view is
     * constructed; MyCalendarPackingView sets it before inflating.
     */
    public static float dayTextSize = 0;        //字体大小
    /**
     * Reset to 12dp by every init; one column pitch is maxCellWidth + columnSpacing.
     */
    private static float columnSpacing = 0;     //日期间隔
    /**
     * Vertical gap between day rows; dots and icons are centred inside this gap.
     */
    public static float rowSpacing = 0;         //行间隔
    public static float headerTopMargin;        //文字头部顶端和日历间隔
    /**
     * Only added into the measured height in onMeasure.
     */
    public static float headerBottomMargin;     //文字头部底部和日历间隔
    public static int weekTextColor = Color.WHITE;      //文字颜色
    private Paint paint;                        //打点画笔
    private BaseCalendarAdapter adapter;        //数据适配器
    /**
     * Widest child seen, headers included; with an EXACTLY width it is instead set so that seven
     * pitches fill the width.
     */
    private float maxCellWidth = 0;             // 最大格子宽度
    /**
     * Tallest day cell seen; the seven header children are excluded.
     */
    private float maxCellHeight = 0;            // 非表头最大格子高度

    /**
     * -1 means unset; while year or month is unset the first-day offset stays 0.
     */
    private int year = -1;      //年
    private int month = -1;     //月
    private Context context;
    private boolean showDots = true;
    /**
     * True while refreshViews rebuilds children, which suppresses dot and icon drawing.
     */
    private boolean updating = true;
    /**
     * Views returned by getView, one list per adapter row at index row - 1, passed back as
     * convertView on later refreshes.
     */
    private ArrayList<ArrayList<View>> rowViews = new ArrayList<ArrayList<View>>();
    /**
     * Per row, how many cached views have been handed out during the current refresh.
     */
    private ArrayList<Integer> rowCounts = new ArrayList<Integer>();

    /**
     * Decoded icon bitmaps keyed by resource id, filled lazily in dispatchDraw.
     */
    private HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>(); // 本地Bitmap缓存
    CalendarViewObserver calendarObserver;

    public class CalendarViewObserver extends CalendarDataObserver {

    }

    /**
     * Created once in init and re-added as children 0 to 6 on every refresh; measure, layout and
     * draw all treat those indices as the header.
     */
    private View[] weekLabels;
    /**
     * One WRAP_CONTENT params object shared by all children.
     */
    ViewGroup.LayoutParams cellLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * This becomes 1 once the per-row view lists are built from the first adapter's row count. The
     * lists are enlarged later when an adapter needs more rows.
     */
    int rowsInitialized = 0;

    public CustomCalendarView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF25BD59);

        // Colour and size are copied from the static fields at this moment, so later changes to
        // them do not reach existing labels.
        weekLabels = new View[7];
        for (int i = 0; i < 7; i++) {
            TextView view = new TextView(this.context);
            view.setText(weekDayNames[i]);
            view.setTextColor(weekTextColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayTextSize);
            weekLabels[i] = view;
        }
        // A shared static, recomputed from this instance's display density whenever a calendar is
        // created.
        columnSpacing = MyCalendarPackingView.dpToPx(this.context, 12);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Children must be measured first so the maxima below can read their sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);

            // Index > 6 skips the headers for height. Both maxima are compared against previous
            // values, so sizes from earlier passes carry over.
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            //获取最宽的格子和最高的格子,要注意转换下
            if (i > 6 && maxCellHeight < h) {
                maxCellHeight = h;
            }
            if (maxCellWidth < w) {
                maxCellWidth = w;
            }
        }

        int height = 0;

        int dayOffset = 0;
        // A DateUtil result of 0 becomes 7. The first day cell lands in column (dayOffset + 6) %
        // 7, so offset 1 gives column 0 and offset 7 gives column 6.
        if (year != -1 && month != -1) {
            dayOffset = DateUtil.getFirstDayOfWeek(year, month);
            if (dayOffset == 0) dayOffset = 7;
        }

        int rows = 0;

        // rows counts every day row except the last, whose height is added separately. For 31 days
        // at offset 1, childCount is 38 and 38 % 7 = 3, so rows = 38 / 7 - 1 = 4. An exact
        // multiple subtracts 2 instead: 28 days give 35 / 7 - 2 = 3.
        if ((childCount + dayOffset - 1) % 7 == 0) {
            rows = (childCount + dayOffset - 1) / 7 - 2;
        } else {
            rows = (childCount + dayOffset - 1) / 7 - 1;
        }

        // With no day cells a fixed 30dp row height is used and rows is raised by 6. For example,
        // 7 header children at offset 1 give 7 / 7 - 2 + 6 = 5 rows, so the height is 5 × 30dp.
        if (childCount == 0 || childCount == 7) {
            rows = rows + 6;
            //默认高度
            maxCellHeight = MyCalendarPackingView.dpToPx(context, 30);
            height = (int) maxCellHeight * rows;
        } else {
            // 行高 * 行数 + 表头高度 + 上下边距
            height = (int) (maxCellHeight + rowSpacing) * rows + getChildAt(0).getMeasuredHeight() +
                    (int) headerTopMargin + (int) headerBottomMargin;

            // dayn is 1 to 7. For offset 1 and 31 items it is 31 % 7 = 3, the days 29 to 31.
            int dayn = (dayOffset + adapter.getItemCount() - 1) % 7;
            if (dayn == 0) dayn = 7;

            int itemCount = adapter.getItemCount();
            int top = 0;
            // The tallest of the dayn children, counting back from child index itemCount - 1, is
            // used as the last row's height.
            for (int i = 0; i < dayn; i++) {
                View v = getChildAt(itemCount - 1 - i);
                if (top < v.getMeasuredHeight()) {
                    top = v.getMeasuredHeight();
                }
            }
            //最后一行高度最高的那个 Item 的高度
            height += top;

            //获取底部最后一行是否包含任务打点
            if (adapter != null && adapter.hasItemMarks()) {
                // If any of the last dayn adapter items has an icon, one more rowSpacing is added,
                // because dispatchDraw centres icons in the gap below a row.
                for (int i = 0; i < dayn; i++) {
                    CalendarItem item = adapter.getItem(itemCount - 1 - i);
                    if (item.iconRes != -1) {
                        height += (int) rowSpacing;
                        break;
                    }
                }
            }
        }

        // Natural width is seven pitches, computed before maxCellWidth is changed below.
        int width = (int) ((maxCellWidth + columnSpacing) * 7);
        if (widthMode == MeasureSpec.EXACTLY) {
            // With an exact width the pitch becomes widthSize / 7. For 1080px and 36px spacing,
            // maxCellWidth is about 118.3 and the pitch about 154.3; onLayout and dispatchDraw use
            // these values.
            maxCellWidth = (float) widthSize / 7 - columnSpacing;
        }

        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width, heightMode == MeasureSpec.EXACTLY ? heightSize : height);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = getChildCount();

        int dayOffset = 0;
        if (year != -1 && month != -1) {
            dayOffset = DateUtil.getFirstDayOfWeek(year, month);
            if (dayOffset == 0) dayOffset = 7;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            //这里一起处理非表头与表头的偏移量值
            float offSet = ((maxCellWidth + columnSpacing) - width) / 2;

            int l;
            int t;
            int r;
            int b;

            //设计表头
            if (i < 7) {
                // Headers sit at the top in column i, centred in their pitch by offSet.
                l = (int) (offSet + (maxCellWidth + columnSpacing) * (i % 7));
                t = 0;
                r = l + width;
                b = t + height;
            } else {//设计内容
                //如果是每个月头1号不是周1的话,通过dayoffset来控制偏移
                float ml = (maxCellWidth + columnSpacing) * ((i + dayOffset - 1) % 7) + offSet;
                // Day child i goes to column (i + dayOffset - 1) % 7 and row (i + dayOffset - 1) /
                // 7 - 1, below the header and headerTopMargin, centred vertically within
                // maxCellHeight. Child 9 at offset 1 lands in column 2, row 0.
                float mt = getChildAt(0).getMeasuredHeight() + headerTopMargin + (maxCellHeight - height) / 2 + ((maxCellHeight + rowSpacing) * ((i + dayOffset - 1) / 7 - 1));
                l = (int) ml;
                t = (int) mt;
                r = l + width;
                b = t + height;
            }

            child.layout(l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so dots and icons appear on top of them.
        super.dispatchDraw(canvas);
        // 画圆点
        if (showDots && !updating && adapter != null) {
            // Adapter item i is child i + 7, so column (dayOffset + i - 1) % 7 and row (dayOffset
            // + i - 1) / 7 match onLayout.
            final int count = adapter.getItemCount();
            int dayOffset = 0;
            if (year != -1 && month != -1) {
                dayOffset = DateUtil.getFirstDayOfWeek(year, month);
                if (dayOffset == 0) dayOffset = 7;
            }

            //--Draw Circle here--
            for (int i = 0; i < count; i++) {
                CalendarItem item = adapter.getItem(i);
                if (item == null) {
                    // A null item stops drawing with IllegalArgumentException.
                    throw new IllegalArgumentException("The getItem is null.");
                }
                // No dots for item 0 or for items in column 0.
                if (i != 0 && item.hasDot) {
                    if ((dayOffset + i - 1) % 7 != 0) {
                        //画两个点
                        float x = (maxCellWidth + columnSpacing) * ((dayOffset - 1 + i) % 7) - (maxCellWidth + columnSpacing) / 2;
                        // The centre of the rowSpacing gap under the item's row: header height +
                        // headerTopMargin + (row + 1) × (maxCellHeight + rowSpacing) - rowSpacing
                        // / 2.
                        float y = (maxCellHeight + rowSpacing) * ((dayOffset + i - 1) / 7 + 1) + getChildAt(0).getMeasuredHeight() + headerTopMargin - rowSpacing / 2;
                        // Two dots of radius 3px. x starts half a pitch left of the column's left
                        // edge and moves a third of a pitch before each dot, giving pitch ×
                        // (column - 1/6) and pitch × (column + 1/6).
                        int loop = 2;
                        while (loop > 0) {
                            x = x + (maxCellWidth + columnSpacing) / 3;
                            canvas.drawCircle(x, y, 3, paint);
                            loop--;
                        }
                    }
                }

                //--Draw Icon here--
                if (item.iconRes != -1) {
                    // Each resource id is decoded on first use and then reused from bitmapCache on
                    // later frames.
                    Bitmap bitmap = bitmapCache.get(item.iconRes);
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(getResources(), item.iconRes);
                        bitmapCache.put(item.iconRes, bitmap);
                    }
                    // Icon centred on the column's middle and on the same gap line as the dots.
                    float x = (maxCellWidth + columnSpacing) * ((dayOffset + i - 1) % 7) + (maxCellWidth + columnSpacing) / 2;
                    float y = (maxCellHeight + rowSpacing) * ((dayOffset + i - 1) / 7 + 1) + getChildAt(0).getMeasuredHeight() + headerTopMargin - rowSpacing / 2;
                    canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2.0f, y - bitmap.getHeight() / 2.0f, paint);
                }
            }
        }
    }

    public void setAdapter(BaseCalendarAdapter adapter) {
        // Old views and the old observer are dropped whenever an existing adapter is replaced.
        // Each non-null adapter gets a new observer.
        if (this.adapter != null && calendarObserver != null) {
            removeAllViews();
            this.adapter.unregisterDataObserver(calendarObserver);
        }
        this.adapter = adapter;
        if (this.adapter != null) {
            calendarObserver = new CalendarViewObserver();
            this.adapter.registerDataObserver(calendarObserver);
            refreshViews();
        }
    }

    private void refreshViews() {
        if (adapter != null) {
            // Drawing of marks stays off until the rebuild below finishes.
            updating = true;
            removeAllViews();
            showDots = adapter.hasItemMarks();
            for (int i = 0; i < 7; i++) {
                // preventRequestLayout is true, so no layout is requested per child; the single
                // requestLayout at the end covers them all.
                addViewInLayout(weekLabels[i], -1, cellLayoutParams,
                        true);
            }
            // Row lists are built on first use or grown when the adapter reports more rows. They
            // are never shrunk, so caches from a larger earlier adapter remain.
            if (rowsInitialized == 0 || rowViews.size() < adapter.getRowCount()) {
                initRowLists();
                rowsInitialized = 1;
            }
            final int rows = adapter.getRowCount();
            // Resetting the cursors makes the k-th item of a row reuse the k-th cached view of
            // that row; for example, the second item in row 1 gets rowViews[0][1].
            for (int i = 0; i < rows; i++) {
                rowCounts.set(i, 0);
            }

            //根据 adapter 里拿到详细数据
            int count = adapter.getItemCount();
            for (int i = 0; i < count; i++) {
                // Rows are 1-based and must stay within the adapter's row count.
                int row = adapter.getRow(i);
                View convertView = null;
                int index = rowCounts.get(row - 1);
                View cachedView = findCachedView(index, row);
                if (cachedView == null) {
                    // With no cached view at this cursor, the new view is appended to the row's
                    // cache and passed back as convertView on the next refresh.
                    convertView = adapter.getView(i, null, adapter.getRow(i));
                    rowViews.get(row - 1).add(convertView);
                    index++;
                    rowCounts.set(row - 1, index);
                } else {
                    // Only views created on the null path are cached; if the adapter returns a
                    // different view here, the cache keeps cachedView.
                    convertView = adapter.getView(i, cachedView, adapter.getRow(i));
                    index++;
                    rowCounts.set(row - 1, index);
                }
                addViewInLayout(convertView, -1, cellLayoutParams, true);
            }

            //Not allow to mark future
            if (showDots) {
                // Dots are hidden for months later than DateUtil's current year and month.
                if (year > DateUtil.getCurrentYear()) {
                    showDots = false;
                } else if (year == DateUtil.getCurrentYear() && DateUtil.getCurrentMonth() < month) {
                    showDots = false;
                }
            }
            updating = false;
            requestLayout();
        }
    }

    /**
     * Returns the cached view at the row's cursor, or null when the cursor is past the list or the
     * slot is null.
     */
    private View findCachedView(int index, int row) {
        View view = null;
        ArrayList<View> cachedViews = rowViews.get(row - 1);
        if (index >= cachedViews.size()) {
            return null;
        }
        view = cachedViews.get(index);
        if (view != null) {
            return view;
        }
        return null;
    }

    /**
     * Appends empty lists and zero counters from the current size up to getRowCount.
     */
    private void initRowLists() {
        int rows = adapter.getRowCount();
        for (int i = rowViews.size(); i < rows; i++) {
            ArrayList<View> list = new ArrayList<View>();
            rowViews.add(list);
            rowCounts.add(0);
        }
    }


    /**
     * setYear and setMouth only store the value, so the offset changes at the next measure, layout
     * or draw.
     */
    public void setYear(int year) {
        this.year = year;
    }

    public void setMouth(int mouth) {
        this.month = mouth;
    }


}
