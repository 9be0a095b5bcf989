package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table over Scanner's current skill arrays. Each of the first 200 slots whose current
 * level is non-empty becomes one row, in slot order.
 */
final class SkillValueTableModel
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
            if(!Scanner.currentSkillLevels[k].equals(""))
                l++;
        return l;
    }

    /**
     * Row l is the l-th slot with a non-empty current level, so this filter must match
     * getRowCount. Returns null past the last row or for a column above 5.
     */
    public final Object getValueAt(int l, int i1)
    {
        int k1 = -1;
        for(int j = 0; j < 200; j++)
            if(!Scanner.currentSkillLevels[j].equals(""))
            {
                k1++;
                if(l == k1)
                {
                    if(i1 == 0)
                        return Scanner.skillNames[j];
                    if(i1 == 1)
                        return Scanner.skillCategories[j];
                    if(i1 == 2)
                        return Float.parseFloat(Scanner.currentSkillLevels[j]);
                    if(i1 == 3)
                    {
                        // An empty TT, raw or net text is shown as -1 instead of being parsed.
                        if(Scanner.skillTtValues[j].equals(""))
                            return Float.valueOf(-1F);
                        else
                            return Float.parseFloat(Scanner.skillTtValues[j]);
                    }
                    if(i1 == 4)
                    {
                        if(Scanner.skillRawValues[j].equals(""))
                            return Float.valueOf(-1F);
                        else
                            return Float.parseFloat(Scanner.skillRawValues[j]);
                    }
                    if(i1 == 5)
                    {
                        if(Scanner.skillNetValues[j].equals(""))
                            return Float.valueOf(-1F);
                        else
                            return Float.parseFloat(Scanner.skillNetValues[j]);
                    }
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
        // Columns 2 to 5 report Float so JTable uses its number renderer for them.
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
