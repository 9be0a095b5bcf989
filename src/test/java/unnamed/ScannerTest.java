/*
 * Drives the Swing window through Scanner's static fields and arrays. The class builds one window,
 * and loggedIn resets levels, names and tables before each test because every test shares that
 * window and those arrays. Scans start when a drawn screenshot is put on the clipboard, and the
 * test polls with waitFor until the program has acted. Component work that must finish before an
 * assert goes through invokeAndWait, and the preferences test closes and rebuilds the window
 * through reopen.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Fixtures.AGILITY;
import static unnamed.Fixtures.ATHLETICS;
import static unnamed.Fixtures.RIFLE;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What the window does, behind the version check: the state initialize() leaves, then createAndShowGui. */
class ScannerTest
{
	@BeforeAll
	static void window() throws Exception
	{
		Fixtures.window();
	}

	/** The state after a login: data loaded, the command buttons enabled, the tables showing no level. */
	@BeforeEach
	void loggedIn() throws Exception
	{
		Fixtures.loadNames();
		Scanner.dataLoaded = true;
		Scanner.exportCsvButton.setEnabled(true);
		Scanner.clearButton.setEnabled(true);
		// loadNames emptied the arrays the models read, so firing on the event thread makes each
		// table drop rows left from earlier tests.
		SwingUtilities.invokeAndWait(() -> {
			for (JTable table : tables())
				((AbstractTableModel) table.getModel()).fireTableDataChanged();
		});
	}

	private static JTable[] tables()
	{
		return new JTable[] {Scanner.currentSkillsTable, Scanner.savedSkillsTable, Scanner.progressSkillsTable,
				Scanner.currentProfessionsTable, Scanner.savedProfessionsTable, Scanner.progressProfessionsTable};
	}

	@Test
	void scanFromClipboardFillsCurrentTableAndTotals() throws Exception
	{
		Fixtures.copy(Fixtures.screenshot("1/1", "Agility", 4521.5, "Rifle", 356.75));
		// waitFor gives up silently after 600 polls of 100 ms, so a scan that never happens fails
		// at the asserts below.
		Fixtures.waitFor(() -> Scanner.currentSkillsTotalLabel.getText().contains("skills)"));

		assertEquals(Map.of("Agility", 4521.5f, "Rifle", 356.75f), Fixtures.rows(Scanner.currentSkillsTable, 2));
		// The total adds whole parts, 4521 + 356 = 4877, although the levels sum to 4878.25.
		assertTrue(Scanner.currentSkillsTotalLabel.getText().startsWith("Total skills: 4877 (2 skills)"));
	}

	@Test
	void imageWithoutSkillsWindowReadsNothing()
	{
		// A blank image has no skills window, so scanSkills returns -1 and leaves every current
		// level empty.
		assertEquals(-1, Scanner.scanSkills(new BufferedImage(1000, 650, BufferedImage.TYPE_INT_RGB)));
		assertTrue(Arrays.stream(Scanner.currentSkillLevels).allMatch(""::equals));
	}

	@Test
	void screenshotWithoutPageTextStillReadsItsSkills()
	{
		// Without page text the scan still returns 0 and stores the level with two decimals.
		assertEquals(0, Scanner.scanSkills(Fixtures.screenshot("", "Agility", 4521.5)));
		assertEquals("4521.50", Scanner.currentSkillLevels[AGILITY]);
	}

