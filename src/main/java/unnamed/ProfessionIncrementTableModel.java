package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Shows the gain in each profession level since the saved snapshot. A row needs both a current and
 * a saved level in its slot.
 */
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
        int l = 0;
        for(int k = 0; k < 100; k++)
            if(!Scanner.currentProfessionLevels[k].equals("") && !Scanner.savedProfessionLevels[k].equals(""))
                l++;
        return l;
    }

    /**
     * Row indexes use the same two-sided filter as getRowCount.
     */
    public final Object getValueAt(int l, int i1)
    {
        int k1 = -1;
        for(int j = 0; j < 100; j++)
            if(!Scanner.currentProfessionLevels[j].equals("") && !Scanner.savedProfessionLevels[j].equals(""))
            {
                k1++;
                if(l == k1)
                {
                    if(i1 == 0)
                        return Scanner.professionNames[j];
                    if(i1 == 1)
                        return Scanner.professionCategories[j];
                    // Current minus saved, e.g. 31.5 current and 29.0 saved gives 2.5.
                    if(i1 == 2)
                        return Float.parseFloat(Scanner.currentProfessionLevels[j]) - Float.parseFloat(Scanner.savedProfessionLevels[j]);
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
