package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only view of current profession levels. Only the first 100 slots are scanned, and only
 * non-empty ones become rows.
 */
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
        int l = 0;
        for(int k = 0; k < 100; k++)
            if(!Scanner.currentProfessionLevels[k].equals(""))
                l++;
        return l;
    }

    /**
     * Row l is the l-th non-empty slot, using the same filter as getRowCount. Returns null past
     * the end or for a column above 2.
     */
    public final Object getValueAt(int l, int i1)
    {
        int k1 = -1;
        for(int j = 0; j < 100; j++)
            if(!Scanner.currentProfessionLevels[j].equals(""))
            {
                k1++;
                if(l == k1)
                {
                    if(i1 == 0)
                        return Scanner.professionNames[j];
                    if(i1 == 1)
                        return Scanner.professionCategories[j];
                    if(i1 == 2)
                        return Float.parseFloat(Scanner.currentProfessionLevels[j]);
                }
            }

        return null;
    }

    public final String getColumnName(int i)
    {
        return columnNames[i];
    }

    public final Class getColumnClass(int i)
    {
        // Only the level column is numeric.
        if(i == 2)
            return Float.valueOf(0.0F).getClass();
        else
            return (new String("")).getClass();
    }

    public final boolean isCellEditable(int l, int i1)
    {
        return false;
    }
}