	@Test
	void autoScanStopsOnceEveryPageIsSeen() throws Exception
	{
		final List<String> keys = new CopyOnWriteArrayList<>();
		// Records keys instead of pressing them, so auto-scan's request for the next screenshot is
		// seen here and never reaches the desktop.
		Scanner.robot = new Robot()
		{
			@Override
			public void keyPress(int keycode)
			{
				keys.add("press " + keycode);
			}

			@Override
			public void keyRelease(int keycode)
			{
				keys.add("release " + keycode);
			}
		};
		Scanner.autoScanCheckBox.setSelected(true);

		Fixtures.copy(Fixtures.screenshot("1/2", "Agility", 4521.5, "Rifle", 356.75));
		Fixtures.waitFor(() -> Scanner.pagesSeen[0] == 1 && Scanner.resourcesLoaded);
		assertTrue(Scanner.autoScanCheckBox.isSelected());
		// With half the pages seen, auto-scan stays on and sends one PrintScreen press and
		// release, and the table stays empty until every page is in.
		Fixtures.waitFor(() -> keys.size() == 2);
		assertEquals(List.of("press " + KeyEvent.VK_PRINTSCREEN, "release " + KeyEvent.VK_PRINTSCREEN), keys);
		assertEquals(0, Scanner.currentSkillsTable.getRowCount());

		// Page 2 of 2 completes the set: all four skills appear at once, auto-scan unticks itself
		// and pagesSeen returns to zeros.
		Fixtures.copy(Fixtures.screenshot("2/2", "Athletics", 120.25, "Anatomy", 77.5));
		Fixtures.waitFor(() -> Scanner.currentSkillsTable.getRowCount() == 4);
		assertFalse(Scanner.autoScanCheckBox.isSelected());
		assertTrue(Arrays.stream(Scanner.pagesSeen).allMatch(v -> v == 0));
		assertEquals(Map.of("Agility", 4521.5f, "Rifle", 356.75f, "Athletics", 120.25f, "Anatomy", 77.5f),
				Fixtures.rows(Scanner.currentSkillsTable, 2));
	}

	@Test
	void exportToCsvWritesSkillsProfessionsAndTotals() throws Exception
	{
		// With the default location ticked, the file is expected in the working directory, where
		// csvFiles looks.
		Scanner.useDefaultCheckBox.setSelected(true);
		Scanner.exportCsvButton.doClick();
		assertTrue(Fixtures.log().contains("Empty skill list... Nothing to export !"));
		assertEquals(0, csvFiles().length);

		Scanner.currentSkillLevels[AGILITY] = "4521.50";
		Scanner.currentSkillLevels[RIFLE] = "356.75";
		Scanner.currentProfessionLevels[ATHLETICS] = "45.22";
		Scanner.exportCsvButton.doClick();
		final File[] files = csvFiles();
		assertEquals(1, files.length);
		final String csv = Files.readString(files[0].toPath());
		// Deleted before the asserts, so a failure leaves no file to upset the one-file count on
		// the next run.
		files[0].delete();

		assertTrue(files[0].getName().matches("Skills_\\d{8}_\\d{6}\\.csv"));
		// Professions appear under their own names, so slot 7 shows as Evader. Totals round skill
		// levels only: 4521.50 + 356.75 gives 4878, Attributes 4522 and Combat 357 without
		// Evader's 45.22, and every category is listed, zeros included.
		assertTrue(csv.startsWith(String.join(System.lineSeparator(), "[Skills]", "Agility,4521.50,Attributes",
				"Rifle,356.75,Combat", "", "[Professions]", "Evader,45.22,Combat", "", "[Totals]", "Total,4878",
				"Attributes,4522", "General,0", "Combat,357", "Defense,0")));
		assertTrue(csv.endsWith("Social,0" + System.lineSeparator()));
	}

	private static File[] csvFiles()
	{
		return new File(".").listFiles((dir, name) -> name.startsWith("Skills_") && name.endsWith(".csv"));
	}

	@Test
	void clearEmptiesLevelsAndTables()
	{
		Scanner.currentSkillLevels[AGILITY] = "4521.50";
		Scanner.savedSkillLevels[AGILITY] = "4000.00";
		Scanner.savedTtValues[AGILITY] = Scanner.savedRawValues[AGILITY] = Scanner.savedNetValues[AGILITY] = "1.00";
		Scanner.currentProfessionLevels[ATHLETICS] = "45.22";
		Scanner.savedProfessionLevels[ATHLETICS] = "40.00";
		for (JTable table : tables())
		{
			// The arrays were set directly, so each sorter recounts here; all six tables must show
			// one row before Clear.
			table.getRowSorter().allRowsChanged();
			assertEquals(1, table.getRowCount());
		}

		Scanner.clearButton.doClick();

		for (String[] levels : new String[][] {Scanner.currentSkillLevels, Scanner.savedSkillLevels,
				Scanner.currentProfessionLevels, Scanner.savedProfessionLevels})
			assertTrue(Arrays.stream(levels).allMatch(""::equals));
		for (JTable table : tables())
			assertEquals(0, table.getRowCount());
	}

