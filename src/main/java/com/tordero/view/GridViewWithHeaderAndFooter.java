/*
 * Wraps the given adapter in HeaderFooterAdapter, which lays cells out as header rows, then item
 * cells, then footer rows, each header or footer spanning columns() cells. The wrapper, the click
 * listener and the scroll helper all compute positions from columns() and the header count.
 * Because of that, changing headers, footers or the column count notifies the wrapper so the grid
 * is rebuilt. Placeholder cells rely on the row's first cell having been fetched through getView
 * before them.
 */
package com.tordero.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with full-width header rows above its items and footer rows below them. Each header
 * or footer takes a whole row of cells: the first cell holds it stretched over the grid's width,
 * the others are invisible place holders of the same height. Item click listeners get the
 * position in the adapter set, header cells not counted.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    /**
     * The column count last given to setNumColumns. It is 0 until then, and columns() asks the
     * GridView instead.
     */
    private int numColumns;
    private HeaderFooterAdapter wrapper;

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        // The wrapper reads the header list on each count and view request, so a notify is enough
        // to show a header added later.
        headers.add(fullWidth(view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        footers.add(fullWidth(view));
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private View fullWidth(View view) {
        FrameLayout container = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // The container takes exactly the grid's content width, whatever width the cell's
                // spec allows, so the header spans every column.
                int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                        - GridViewWithHeaderAndFooter.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            }
        };
        container.addView(view);
        return container;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The grid keeps the wrapper as its adapter, while the caller's adapter stays inside the
        // wrapper.
        wrapper = adapter == null ? null : new HeaderFooterAdapter(adapter);
        super.setAdapter(wrapper);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Stored so columns() sees the requested count at once, since GridView.getNumColumns
        // reports the count determined at layout.
        this.numColumns = numColumns;
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on header cells are dropped. With 2 headers and 3 columns, grid position 7
                // reaches the listener as 1.
                if (position >= headers.size() * columns()) {
                    listener.onItemClick(parent, view, position - headers.size() * columns(), id);
                }
            }
        });
    }

    private int columns() {
        int columns = numColumns > 0 ? numColumns : getNumColumns();
        // A non-positive count, as with auto-fit before layout, falls back to 1, so the divisions
        // and modulos elsewhere have a positive divisor.
        return columns > 0 ? columns : 1;
    }

    /**
     * How far the grid is scrolled, in pixels: the rows above the first visible one (headers at
     * their own height, item rows at the first visible cell's height) plus that cell's hidden
     * part.
     */
    public int getGVScrollY() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        // Starts from how far the first visible cell sits above the top padding.
        int scrollY = getPaddingTop() - first.getTop();
        int rows = getFirstVisiblePosition() / columns();
        for (int row = 0; row < rows; row++) {
            // Example: 3 columns, one 200 px header, 150 px cells, spacing 10 and first visible
            // position 7 give 2 rows, adding 210 and then 160.
            scrollY += (row < headers.size() ? headers.get(row).getHeight() : first.getHeight()) + getVerticalSpacing();
        }
        return scrollY;
    }

    private class HeaderFooterAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        /**
         * The last row-start cell handed out, whether header, footer or item; that row's
         * placeholders take their height from it.
         */
        private View rowFirstView;

        HeaderFooterAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Changes in the caller's adapter are relayed to the grid through this wrapper's own
            // observers.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        /** Items, with the last row filled up so that footers start on a row of their own. */
        private int itemCells() {
            int count = adapter.getCount();
            // With footers, 7 items in 3 columns count as 9 cells, so the first footer begins a
            // row; without footers the count stays 7.
            return footers.isEmpty() ? count : (count + columns() - 1) / columns() * columns();
        }

        private int itemIndex(int position) {
            int index = position - headerCells();
            // -1 marks header cells, filler cells after the last item and footer cells.
            return index >= 0 && index < adapter.getCount() ? index : -1;
        }

        @Override
        public int getCount() {
            return headerCells() + itemCells() + footers.size() * columns();
        }

        @Override
        public Object getItem(int position) {
            int index = itemIndex(position);
            return index < 0 ? null : adapter.getItem(index);
        }

        @Override
        public long getItemId(int position) {
            int index = itemIndex(position);
            return index < 0 ? -1 : adapter.getItemId(index);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header, footer and filler cells report disabled through isEnabled, so not all items
            // are enabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = itemIndex(position);
            return index >= 0 && adapter.isEnabled(index);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int index = itemIndex(position);
            // IGNORE_ITEM_VIEW_TYPE keeps header, footer and placeholder views out of the
            // GridView's recycler, so they are not passed back as convertView for items.
            return index < 0 ? IGNORE_ITEM_VIEW_TYPE : adapter.getItemViewType(index);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int columns = columns();
            int index = itemIndex(position);
            View view;
            if (index >= 0) {
                view = adapter.getView(index, convertView, parent);
            } else if (position % columns != 0) {
                // A filler cell after the last item also has index -1 and is not a row start, so
                // it becomes a placeholder like the non-first cells of header and footer rows.
                view = placeholder(rowFirstView);
            } else if (position < headerCells()) {
                view = headers.get(position / columns);
            } else {
                // Example: with 1 header, 3 columns and 9 item cells, position 12 maps to footer
                // (12 - 3 - 9) / 3 = 0.
                view = footers.get((position - headerCells() - itemCells()) / columns);
            }
            if (position % columns == 0) {
                rowFirstView = view;
            }
            return view;
        }

        /** An invisible cell as high as the first cell of its row, measured just before it. */
        private View placeholder(final View rowFirst) {
            View view = new View(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    int height = rowFirst == null ? 0 : rowFirst.getMeasuredHeight();
                    // Measured at exactly the first cell's height, or 0 if no first cell has been
                    // recorded.
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }
            };
            view.setVisibility(INVISIBLE);
            return view;
        }
    }
}
