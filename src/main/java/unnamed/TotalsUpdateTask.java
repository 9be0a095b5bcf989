/*
 * Turns the latest captured image into skill data through Scanner's shared static state, clears
 * the clipboard, then reacts to the result. In auto-scan mode it marks the current page in
 * pagesSeen. It either ends the run once pageCount pages are marked, or presses Print Screen again
 * after a pause. Tables and total labels refresh only when auto-scan is off, which includes the
 * pass that has just ended it.
 */
package unnamed;

import java.awt.event.KeyEvent;

import javax.swing.table.AbstractTableModel;

final class TotalsUpdateTask implements Runnable 
{
	@Override
	public final void run() 
	{
		// A return of 0 means success, and this value picks the sound and decides whether the
		// displays refresh.
		final int error = Scanner.scanSkills(Scanner.capturedImage);
		Scanner.clearClipboard();
		
		Scanner.resourcesLoaded = true;
		
		// Manual scans get their sound here, while the auto-scan branch chooses its own.
		if (!Scanner.autoScanEnabled)
		{
			if (error == 0)
				Scanner.playSound("/sounds/done.wav");
			else
				Scanner.playSound("/sounds/error.wav");
		}
		
		if (Scanner.autoScanEnabled)
		{
			int newPage = 1;
			
    		// A page is marked once; newPage is 1 only the first time, so "found" sounds only for
    		// new pages.
    		if (Scanner.pagesSeen[Scanner.pageIndex] == 0)
    			Scanner.pagesSeen[Scanner.pageIndex] = 1;
    		else
    			newPage = 0;
    		
    		int totalFound = 0;
    		// Auto-scan ends when the marked pages among the first 30 equal pageCount.
    		for (int i = 0; i < 30; i++)
    		{
    			if (Scanner.pagesSeen[i] == 1)
    				totalFound++;
    		}
    		
    		// With a pageCount of 4, the fourth distinct page ends auto-scan, unticks its box and
    		// clears pagesSeen for the next run.
    		if (totalFound == Scanner.pageCount)
    		{
    			Scanner.autoScanCheckBox.setSelected(false);
    			Scanner.autoScanEnabled = false;
    			
    			for (int i = 0; i < 30; i++)
    				Scanner.pagesSeen[i] = 0;
    			
    			Scanner.playSound("/sounds/done.wav");
    		}
    		else
    		{
        		if (newPage != 0)
        			Scanner.playSound("/sounds/found.wav");
        		
    			// A page that was already seen plays no sound but still leads to another Print
    			// Screen.
    			Scanner.pause(1000);
    			Scanner.robot.keyPress(KeyEvent.VK_PRINTSCREEN);
    			Scanner.robot.keyRelease(KeyEvent.VK_PRINTSCREEN);
    		}
		}
	
		// print the new scanned data
		if (!Scanner.autoScanEnabled)
		{		
			if (error == 0)
			{
				// Skill values are requested only when points exist and hasCredentials agrees.
				if (Scanner.totalSkillPoints(0) > 0)
				{
					if (Scanner.hasCredentials())
						Scanner.requestSkillValues(0);
				}
				
				// Tab 1 always reverts to tab 0 after a scan, and tab 2 is kept only while index 1
				// holds skills.
				if (Scanner.skillsTabs.getSelectedIndex() == 1)
					Scanner.skillsTabs.setSelectedIndex(0);
				
				if (Scanner.skillsTabs.getSelectedIndex() == 2 && Scanner.countSkills(1) == 0)
					Scanner.skillsTabs.setSelectedIndex(0);
				
				((AbstractTableModel)Scanner.currentSkillsTable.getModel()).fireTableDataChanged();

				// Without dataLoaded, the current totals label keeps its previous text.
				if (Scanner.dataLoaded)
				{
					Scanner.currentSkillsTotalLabel.setText(
						"Total skills: " + Scanner.totalSkillPoints(0) + " (" + Scanner.countSkills(0) + " skills)" + 
						"      -     Total TT value: " + Math.round(Scanner.totalTtValue(0)) + " PED" +
						"     -     Total Raw value: " + Math.round(Scanner.totalRawValue(0)) + " PED" + 
						"     -     Total Net Value: " + Scanner.totalNetValue(0) + " PED"
					);
				}
				
				((AbstractTableModel)Scanner.progressSkillsTable.getModel()).fireTableDataChanged();
				
				// Progress figures are the differences between the index 0 and index 1 totals.
				if ((Scanner.countSkills(0) > 0) && (Scanner.countSkills(1) > 0))
				{
					final int roundedTtValue;
					final float modifiedTtValue;
					
					// The difference is rounded to cents: 12.3456 becomes 1234.56, then 1235, then
					// 12.35.
					roundedTtValue = Math.round((Scanner.totalTtValue(0)-Scanner.totalTtValue(1))*100);
					modifiedTtValue = roundedTtValue/100.0f;
					
					Scanner.progressSkillsTotalLabel.setText(
						"Inc. Total skills: " + (Scanner.totalSkillPoints(0)-Scanner.totalSkillPoints(1)) + 
						"     -     Inc. Total TT value: " + modifiedTtValue + " PED" + 
						"     -     Inc. Total Raw Value: " + (Scanner.totalRawValue(0)-Scanner.totalRawValue(1)) + " PED" + 
						"     -     Inc. Total Net Value: " + (Scanner.totalNetValue(0)-Scanner.totalNetValue(1)) + " PED"
					);						
				}
				
				((AbstractTableModel)Scanner.currentProfessionsTable.getModel()).fireTableDataChanged();	
				((AbstractTableModel)Scanner.progressProfessionsTable.getModel()).fireTableDataChanged();	
			
				Scanner.currentProfessionsTotalLabel.setText(
					"Professions: " + Scanner.countProfessions(0)
				);
			
				// The label shows the smaller of the two counts, so counts of 12 and 10 give 10.
				if ((Scanner.countProfessions(0) > 0) && (Scanner.countProfessions(1) > 0))
				{
					if ((Scanner.countProfessions(0) > Scanner.countProfessions(1)))
					{
						Scanner.progressProfessionsTotalLabel.setText(
							"Professions: " + Scanner.countProfessions(1)
						);	
					}
					else
					{
						Scanner.progressProfessionsTotalLabel.setText(
							"Professions: " + Scanner.countProfessions(0)
						);						
					}
				}
			}			
		}
	}
}