	@Test
	void toggleButtonsSwapTheTabPane()
	{
		toggle("Professions").doClick();
		// The chosen tab pane goes before sidePanel in tabsPanel, replacing the other one.
		assertArrayEquals(new Component[] {Scanner.professionsTabs, Scanner.sidePanel}, Scanner.tabsPanel.getComponents());

		toggle("Skills").doClick();
		assertArrayEquals(new Component[] {Scanner.skillsTabs, Scanner.sidePanel}, Scanner.tabsPanel.getComponents());
	}

	private static JToggleButton toggle(String text)
	{
		return (JToggleButton) find(Scanner.frame.getContentPane(), text);
	}

	private static Component find(Container parent, String text)
	{
		// The search is depth-first: the first toggle button with that exact text wins, and every
		// other child is searched as a Container.
		Component found = null;
		for (Component c : parent.getComponents())
			if (found == null)
				found = c instanceof JToggleButton && ((JToggleButton) c).getText().equals(text) ? c : find((Container) c, text);
		return found;
	}

	@Test
	void selectingATabResetsTheTitles() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// The selection changes run on the event thread; afterwards each title must still
			// equal its entry in the title arrays.
			Scanner.skillsTabs.setSelectedIndex(2);
			Scanner.professionsTabs.setSelectedIndex(1);
		});
		for (int i = 0; i < 3; i++)
		{
			assertEquals(Scanner.skillTabTitles[i], Scanner.skillsTabs.getTitleAt(i));
			assertEquals(Scanner.professionTabTitles[i], Scanner.professionsTabs.getTitleAt(i));
		}
	}

	@Test
	void enterInUserNameMovesToPassword() throws Exception
	{
		SwingUtilities.invokeAndWait(Scanner.usernameField::postActionEvent);
		// Focus moves asynchronously, so the test polls before asserting.
		Fixtures.waitFor(() -> KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner() == Scanner.passwordField);
		assertEquals(Scanner.passwordField, KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
	}

	@Test
	void closingStoresPreferencesThatTheNextWindowRestores() throws Exception
	{
		Scanner.useDefaultCheckBox.setSelected(false);
		Scanner.signatureCheckBox.setSelected(false);
		Scanner.rememberCheckBox.setSelected(true);
		Scanner.usernameField.setText("alice");
		Scanner.passwordField.setText("secret");
		// With remember ticked, the options and both credentials survive a close and a fresh
		// window.
		reopen();
		assertFalse(Scanner.useDefaultCheckBox.isSelected());
		assertFalse(Scanner.signatureCheckBox.isSelected());
		assertTrue(Scanner.rememberCheckBox.isSelected());
		assertEquals("alice", Scanner.usernameField.getText());
		assertEquals("secret", new String(Scanner.passwordField.getPassword()));

		Scanner.useDefaultCheckBox.setSelected(true);
		Scanner.signatureCheckBox.setSelected(true);
		Scanner.rememberCheckBox.setSelected(false);
		// With remember unticked, the options still persist but the credentials come back empty,
		// though the fields held values at closing.
		reopen();
		assertTrue(Scanner.useDefaultCheckBox.isSelected());
		assertTrue(Scanner.signatureCheckBox.isSelected());
		assertFalse(Scanner.rememberCheckBox.isSelected());
		assertEquals("", Scanner.usernameField.getText());
		assertEquals("", new String(Scanner.passwordField.getPassword()));
	}

	private static void reopen() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			// Only the program's own listener gets windowClosing; the frame is then disposed and a
			// new window built, all in one event-thread task.
			Arrays.stream(Scanner.frame.getWindowListeners()).filter(l -> l instanceof ScannerWindowListener)
					.forEach(l -> l.windowClosing(new WindowEvent(Scanner.frame, WindowEvent.WINDOW_CLOSING)));
			Scanner.frame.dispose();
			Scanner.createAndShowGui();
		});
	}
}
