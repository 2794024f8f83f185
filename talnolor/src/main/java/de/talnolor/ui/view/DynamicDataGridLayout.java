package de.talnolor.ui.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import de.talnolor.android.R;
import de.talnolor.data.GridCell;
import de.talnolor.data.SparseGrid;

import java.util.HashMap;

/**
 * GridLayout showing a SparseGrid with one TextView per non-null cell; the grid's width and height
 * set the column and row counts.
 */
public class DynamicDataGridLayout extends GridLayout {

    private SparseGrid dataGrid;
    private HashMap<Integer, Integer> columnLayouts = new HashMap<Integer, Integer>();

    public DynamicDataGridLayout(Context context) {
        super(context);
    }

    public DynamicDataGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicDataGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Specifies a layout for all data that is placed into a specified column.
     * The root of the layout must be a TextView with the id "@id/text" - this text-view will be filled with
     * the data from the corresponding {@link de.talnolor.data.GridCell}. Otherwise a plain TextView is used.
     *
     * @param column         the column index to specify the layout for
     * @param layoutResource the resource id of the layout to use
     */
    public void setLayoutForColumn(int column, int layoutResource) {
        columnLayouts.put(column, layoutResource);
    }

    /**
     * Defines the data that should be contained in the grid.
     *
     * @param data a SparseGrid object containing {@link de.talnolor.data.GridCell} elements
     */
    public void setDataGrid(SparseGrid data) {
        dataGrid = data;
        populate();
    }

    private void populate() {
        // Every call rebuilds from scratch, and a null grid leaves the layout empty.
        removeAllViews();
        if (dataGrid != null) {
            setColumnCount(dataGrid.getWidth());
            setRowCount(dataGrid.getHeight());
            for (int y = 0; y < dataGrid.getHeight(); y++) {
                for (int x = 0; x < dataGrid.getWidth(); x++) {
                    GridCell cell = dataGrid.getCell(x, y);
                    if (cell != null) {
                        TextView textView = createCellView(x, cell);
                        textView.setText(cell.getText());
                        int drawable = cell.getDrawableResource();
                        // A drawable of 0 means none; otherwise it is drawn above the text.
                        if (drawable != 0) {
                            textView.setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
                        }
                        float weight = cell.getWeight();
                        int columnSpan = cell.getColumnSpan();
                        LayoutParams lParams;
                        // A positive weight takes precedence, and the cell then spans one column
                        // whatever its column span says.
                        if (weight > 0) {
                            lParams = new LayoutParams(GridLayout.spec(y), GridLayout.spec(x, weight));
                        } else {
                            lParams = new LayoutParams(GridLayout.spec(y), GridLayout.spec(x, columnSpan));
                        }
                        lParams.setGravity(Gravity.FILL);
                        // Width 0 applies to cells spanning several columns and to unweighted
                        // cells in the last column, so their size comes from the grid and FILL
                        // gravity.
                        if (columnSpan > 1 || (weight <= 0 && x == dataGrid.getWidth() - 1)) {
                            lParams.width = 0;
                        }
                        textView.setLayoutParams(lParams);
                        this.addView(textView);
                    }
                }
            }
        }
    }

    private TextView createCellView(int x, GridCell cell) {
        TextView textView = null;
        // A layout set on the cell wins over the layout set for its column.
        if (columnLayouts.containsKey(x) || cell.getLayoutResource() != 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            View view = inflater.inflate(cell.getLayoutResource() != 0 ? cell.getLayoutResource() : columnLayouts.get(x), null, false);
            // The inflated view is used only if its root is a TextView with id text; otherwise a
            // plain TextView is built.
            if (view != null && view instanceof TextView && view.getId() == R.id.text) {
                textView = (TextView) view;
            }
        }
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setGravity(Gravity.LEFT | Gravity.TOP);
            // The fallback minimum width is 80 dp in pixels; at density 2.0 that is 160 px.
            textView.setMinWidth((int) (80 * getContext().getResources().getDisplayMetrics().density));
        }
        // A click listener is added only when the click action has a non-empty target.
        if (cell.getClickAction() != null && !TextUtils.isEmpty(cell.getClickAction().getTarget())) {
            textView.setOnClickListener(new CarSharingClickListener(this, cell));
        }

        return textView;
    }

}
