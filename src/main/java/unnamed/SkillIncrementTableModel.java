/*
 * Shows how much each skill has changed, as a read-only six-column Swing table. For each of the
 * first 200 slots with both a current and a saved level, it subtracts the saved level, TT, raw and
 * net values from their current counterparts. Cells are worked out afresh from Scanner's shared
 * arrays on every call. getRowCount and getValueAt apply the same two-sided filter, so row n means
 * the n-th qualifying slot.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

final class SkillIncrementTableModel
extends AbstractTableModel
{
    private String columnNames[] =
    {
        "Skill Name",
        "Skill Category",
        "Inc. Skill Value",
        "Inc. TT Value",
        "Inc. Raw Value",
        "Inc. Net Value"
    };

    public final int getColumnCount()
    {
        return columnNames.length;
    }

    public final int getRowCount()
    {
        int count = 0;
        for(int k = 0; k < 200; k++)
            if(!Scanner.currentSkillLevels[k].equals("") && !Scanner.savedSkillLevels[k].equals(""))
                count++;
        return count;
    }

    public final Object getValueAt(int row, int column)
    {
        int found = -1;
        for(int j = 0; j < 200; j++)
            if(!Scanner.currentSkillLevels[j].equals("") && !Scanner.savedSkillLevels[j].equals(""))
            {
                found++;
                if(row == found)
                {
                    if(column == 0)
                        return Scanner.skillNames[j];
                    if(column == 1)
                        return Scanner.skillCategories[j];
                    // The level gain is current minus saved; for example, 35.2 minus 30.0 gives
                    // about 5.2, subject to float rounding.
                    if(column == 2)
                        return Float.parseFloat(Scanner.currentSkillLevels[j]) - Float.parseFloat(Scanner.savedSkillLevels[j]);
                    if(column == 3)
                    {
                        // An empty current TT text yields a change of 0 instead of a parse
                        // failure. When the current text is present, the saved TT text must parse
                        // as well.
                        if(Scanner.skillTtValues[j].equals(""))
                            return Float.valueOf(0.0F);
                        else
                            return Float.parseFloat(Scanner.skillTtValues[j]) - Float.parseFloat(Scanner.savedTtValues[j]);
                    }
                    if(column == 4)
                    {
                        // The raw value follows the same rule: empty current text means a change
                        // of 0.
                        if(Scanner.skillRawValues[j].equals(""))
                            return Float.valueOf(0.0F);
                        else
                            return Float.parseFloat(Scanner.skillRawValues[j]) - Float.parseFloat(Scanner.savedRawValues[j]);
                    }
                    if(column == 5)
                    {
                        // The net value follows the same empty-means-0 rule.
                        if(Scanner.skillNetValues[j].equals(""))
                            return Float.valueOf(0.0F);
                        else
                            return Float.parseFloat(Scanner.skillNetValues[j]) - Float.parseFloat(Scanner.savedNetValues[j]);
                    }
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
