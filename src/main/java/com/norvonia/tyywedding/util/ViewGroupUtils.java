/*
 * Sizes a ListView or GridView to the full height of its content by measuring adapter item views
 * and writing the total into the view's layout params.
 */
package com.norvonia.tyywedding.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ViewGroupUtils {

    public static void setListViewHeight(ListView listView) {
        int totalHeight = 0;
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        if (adapter.getCount() > 0) {
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each item view is built afresh and measured with unspecified specs; e.g. three
                // 100px rows with a 2px divider give 300 + 2 * 2 = 304.
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        // An empty adapter leaves totalHeight at 0.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }

    public static void setGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int num = gridView.getNumColumns();
        int count = adapter.getCount();
        // A non-positive column count or an empty adapter leaves the height unchanged.
        if (num <= 0 || count <= 0) {
            return;
        }
        int lines = getNumHeight(num, count);
        View listItem = adapter.getView(0, null, gridView);
        listItem.measure(0, 0);
        // Every row is taken to be as tall as the first item, with no spacing added.
        int totalHeight = listItem.getMeasuredHeight() * lines;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Rounds count / linenum up: 7 items in 3 columns gives 7 / 3 = 2, and since 2 * 3 != 7 the
     * result is 3 rows.
     */
    public static int getNumHeight(int linenum, int count) {
        int num = count / linenum;
        if (num * linenum != count) {
            num++;
        }
        return num;
    }

}
