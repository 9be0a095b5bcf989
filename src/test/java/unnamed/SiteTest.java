package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.Fixtures.AGILITY;
import static unnamed.Fixtures.ATHLETICS;
import static unnamed.Fixtures.RIFLE;

import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The actions that talk to the optimizer site, against its stand-in, through the window main starts. */
class SiteTest
{
	private static String startLog;

	@BeforeAll
	static void start() throws Exception
	{
		Fixtures.site();
		Scanner.main(new String[0]);
		// Waiting for the refused version check lets start-up finish before any test runs;
		// startLog keeps that text, since each test clears the pane.
		Fixtures.waitFor(() -> Scanner.logPane.getText().contains("Version check failed!"));
		startLog = Fixtures.log();
	}

	@BeforeEach
	void behindVersionCheck() throws Exception
	{
		Fixtures.loadNames();
		SwingUtilities.invokeAndWait(() -> Scanner.logPane.setText(""));
	}

	@Test
	void startShowsTheWindowAndTheRefusedVersionCheck() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> assertTrue(Scanner.frame.isShowing()));
		assertTrue(startLog.contains("Version check failed!"));
	}

	@Test
	void versionCheckIsRefused() throws Exception
	{
		assertEquals(-1, Scanner.initialize());
		assertTrue(Fixtures.log().contains("Version check failed!"));
	}

	@Test
	void loginLoadsSavedSkillsAndTheirValues() throws Exception
	{
		// login-user is new to the server, so this first send creates the account with password
		// first and stores both levels. They are then cleared here, so only a load can fill the
		// tables.
		credentials("login-user", "first");
		Scanner.currentSkillLevels[AGILITY] = "4521.50";
		Scanner.currentSkillLevels[RIFLE] = "356.75";
		enterInPassword();
		Scanner.currentSkillLevels[AGILITY] = Scanner.currentSkillLevels[RIFLE] = "";

		// The server refuses other for login-user.
		Scanner.passwordField.setText("other");
		Scanner.loginButton.doClick();
		assertEquals(0, Scanner.savedSkillsTable.getModel().getRowCount());
		assertTrue(Scanner.usernameField.isVisible() && Scanner.loginButton.isVisible());

		Scanner.passwordField.setText("first");
		Scanner.loginButton.doClick();
		assertEquals(Map.of("Agility", 4521.5f, "Rifle", 356.75f), Fixtures.rows(Scanner.savedSkillsTable, 2));
		// Columns 3 to 5 are the level over 100, 50 and 25, so 4521.5 gives 45.22, 90.43 and
		// 180.86.
		assertEquals(Map.of("Agility", 45.22f, "Rifle", 3.57f), Fixtures.rows(Scanner.savedSkillsTable, 3));
		assertEquals(Map.of("Agility", 90.43f, "Rifle", 7.14f), Fixtures.rows(Scanner.savedSkillsTable, 4));
		assertEquals(Map.of("Agility", 180.86f, "Rifle", 14.27f), Fixtures.rows(Scanner.savedSkillsTable, 5));
		// Value totals round the sums (45.22 + 3.57 = 48.79 becomes 49 PED), while the skill total
		// adds whole parts.
		assertEquals("Total skills: 4877 (2 skills)      -     Total TT value: 49 PED     -     Total Raw Value: 98 PED"
				+ "     -     Total Net Value: 195 PED", Scanner.savedSkillsTotalLabel.getText());
		assertFalse(Scanner.usernameField.isVisible() || Scanner.passwordField.isVisible() || Scanner.loginButton.isVisible());
		assertTrue(Scanner.exportOptimizerButton.isVisible() && Scanner.loadOptimizerButton.isVisible()
				&& Scanner.exportCsvButton.isVisible() && Scanner.clearButton.isVisible());
	}

	@Test
	void exportThenLoadGivesTheExportedLevels()
	{
		// Enabling the buttons replaces a login, and export-user's first export creates its
		// account.
		credentials("export-user", "pw");
		Scanner.exportOptimizerButton.setEnabled(true);
		Scanner.loadOptimizerButton.setEnabled(true);
		Scanner.currentSkillLevels[AGILITY] = "100.00";
		Scanner.currentSkillLevels[RIFLE] = "200.00";
		Scanner.exportOptimizerButton.doClick();
		Scanner.loadOptimizerButton.doClick();
		assertEquals("100.00", Scanner.savedSkillLevels[AGILITY]);
		assertEquals("200.00", Scanner.savedSkillLevels[RIFLE]);

		// Update-only keeps Rifle's stored 200.00 although Rifle is now empty here; without it the
		// server clears its stored set before storing.
		Scanner.updateOnlyCheckBox.setSelected(true);
		Scanner.currentSkillLevels[AGILITY] = "150.00";
		Scanner.currentSkillLevels[RIFLE] = "";
		Scanner.exportOptimizerButton.doClick();
		Scanner.loadOptimizerButton.doClick();
		// Unticked before the asserts, so a failure can't leave it on for later tests.
		Scanner.updateOnlyCheckBox.setSelected(false);
		assertEquals("150.00", Scanner.savedSkillLevels[AGILITY]);
		assertEquals("200.00", Scanner.savedSkillLevels[RIFLE]);
	}

	@Test
	void enterInPasswordExports() throws Exception
	{
		credentials("enter-user", "pw");
		Scanner.currentSkillLevels[ATHLETICS] = "12.00";
		enterInPassword();
		assertTrue(Fixtures.log().contains("Skills stored: 1"));
	}

	@Test
	void scanWithCredentialsShowsValuesAndKnownProfessions() throws Exception
	{
		credentials("scan-user", "pw");
		// Athletics, slot 7, at 4521.5 yields Evader at 452.15, its level over 10. The server also
		// sends a level for slot 35, but no profession is named there, so the program keeps none,
		// as the last assert checks.
		Scanner.dataLoaded = true;
		Fixtures.copy(Fixtures.screenshot("1/1", "Athletics", 4521.5, "Rifle", 356.75));
		Fixtures.waitFor(() -> Scanner.currentSkillsTotalLabel.getText().contains("Total TT value: 49 PED"));

		final Object[][] columns = {{45.22f, 3.57f}, {90.43f, 7.14f}, {180.86f, 14.27f}};
		for (int c = 0; c < 3; c++)
			assertEquals(Map.of("Athletics", columns[c][0], "Rifle", columns[c][1]),
					Fixtures.rows(Scanner.currentSkillsTable, c + 3));
		assertEquals(Map.of("Evader", 452.15f), Fixtures.rows(Scanner.currentProfessionsTable, 2));
		assertArrayEquals(new String[] {"", ""}, new String[] {Scanner.currentProfessionLevels[0], Scanner.currentProfessionLevels[RIFLE]});
	}

	private static void credentials(String user, String pwd)
	{
		Scanner.usernameField.setText(user);
		Scanner.passwordField.setText(pwd);
	}

	private static void enterInPassword() throws Exception
	{
		// postActionEvent fires the field's action listeners as Enter would.
		SwingUtilities.invokeAndWait(Scanner.passwordField::postActionEvent);
	}
}
