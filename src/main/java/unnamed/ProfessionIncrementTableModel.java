/*
 * Lists, as a read-only three-column Swing table, each of the first 100 profession slots that has
 * both a current and a saved level, and shows the gain between them. Like the other table models,
 * it reads Scanner's shared arrays on every call. getValueAt applies the same two-sided filter as
 * getRowCount, so row n maps to the n-th qualifying slot.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

final class ProfessionIncrementTableModel
extends AbstractTableModel
{
    private String columnNames[] =
    {
        "Profession Name",
        "Profession Category",
        "Inc. Profession Level"
    };

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final int getRowCount()
    {
        int count = 0;
        for(int k = 0; k < 100; k++)
            if(!Scanner.currentProfessionLevels[k].equals("") && !Scanner.savedProfessionLevels[k].equals(""))
                count++;
        return count;
    }

    public final Object getValueAt(int row, int column)
    {
        int found = -1;
        for(int j = 0; j < 100; j++)
            if(!Scanner.currentProfessionLevels[j].equals("") && !Scanner.savedProfessionLevels[j].equals(""))
            {
                found++;
                if(row == found)
                {
                    if(column == 0)
                        return Scanner.professionNames[j];
                    if(column == 1)
                        return Scanner.professionCategories[j];
                    // The gain is current minus saved; for example, current 12.5 and saved 10.0
                    // give 2.5. Both texts must parse as floats.
                    if(column == 2)
                        return Float.parseFloat(Scanner.currentProfessionLevels[j]) - Float.parseFloat(Scanner.savedProfessionLevels[j]);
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
