package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Same layout as ProfessionLevelTableModel, but read from the saved profession levels over the
 * first 100 slots.
 */
final class ProfessionBaseLevelTableModel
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
            if(!Scanner.savedProfessionLevels[k].equals(""))
                l++;
        return l;
    }

    /**
     * Row l is the l-th slot with a saved level, matching getRowCount. Returns null past the end
     * or for an unknown column.
     */
    public final Object getValueAt(int l, int i1)
    {
        int k1 = -1;
        for(int j = 0; j < 100; j++)
            if(!Scanner.savedProfessionLevels[j].equals(""))
            {
                k1++;
                if(l == k1)
                {
                    if(i1 == 0)
                        return Scanner.professionNames[j];
                    if(i1 == 1)
                        return Scanner.professionCategories[j];
                    if(i1 == 2)
                        return Float.parseFloat(Scanner.savedProfessionLevels[j]);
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
