package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Same columns as SkillValueTableModel, but read from the saved skill arrays. A row exists for
 * each of the first 200 slots with a non-empty saved level.
 */
final class SkillBaseValueTableModel
extends AbstractTableModel
{
    private String columnNames[] =
    {
        "Skill Name",
        "Skill Category",
        "Skill Value",
        "TT Value",
        "Raw Value",
        "Net Value"
    };

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final int getRowCount()
    {
        int l = 0;
        for(int k = 0; k < 200; k++)
            if(!Scanner.savedSkillLevels[k].equals(""))
                l++;
        return l;
    }

    /**
     * Row l is the l-th slot with a saved level, using the same filter as getRowCount. Saved TT,
     * raw and net texts must be numeric for every such slot.
     */
    public final Object getValueAt(int l, int i1)
    {
        int k1 = -1;
        for(int j = 0; j < 200; j++)
            if(!Scanner.savedSkillLevels[j].equals(""))
            {
                k1++;
                if(l == k1)
                {
                    if(i1 == 0)
                        return Scanner.skillNames[j];
                    if(i1 == 1)
                        return Scanner.skillCategories[j];
                    if(i1 == 2)
                        return Float.parseFloat(Scanner.savedSkillLevels[j]);
                    if(i1 == 3)
                        return Float.parseFloat(Scanner.savedTtValues[j]);
                    if(i1 == 4)
                        return Float.parseFloat(Scanner.savedRawValues[j]);
                    if(i1 == 5)
                        return Float.parseFloat(Scanner.savedNetValues[j]);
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
        if(i == 2 || i == 3 || i == 4 || i == 5)
            return Float.valueOf(0.0F).getClass();
        else
            return (new String("")).getClass();
    }

    public final boolean isCellEditable(int l, int i1)
    {
        return false;
    }
}
