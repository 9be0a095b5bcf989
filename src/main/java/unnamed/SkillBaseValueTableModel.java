/*
 * Presents the skill slots that have a saved level as a read-only six-column Swing table: name,
 * category, and the saved level, TT, raw and net values. Every call re-scans the first 200 slots
 * of Scanner's shared arrays, so row order follows slot order. getRowCount and getValueAt must
 * keep the same saved-level filter to agree on which slot row n means.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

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
        int count = 0;
        // A slot counts when its saved level text is non-empty; the other saved values are not
        // checked here. For example, if only slots 4 and 9 are filled, there are two rows, and row
        // 1 is slot 9.
        for(int k = 0; k < 200; k++)
            if(!Scanner.savedSkillLevels[k].equals(""))
                count++;
        return count;
    }

    /**
     * Row n is the n-th slot with a saved level, using the same filter as getRowCount. Saved TT,
     * raw and net texts must be numeric for every such slot.
     */
    public final Object getValueAt(int row, int column)
    {
        int found = -1;
        for(int j = 0; j < 200; j++)
            if(!Scanner.savedSkillLevels[j].equals(""))
            {
                found++;
                if(row == found)
                {
                    if(column == 0)
                        return Scanner.skillNames[j];
                    if(column == 1)
                        return Scanner.skillCategories[j];
                    if(column == 2)
                        return Float.parseFloat(Scanner.savedSkillLevels[j]);
                    if(column == 3)
                        return Float.parseFloat(Scanner.savedTtValues[j]);
                    if(column == 4)
                        return Float.parseFloat(Scanner.savedRawValues[j]);
                    if(column == 5)
                        return Float.parseFloat(Scanner.savedNetValues[j]);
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
        // Columns 2 through 5 report Float so that JTable renders them as numbers.
        if(column == 2 || column == 3 || column == 4 || column == 5)
            return Float.class;
        else
            return String.class;
    }

    public final boolean isCellEditable(int row, int column)
    {
        return false;
    }
}
