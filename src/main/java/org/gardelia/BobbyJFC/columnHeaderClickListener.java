/*
 * On a single click on the frame table's header, maps the click's x position to a view column. It
 * converts that to a model column index and passes it to the frame's table model.
 */
package org.gardelia.BobbyJFC;

import javax.swing.table.TableColumnModel;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class columnHeaderClickListener
        extends MouseAdapter {
    public void mouseClicked(MouseEvent e) {
        TableColumnModel columnModel = frame.table.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        int column = frame.table.convertColumnIndexToModel(viewColumn);

        // Double clicks and clicks outside any column, which yield -1, are ignored.
        if (e.getClickCount() == 1 && column != -1)
            frame.tableModel.columnClicked(column);
    }

    columnHeaderClickListener(bobbyFrame frame) {
        this.frame = frame;
    }

    private final bobbyFrame frame;
}
