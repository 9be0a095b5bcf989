/*
 * Presents each skill slot among the first 200 with a non-empty current level as a read-only
 * six-column Swing table of name, category, level and the TT, raw and net values. Values are
 * parsed from Scanner's shared text arrays each time a cell is requested. The three value columns
 * substitute -1 for empty text, so a skill with a level but no values still gets a row.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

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
        int count = 0;
        for(int k = 0; k < 200; k++)
            if(!Scanner.currentSkillLevels[k].equals(""))
                count++;
        return count;
    }

    /**
     * Row n is the n-th slot with a non-empty current level, so this filter must match
     * getRowCount. Returns null past the last row or for a column above 5.
     */
    public final Object getValueAt(int row, int column)
    {
        int found = -1;
        for(int j = 0; j < 200; j++)
            if(!Scanner.currentSkillLevels[j].equals(""))
            {
                found++;
                if(row == found)
                {
                    if(column == 0)
                        return Scanner.skillNames[j];
                    if(column == 1)
                        return Scanner.skillCategories[j];
                    // The filter guarantees the current level text is non-empty here, but it must
                    // still parse as a float.
                    if(column == 2)
                        return Float.parseFloat(Scanner.currentSkillLevels[j]);
                    if(column == 3)
                    {
                        // Empty TT text becomes -1 rather than null or a NumberFormatException, so
                        // the cell stays a Float as getColumnClass reports.
                        if(Scanner.skillTtValues[j].equals(""))
                            return Float.valueOf(-1F);
                        else
                            return Float.parseFloat(Scanner.skillTtValues[j]);
                    }
                    if(column == 4)
                    {
                        // The raw value follows the same -1 rule for empty text.
                        if(Scanner.skillRawValues[j].equals(""))
                            return Float.valueOf(-1F);
                        else
                            return Float.parseFloat(Scanner.skillRawValues[j]);
                    }
                    if(column == 5)
                    {
                        // The net value follows the same -1 rule for empty text.
                        if(Scanner.skillNetValues[j].equals(""))
                            return Float.valueOf(-1F);
                        else
                            return Float.parseFloat(Scanner.skillNetValues[j]);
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
        // Columns 2 through 5 report Float so that JTable renders them, and a row sorter orders
        // them, as numbers rather than text.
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
