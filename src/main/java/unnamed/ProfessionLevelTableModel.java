/*
 * Shows each profession slot with a non-empty current level as a read-only three-column Swing
 * table of name, category and level. Cells are computed on demand from Scanner's shared arrays, so
 * a JTable sees changes to those arrays only when it next asks for values.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

final class ProfessionLevelTableModel
extends AbstractTableModel
{
    private String columnNames[] =
    {
        "Profession Name",
        "Profession Category",
        "Profession Level"
    };

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final int getRowCount()
    {
        int count = 0;
        // Counts the non-empty current-level texts across the first 100 slots, so those arrays
        // need at least 100 non-null entries.
        for(int k = 0; k < 100; k++)
            if(!Scanner.currentProfessionLevels[k].equals(""))
                count++;
        return count;
    }

    /**
     * Row n is the n-th non-empty slot, using the same filter as getRowCount. Returns null past
     * the end or for a column above 2.
     */
    public final Object getValueAt(int row, int column)
    {
        int found = -1;
        for(int j = 0; j < 100; j++)
            if(!Scanner.currentProfessionLevels[j].equals(""))
            {
                found++;
                if(row == found)
                {
                    if(column == 0)
                        return Scanner.professionNames[j];
                    if(column == 1)
                        return Scanner.professionCategories[j];
                    if(column == 2)
                        return Float.parseFloat(Scanner.currentProfessionLevels[j]);
                }
            }

        return null;
    }

    public final String getColumnName(int column)
    {
        return columnNames[column];
    }

    public final Class getColumnClass(int column)
    {
        // Reporting Float for the level column lets JTable use its numeric renderer, and under a
        // row sorter levels sort as numbers rather than as text.
        if(column == 2)
            return Float.class;
        else
            return String.class;
    }

    public final boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
