/*
 * Reads skill and profession levels from screenshots of an on-screen skills window using Tesseract
 * OCR, and syncs them with a remote web service. With no arguments, main extracts the OCR
 * libraries and data, hands window creation to the event thread and starts a start-up task;
 * onClipboardChanged then reacts to a copied image by starting a background task. With an
 * argument, each named image is scanned and written to a .txt file, which is compared line by line
 * with a matching .ok file when one exists. All state lives in parallel static String arrays
 * indexed by a numeric skill or profession id that the server also uses, where "" means no value.
 * The current set comes from scans and the saved set from the server, and resourcesLoaded and
 * dataLoaded decide which actions may run.
 */
package unnamed;

import com.sun.jna.Platform;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.color.ColorSpace;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineEvent;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import net.sourceforge.tess4j.ITesseract;
import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;
import net.sourceforge.tess4j.util.LoadLibs;

import org.apache.commons.io.IOUtils;
import org.apache.commons.text.similarity.LevenshteinDistance;

/**
 * Holds every piece of state as static fields, so the GUI handlers, the OCR routine and the
 * network calls all share one set of arrays and widgets without passing them around.
 */
public class Scanner {
	
	/**
	 * Written into the log as the first line of initialize.
	 */
	private static String version = "1.01 (23-Sept-2025)";

	/**
	 * Sent as the vcode field by checkVersion, so the server can tell which build is asking.
	 */
	private static String versionCode = "YOUR_VERSION_CODE";

	/**
	 * Set true only at the end of initialize, after the name tables are filled. onClipboardChanged
	 * also clears it while a capture is being handled, so it doubles as a busy flag that blocks a
	 * second capture and the export and load commands.
	 */
	static boolean resourcesLoaded = false;
	/**
	 * Becomes true after a successful login or after requestSkillValues parses a TT value.
	 * Clipboard scans are ignored until then, and the CSV export adds its profession and totals
	 * sections only when it is set.
	 */
	static boolean dataLoaded = false;
	/**
	 * Copied from the Auto scan check box each time an image arrives. When it is false, the
	 * capture sound plays.
	 */
	static boolean autoScanEnabled = false;
	
	static JFrame frame = null;
	/**
	 * Created when the class loads so logging works before the window exists. Batch mode sets it
	 * to null, and logText then writes to stdout only.
	 */
	static JEditorPane logPane = new JEditorPane("text/plain", "");
	static JScrollPane logScroll = null;
	static JPanel skillsPanel = null;
	
	static JPanel tabsPanel = null;
	
	static JPanel sidePanel = null;
	
	static JTable currentSkillsTable = null;
	static JTable savedSkillsTable = null;
	static JTable progressSkillsTable = null;
	static JTable currentProfessionsTable = null;
	static JTable savedProfessionsTable = null;
	static JTable progressProfessionsTable = null;
	
	/**
	 * Screen captures arrive through this system clipboard, and clearClipboard writes an empty
	 * string back to it.
	 */
	static Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    /**
     * Registered as a flavour listener at the end of createAndShowGui and removed first thing in
     * savePreferences.
     */
    static ClipboardChangeListener clipboardListener = new ClipboardChangeListener();
    /**
     * Holds the latest image taken from the clipboard or read from disk in batch mode.
     */
    static BufferedImage capturedImage = null;
    
    static JButton exportCsvButton = null;
    static JButton exportOptimizerButton = null;
    static JButton loadOptimizerButton = null;
    static JButton clearButton = null;
    static JButton loginButton = null;

    static JTextField usernameField = null;
    static JPasswordField passwordField = null;
    static JLabel usernameLabel = null;
    static JLabel passwordLabel = null;
    
    static JLabel currentSkillsTotalLabel = null;
    static JLabel savedSkillsTotalLabel = null;
    static JLabel progressSkillsTotalLabel = null;

    static JLabel currentProfessionsTotalLabel = null;
    static JLabel savedProfessionsTotalLabel = null;
    static JLabel progressProfessionsTotalLabel = null;
	
    static JCheckBox useDefaultCheckBox = null;
    static JCheckBox rememberCheckBox = null;
    static JCheckBox signatureCheckBox = null;
    static JCheckBox updateOnlyCheckBox = null;
    static JCheckBox autoScanCheckBox = null;

    static JTabbedPane skillsTabs = null;
    static JTabbedPane professionsTabs = null;

    /**
     * Twelve slots, one per skill row visible on a page of the skills window. Each scan overwrites
     * the slots, so they only ever hold crops from the latest scan.
     */
    private static BufferedImage[] skillNameCrops = new BufferedImage[12];
    private static BufferedImage[] skillNameBinarized = new BufferedImage[12];
    private static BufferedImage[] skillValueCrops = new BufferedImage[12];
    private static BufferedImage[] skillValueBinarized = new BufferedImage[12];
    private static BufferedImage[] progressCrops = new BufferedImage[12];

    /**
     * Skill tables hold 200 entries. The index is the skill id that appears as skill<i>= in
     * requests and as i=value in server replies, so an entry must keep its slot.
     */
    static String[] skillNames = new String[200];
    static String[] skillCategories = new String[200];
    static String[] skillTtValues = new String[200];
    static String[] skillRawValues = new String[200];
    static String[] skillNetValues = new String[200];
	/**
	 * Current levels come from OCR scans and saved levels from the server. Both are stored as text
	 * such as "1234.52", and "" means the skill has no level.
	 */
	static String[] currentSkillLevels = new String[200];
	static String[] savedSkillLevels = new String[200];
	static String[] savedTtValues = new String[200];
    static String[] savedRawValues = new String[200];
    static String[] savedNetValues = new String[200];

	/**
	 * Profession tables hold 100 entries, keyed by the profession id the server returns in the
	 * last line of a calc reply.
	 */
	static String[] professionNames = new String[100];
	static String[] professionCategories = new String[100];
	static String[] currentProfessionLevels = new String[100];
	static String[] savedProfessionLevels = new String[100];
	

    /**
     * The Alt-n hints in the titles match the mnemonics VK_1 to VK_3 set on the tabs in
     * createAndShowGui.
     */
    static String[] skillTabTitles = {"Current Skills (Alt-1)", "Saved Skills (Alt-2)", "Progress (Alt-3)"};
	static String[] professionTabTitles = {"Current Professions (Alt-1)", "Saved Professions (Alt-2)", "Progress (Alt-3)"};

    /**
     * Created in main. If AWT refuses screen access, the exception is swallowed and the field
     * stays null.
     */
    static Robot robot = null;

	/**
	 * With no arguments, the GUI start-up path runs and main returns at once. With one argument,
	 * batch OCR runs: "." means every .bmp or .png file in the working directory, and any other
	 * value names a single image.
	 */
	public static void main(String[] args)  {
		
		// Extract all Tesseract OCR ressources in a temporary folder.
		
		File tempDir = new File(LoadLibs.TESS4J_TEMP_DIR);
		
		// The OCR files are copied into LoadLibs.TESS4J_TEMP_DIR. The folders must exist first
		// because extractResource opens a FileOutputStream, which does not create missing parent
		// directories.
		if (tempDir.exists() == false) {
			
			tempDir.mkdir();
			
		}
	
		// Paths here are joined with backslashes, which is the Windows form, matching the .dll
		// libraries extracted below.
		File tessDir = new File(LoadLibs.TESS4J_TEMP_DIR + "\\" + "tessdata");

		if (tessDir.exists() == false) {
			
			tessDir.mkdir();
			
		}

		File tessConfigsDir = new File(LoadLibs.TESS4J_TEMP_DIR + "\\" + "tessdata\\configs");

		if (tessConfigsDir.exists() == false) {
			
			tessConfigsDir.mkdir();
			
		}

		// Platform.RESOURCE_PREFIX is JNA's platform folder name. The native libraries are
		// extracted under it, so this is the folder JNA must search.
		File jnaDir = new File(LoadLibs.TESS4J_TEMP_DIR + "\\" + Platform.RESOURCE_PREFIX);
		
		if (jnaDir.exists() == false) {
			
			jnaDir.mkdir();
			
		}
	
		// extractResource appends each resource path to tempDir. For example,
		// /tessdata/eng.traineddata lands in tempDir\tessdata\eng.traineddata, inside the folders
		// created above.
		extractResource("/" + Platform.RESOURCE_PREFIX + "/libtesseract534.dll", tempDir);
		extractResource("/" + Platform.RESOURCE_PREFIX + "/libleptonica1841.dll", tempDir);
		extractResource("/tessdata/eng.traineddata", tempDir);
		extractResource("/tessdata/osd.traineddata", tempDir);
		extractResource("/tessdata/pdf.ttf", tempDir);		
		extractResource("/tessdata/configs/alto", tempDir);
		extractResource("/tessdata/configs/api_config", tempDir);
		extractResource("/tessdata/configs/bazaar", tempDir);
		extractResource("/tessdata/configs/digits", tempDir);
		extractResource("/tessdata/configs/hocr", tempDir);
		extractResource("/tessdata/configs/lstmbox", tempDir);
		extractResource("/tessdata/configs/pdf", tempDir);
		extractResource("/tessdata/configs/quiet", tempDir);
		extractResource("/tessdata/configs/tsv", tempDir);
		extractResource("/tessdata/configs/txt", tempDir);
		extractResource("/tessdata/configs/unlv", tempDir);
		extractResource("/tessdata/configs/wordstrbox", tempDir);
		
		// This points JNA at the extracted native libraries. It must be set before the first
		// Tesseract call loads them.
		System.setProperty("jna.library.path", jnaDir.getPath());
		
		Properties props = System.getProperties();
		// System.getProperties returns the live property set, so this change takes effect for the
		// whole JVM.
		props.setProperty("java.net.preferIPv4Stack" , "true");

		try {

			// Set the application's Look and Feel (if any). 
			
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				
				// Nimbus is used when it is installed. If it is missing, or setting it throws, the
				// default look and feel stays, because the exception is swallowed.
				if ("Nimbus".equals(info.getName())) {
				
					UIManager.setLookAndFeel(info.getClassName());
					break;
				
				}
			}
	
		} catch (Exception e) {
		}
		
		// Clear all skills and professions.
		
		for (int i = 0; i < 200; i++) {
			
			// Every value slot starts as "". The sums and checks call equals and parseFloat on
			// these entries, so a null would throw. Name and category tables are filled later, in
			// initialize.
			currentSkillLevels[i] = "";
			savedSkillLevels[i] = "";
			skillTtValues[i] = "";
			savedTtValues[i] = "";
			skillRawValues[i] = "";
			savedRawValues[i] = "";
			skillNetValues[i] = "";
			savedNetValues[i] = "";
			
		}
		
		for (int i = 0; i < 100; i++) {
			
			currentProfessionLevels[i] = "";
			savedProfessionLevels[i] = "";
			
		}

		// Get access to the screen.

		try {
			
			// Robot construction fails in headless environments. The AWTException is ignored,
			// leaving robot null.
			robot = new Robot();
		
		} catch (AWTException e1) {
		}
		
		// Resets the 30 page slots to zero before any scan runs.
		for (int i = 0; i < 30; i++) {
			
			pagesSeen[i] = 0;
			
		}
				
		// GUI mode: ScannerAccessTask is queued on the event dispatch thread, and ScanStartTask
		// runs on its own thread so the caller does not wait for it.
		if (args.length == 0) {

			SwingUtilities.invokeLater(new ScannerAccessTask());
			
			ScanStartTask task = new ScanStartTask();
			
			Thread thread = new Thread(task);
			
			thread.start();
				
			return;
			
		}
		
		// From here on, batch mode logs to stdout only, because logText skips the pane when it is
		// null.
		logPane = null;
		
		// Fills the skill and profession tables that scanSkills matches OCR text against. The
		// return value is not checked, so a failed version check leaves the names as they were in
		// main.
		initialize();
		
		try {
			
			String[] imgNames = null;

			// dir.list returns bare file names, so the later reads and writes resolve them against
			// the working directory.
			if (args[0].equals(".")) {

				File dir = new File(".");
				
				imgNames = dir.list();
				
			} else {
				
				imgNames = new String[1];
				imgNames[0] = args[0];
				
			}
			
			for (int k = 0; k < imgNames.length; k++) {
			
				// Only the suffixes .bmp, .BMP, .png and .PNG count; any other file in the list is
				// skipped.
				if (imgNames[k].endsWith(".bmp") || imgNames[k].endsWith(".BMP") || imgNames[k].endsWith(".png") || imgNames[k].endsWith(".PNG")) {
		
					// Each image starts from empty current levels, so the .txt file holds only
					// what this image produced.
					for (int i = 0; i < 200; i++) {
						
						currentSkillLevels[i] = "";
						
					}
					
					logLine(String.valueOf(k) + ": " + imgNames[k]);
					
					capturedImage = ImageIO.read(new File(imgNames[k]));
					
					// scanSkills fills currentSkillLevels for the rows it recognises. The returned
					// status, -1 when no window is found, is not used here.
					scanSkills(capturedImage);

					// Save values in a .txt file.
					
					BufferedWriter outWriter = new BufferedWriter(new FileWriter(imgNames[k] + ".txt"));
				
					// Each line is name,level with the level floored to a whole number. For
					// example, "1234.52" is written as Agility,1234. Skills are written in index
					// order.
					for (int i = 0; i < 200; i++) {
						
						if (currentSkillLevels[i] != "") {
							
							outWriter.write(skillNames[i] + "," + Math.round(Math.floor(Float.parseFloat(currentSkillLevels[i]))));
							outWriter.newLine();
							
						}
					}
					
					outWriter.flush();
					outWriter.close();
					
					// Check OK file.
									
					File okFile = new File(imgNames[k] + ".ok");
					
					// The .ok file is an expected result. When it is absent, the image is only
					// scanned and no comparison is made.
					if (okFile.exists()) {
						
						BufferedReader txtReader = new BufferedReader(new FileReader(imgNames[k] + ".txt"));
						BufferedReader okReader = new BufferedReader(new FileReader(imgNames[k] + ".ok"));
						
						String txtLine = txtReader.readLine();
						String okLine = okReader.readLine();
						
						boolean equal = true;
						
						// The loop runs until both files are exhausted, so a length difference is
						// counted as a mismatch rather than ignored. Lines are compared after
						// trimming, so leading or trailing spaces do not count.
						while (txtLine != null || okLine != null) {
							
							if (txtLine == null || okLine == null)  {
								
								equal = false;
								
							} else {
												
								// Reaching a mismatch does not stop the loop; the remaining lines
								// are still read so both readers end at EOF before they are
								// closed.
								if (txtLine.trim().equals(okLine.trim()) == false) {
									
									equal = false;
									
								}
							}
							
							txtLine = txtReader.readLine();
							okLine = okReader.readLine();
							
						}
											
						txtReader.close();
						okReader.close();
						
						if (equal == false) {
							
							logLine("------------------------- Error in file: " + imgNames[k]);
							
						} else {
							
							logLine("File compare OK!");
							
						}
					}
				}
			}
		
		} catch (Exception e) {
			
			logLine("Error: " + e.toString());
			
		}

	}
	
	/**
	 * Called when the window closes (the caller is not part of this file). It stops clipboard
	 * handling first, so no capture starts while settings are written.
	 */
	static void savePreferences() {
		
		// Removing the listener before anything else means a clipboard change during shutdown
		// cannot start a TotalsUpdateTask.
		clipboard.removeFlavorListener(clipboardListener);
		
		// Store all user settings in a preferences tree.
		
		Preferences prefs = Preferences.userRoot().node("/net/example/scanner");
		
		if (useDefaultCheckBox.isSelected()) {
			
			prefs.putBoolean("useDefault", true);
			
		} else {
			
			prefs.putBoolean("useDefault", false);
			
		}
		
		if (signatureCheckBox.isSelected()) {
			
			prefs.putBoolean("createSig", true);
			
		} else {
			
			prefs.putBoolean("createSig", false);
			
		}

		// With "Remember User/Pwd" ticked, the password text is stored in the user preferences
		// node as a plain string. Unticking it overwrites both values with "".
		if (rememberCheckBox.isSelected()) {
			
			prefs.put("user", usernameField.getText());
			prefs.put("password", new String(passwordField.getPassword()));
			prefs.putBoolean("saveUserPwd", true);
			
		} else {
			
			prefs.put("user", "");
			prefs.put("password", "");
			prefs.putBoolean("saveUserPwd", false);
			
		}
		
		// Panel sizes are saved so createAndShowGui can restore them. Its defaults when nothing is
		// saved are 630x500 for the grid and 1000x200 for the log.
		prefs.putInt("gridwidth", skillsPanel.getWidth());
		prefs.putInt("gridheight", skillsPanel.getHeight());

		prefs.putInt("editorwidth", logScroll.getWidth());
		prefs.putInt("editorheight", logScroll.getHeight());
		
	}
	
	// Handle command button events.
	
	static void handleCommand(ActionEvent e) {
		
		String command = e.getActionCommand();
		
		// The action command is the button text, so renaming a button in createAndShowGui requires
		// changing the matching string here.
		if (command.equals("Login")) {
			
			String username = usernameField.getText();
			String pwd = new String(passwordField.getPassword());
			
			// Clear saved skill levels.
		
			for (int i = 0; i < 200; i++) {
				
				// Saved levels are cleared before the request, so skills the server omits show as
				// empty rather than keeping old values.
				savedSkillLevels[i] = "";
				
			}
			
			logLine("Loading skills from Chipping Optimizer... ");

			try {
				
				// A POST with user, pwd and opcode=load. setDoOutput must be called before
				// getOutputStream, or the connection cannot send a body.
				URLConnection conn = openWebConnection("https://tools-site.example/optimizer/uploadsk.php");
				
				conn.setDoOutput(true);

				OutputStreamWriter outWriter = new OutputStreamWriter(conn.getOutputStream());
				// URLEncoder is used so characters such as & or = in the name or password do not
				// split the form fields.
				outWriter.write("user" + "=" + URLEncoder.encode(username, "UTF-8") + "&" + "pwd" + "=" + URLEncoder.encode(pwd, "UTF-8"));
				outWriter.write("&opcode=load");
				outWriter.close();

				BufferedReader inReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				
				// The first reply line carries the levels as comma-separated index=level tokens.
				// For example, "3=12.50,21=1500.3" sets savedSkillLevels[3] to "12.50" and [21] to
				// "1500.3". A line containing "Wrong" is shown instead of parsed.
				String resp = inReader.readLine();
				
				if (resp != null) {
					
					if (resp.contains("Wrong") == false) {
						
						StringTokenizer st = new StringTokenizer(resp, ",");
						
				        while (st.hasMoreTokens()) {
				        	
				        	String skill = st.nextToken();
				        	
				        	if (skill.equals("") == false) {
					        	// A token without "=" makes indexOf return -1, and substring(0,
					        	// -1) then throws. That exception, like an index outside 0..199,
					        	// ends the handler in the catch below.
					        	int sep = skill.indexOf("=");
					        	int index = Integer.parseInt(skill.substring(0, sep));
				        		String value = skill.substring(sep + 1, skill.length());
				        		savedSkillLevels[index] = value;								
				        	}
				        }
					} else {
						
						logLine(resp);
						
					}
				}
				
				logText("Response from <tools-site.example>: ");
				
				String str = "";
				
				// The remaining lines are echoed to the log, and only the last one is kept. The UI
				// update below runs only when that last line is exactly "Ok!".
				while ((resp = inReader.readLine()) != null) {
					
					logLine(resp);
					str = resp;
					
				}
				
				inReader.close();

				if (str.equals("Ok!")) {
					
					// who = 1 posts the saved levels with opcode=calc and fills savedTtValues,
					// savedRawValues, savedNetValues and savedProfessionLevels. The tables refresh
					// afterwards so they show those values.
					requestSkillValues(1);
					
					((AbstractTableModel)savedSkillsTable.getModel()).fireTableDataChanged();
					
					// The totals come from the helper sums. Skill points leave out the Social
					// category, TT is rounded here, and raw and net are already whole numbers.
					savedSkillsTotalLabel.setText("Total skills: " + Scanner.totalSkillPoints(1) + " (" + Scanner.countSkills(1) + " skills)" +
						"      -     Total TT value: " + Math.round(Scanner.totalTtValue(1)) + " PED" +
						"     -     Total Raw Value: " + Scanner.totalRawValue(1) + " PED" +
						"     -     Total Net Value: " + Scanner.totalNetValue(1) + " PED");

					((AbstractTableModel)progressSkillsTable.getModel()).fireTableDataChanged();
					
					if (Scanner.countSkills(0) > 0 && Scanner.countSkills(1) > 0) {
						
						// Keeps two decimals. For example, current TT 812.3456 minus saved 800.0
						// gives 12.3456, times 100 is 1234.56, which rounds to 1235 and prints as
						// 12.35.
						float roundedTtValue = Math.round((Scanner.totalTtValue(0) - Scanner.totalTtValue(1)) * 100);
						
						progressSkillsTotalLabel.setText("Inc. Total skills: " + (Scanner.totalSkillPoints(0) - Scanner.totalSkillPoints(1)) +
								"     -     Inc. Total TT value: " + (roundedTtValue / 100) + " PED" +
								"     -     Inc. Total Raw Value: " + (Scanner.totalRawValue(0) - Scanner.totalRawValue(1)) + " PED" +
								"     -     Inc. Total Net Value: " + (Scanner.totalNetValue(0) - Scanner.totalNetValue(1)) + " PED");
						
					}

					((AbstractTableModel)savedProfessionsTable.getModel()).fireTableDataChanged();
					((AbstractTableModel)progressProfessionsTable.getModel()).fireTableDataChanged();

					savedProfessionsTotalLabel.setText("Professions: " + Scanner.countProfessions(1));

					// The progress label shows the smaller of the current and saved profession
					// counts, and is left untouched unless both sets have entries.
					if (Scanner.countProfessions(0) > 0 && Scanner.countProfessions(1) > 0) {
						
						if (Scanner.countProfessions(0) > Scanner.countProfessions(1)) {
							
							progressProfessionsTotalLabel.setText("Professions: " + Scanner.countProfessions(1));
							
						} else {

							progressProfessionsTotalLabel.setText("Professions: " + Scanner.countProfessions(0));
							
						}
					}
					
					// Switches both tab panes to the saved view, so the freshly loaded data is
					// what appears.
					skillsTabs.setSelectedIndex(1);
					professionsTabs.setSelectedIndex(1);

					// After a successful login the credential widgets are hidden and every command
					// control is shown and enabled. Only this path reveals them; "Load skills"
					// just enables a few.
					usernameField.setVisible(false);
					passwordField.setVisible(false);
					rememberCheckBox.setVisible(false);
					loginButton.setVisible(false);
					
			        usernameLabel.setVisible(false);
			        passwordLabel.setVisible(false);

					exportCsvButton.setVisible(true);
					exportCsvButton.setEnabled(true);
					exportOptimizerButton.setVisible(true);
					exportOptimizerButton.setEnabled(true);
					loadOptimizerButton.setVisible(true);
					loadOptimizerButton.setEnabled(true);

					useDefaultCheckBox.setVisible(true);
					useDefaultCheckBox.setEnabled(true);
					signatureCheckBox.setVisible(true);
					signatureCheckBox.setEnabled(true);
					updateOnlyCheckBox.setVisible(true);
					updateOnlyCheckBox.setEnabled(true);
					autoScanCheckBox.setVisible(true);
					autoScanCheckBox.setEnabled(true);
					clearButton.setVisible(true);
					clearButton.setEnabled(true);
					
					// Setting this lets onClipboardChanged accept captured images from now on.
					dataLoaded = true;
					
				    playSound("/sounds/start.wav");

				}

			} catch (Exception e1) {
				
				logLine("Error: " + e1.toString());
				
			}
		} else if (command.equals("Export skills to CSV file")) {
			
			// When initialize has not finished, or a capture is in progress, the command does
			// nothing and logs nothing.
			if (resourcesLoaded) {
				
				if (countSkills(0) > 0) {
					
					File file = null;
					
			        Date date = new Date();
			        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
					// A timestamped name such as Skills_20240131_154502.csv, so repeated exports
					// do not overwrite each other.
					String defName = "Skills_" + dateFormat.format(date) + ".csv";
					
					// With "Use default" ticked, the file is written to the working directory
					// without a dialog. Otherwise the chooser opens with the default name
					// preselected.
					if (useDefaultCheckBox.isSelected()) {
						
						file = new File(defName);
						
					} else {
					
						try {
					
							JFileChooser fc = new JFileChooser();
							
							fc.setDialogTitle("Export skills to CSV file...");
							fc.setSelectedFile(new File(new File(defName).getCanonicalPath()));
		
							int retVal;
							
							if ((retVal = fc.showSaveDialog(frame)) == JFileChooser.APPROVE_OPTION) {
							
								file = fc.getSelectedFile();
								
							} else if (retVal == JFileChooser.CANCEL_OPTION) {
								
								logLine("Cancelled!");
								
							}
						
						} catch (Exception e1) {
							
							logLine("Error: " + e1.toString());
				
						}
					}
					
					// file stays null when the dialog is cancelled, closed or fails, and nothing
					// is written in that case.
					if (file != null) {
					
						logLine("Saving skills to file... ");
						
						try {
							
							BufferedWriter outWriter = new BufferedWriter(new FileWriter(file));
							
							// The file has sections: [Skills] with one name,level,category line
							// per current skill in index order, then [Professions] and [Totals],
							// which are written only when dataLoaded is set.
							outWriter.write("[Skills]");
							outWriter.newLine();
							
							for (int i = 0; i < 200; i++) {
								
								if (currentSkillLevels[i] != "") {
									
									outWriter.write(skillNames[i] + "," + currentSkillLevels[i] + "," + skillCategories[i]);
									outWriter.newLine();
									
								}
							}
							
							outWriter.newLine();
							
							if (dataLoaded) {
								
								outWriter.write("[Professions]");
								outWriter.newLine();
								
								for (int i = 0; i < 100; i++) {
									
									if (currentProfessionLevels[i] != "") {
										
										outWriter.write(professionNames[i] + "," + currentProfessionLevels[i] + "," + professionCategories[i]);
										outWriter.newLine();
										
									}
								}
								
								// Print sub-totals.
								
								outWriter.newLine();
								outWriter.write("[Totals]");
								outWriter.newLine();
								
								// Unlike totalSkillPoints, this grand total includes Social skills
								// and adds unfloored levels. Each sum is rounded only when
								// written.
								float total = 0;
								float attributes = 0;
								float general = 0;
								float combat = 0;
								float defense = 0;
								float medical = 0;
								float mining = 0;
								float construction = 0;
								float science = 0;
								float information = 0;
								float tailoring = 0;
								float beauty = 0;
								float mindforce = 0;
								float social = 0;
	
								// Each level goes into Total and into one category sum. A category
								// not listed in the chain still counts toward Total but toward no
								// line of its own.
								for (int i = 0; i < 200; i++) {
									
									if (currentSkillLevels[i] != "") {
										
										total = total + Float.parseFloat(currentSkillLevels[i]);
										
										if (skillCategories[i].equals("Attributes")) {
											
											attributes = attributes + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("General")) {
											
											general = general + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Combat")) {
											
											combat = combat + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Defense")) {
											
											defense = defense + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Medical")) {
											
											medical = medical + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Mining")) {
											
											mining = mining + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Construction")) {
											
											construction = construction + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Science")) {
											
											science = science + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Information")) {
											
											information = information + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Tailoring")) {
											
											tailoring = tailoring + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Beauty")) {
	
											beauty = beauty + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Mindforce")) {
											
											mindforce = mindforce + Float.parseFloat(currentSkillLevels[i]);
											
										} else if (skillCategories[i].equals("Social")) {
	
											social = social + Float.parseFloat(currentSkillLevels[i]);
											
										}																					
									}									
								}
								
								// Math.round on a float yields an int, so 1234.5 is written as
								// 1235.
								outWriter.write("Total," + Math.round(total));
								outWriter.newLine();
								
								outWriter.write("Attributes," + Math.round(attributes));
								outWriter.newLine();
								
								outWriter.write("General," + Math.round(general));
								outWriter.newLine();
	
								outWriter.write("Combat," + Math.round(combat));
								outWriter.newLine();
								
								outWriter.write("Defense," + Math.round(defense));
								outWriter.newLine();
	
								outWriter.write("Medical," + Math.round(medical));
								outWriter.newLine();
								
								outWriter.write("Mining," + Math.round(mining));
								outWriter.newLine();
	
								outWriter.write("Construction," + Math.round(construction));
								outWriter.newLine();
	
								outWriter.write("Science," + Math.round(science));
								outWriter.newLine();
	
								outWriter.write("Information," + Math.round(information));
								outWriter.newLine();
	
								outWriter.write("Tailoring," + Math.round(tailoring));
								outWriter.newLine();
	
								outWriter.write("Beauty," + Math.round(beauty));
								outWriter.newLine();
	
								outWriter.write("Mindforce," + Math.round(mindforce));
								outWriter.newLine();
	
								outWriter.write("Social," + Math.round(social));
								outWriter.newLine();
								
							}
							
							outWriter.flush();
							outWriter.close();
							
							logLine("Saved in file: \"" + file.getAbsolutePath() + "\"");
							
						    playSound("/sounds/start.wav");
						    
						} catch (Exception e1) {
							
							logLine("Error: " + e1.toString());
							
						}
					}
				} else {
					
					logLine("Empty skill list... Nothing to export !");
					
				}
			}
		} else if (command.equals("Clear skills")) {
			
			// Clears both the current and the saved sets, then fires a data change on all six
			// tables. Only the three skill total labels are blanked here.
			for (int i = 0; i < 200; i++) {
				
				currentSkillLevels[i] = "";
				savedSkillLevels[i] = "";

			}

			for (int i = 0; i < 100; i++) {
				
				currentProfessionLevels[i] = "";
				savedProfessionLevels[i] = "";

			}

			((AbstractTableModel)currentSkillsTable.getModel()).fireTableDataChanged();
			((AbstractTableModel)savedSkillsTable.getModel()).fireTableDataChanged();
			((AbstractTableModel)progressSkillsTable.getModel()).fireTableDataChanged();

			((AbstractTableModel)currentProfessionsTable.getModel()).fireTableDataChanged();
			((AbstractTableModel)savedProfessionsTable.getModel()).fireTableDataChanged();
			((AbstractTableModel)progressProfessionsTable.getModel()).fireTableDataChanged();

			currentSkillsTotalLabel.setText("");

			savedSkillsTotalLabel.setText("");

			progressSkillsTotalLabel.setText("");
			
		} else if (command.equals("Export skills to Chipping Optimizer")) {
			
			// The same export runs when Enter is pressed in the password field, through
			// handleFieldAction.
			exportToOptimizer(usernameField.getText(), new String(passwordField.getPassword()));
			
		} else if (command.equals("Load skills from Chipping Optimizer")) {
			
			String username = usernameField.getText();
			String pwd = new String(passwordField.getPassword());
			
			// Same server exchange as Login, but it needs resourcesLoaded and leaves the login
			// widgets as they are. On success it only enables CSV export, Use default and Auto
			// scan.
			if (resourcesLoaded) {
				
				// Clear saved skill levels.
			
				for (int i = 0; i < 200; i++) {
					
					savedSkillLevels[i] = "";
					
				}
				
				logLine("Loading skills from Chipping Optimizer... ");

				try {
					
					URLConnection conn = openWebConnection("https://tools-site.example/optimizer/uploadsk.php");
					
					conn.setDoOutput(true);

					OutputStreamWriter outWriter = new OutputStreamWriter(conn.getOutputStream());
					outWriter.write("user" + "=" + URLEncoder.encode(username, "UTF-8") + "&" + "pwd" + "=" + URLEncoder.encode(pwd, "UTF-8"));
					outWriter.write("&opcode=load");
					outWriter.close();

					BufferedReader inReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					
					String resp = inReader.readLine();
					
					// A null first line means an empty reply. Both branches skip it, and the empty
					// str then keeps the UI update below from running.
					if (resp != null && resp.contains("Wrong")) {
						
						logLine(resp);
						
					} else if (resp != null) {
						
						StringTokenizer st = new StringTokenizer(resp, ",");
						
				        while (st.hasMoreTokens()) {
				        	
				        	String skill = st.nextToken();
				        	
				        	if (skill.equals("") == false) {
					        	int sep = skill.indexOf("=");
					        	int index = Integer.parseInt(skill.substring(0, sep));
				        		String value = skill.substring(sep + 1, skill.length());
				        		savedSkillLevels[index] = value;								
				        	}
				        }
					}
					
					logText("Response from <tools-site.example>: ");
					
					String str = "";
					
					while ((resp = inReader.readLine()) != null) {
						
						logLine(resp);
						str = resp;
						
					}
					
					inReader.close();

					// Any reply whose last line is not "Ok!" leaves the parsed saved levels in the
					// arrays but fires no table update.
					if (str.equals("Ok!")) {
						
						requestSkillValues(1);
						
						((AbstractTableModel)savedSkillsTable.getModel()).fireTableDataChanged();
						
						savedSkillsTotalLabel.setText("Total skills: " + Scanner.totalSkillPoints(1) + " (" + Scanner.countSkills(1) + " skills)" +
							"      -     Total TT value: " + Math.round(Scanner.totalTtValue(1)) + " PED" +
							"     -     Total Raw Value: " + Scanner.totalRawValue(1) + " PED" +
							"     -     Total Net Value: " + Scanner.totalNetValue(1) + " PED");

						((AbstractTableModel)progressSkillsTable.getModel()).fireTableDataChanged();
						
						if (Scanner.countSkills(0) > 0 && Scanner.countSkills(1) > 0) {
							
							float roundedTtValue = Math.round((Scanner.totalTtValue(0) - Scanner.totalTtValue(1)) * 100);
							
							progressSkillsTotalLabel.setText("Inc. Total skills: " + (Scanner.totalSkillPoints(0) - Scanner.totalSkillPoints(1)) +
									"     -     Inc. Total TT value: " + (roundedTtValue / 100) + " PED" +
									"     -     Inc. Total Raw Value: " + (Scanner.totalRawValue(0) - Scanner.totalRawValue(1)) + " PED" +
									"     -     Inc. Total Net Value: " + (Scanner.totalNetValue(0) - Scanner.totalNetValue(1)) + " PED");
							
						}

						((AbstractTableModel)savedProfessionsTable.getModel()).fireTableDataChanged();
						((AbstractTableModel)progressProfessionsTable.getModel()).fireTableDataChanged();

						savedProfessionsTotalLabel.setText("Professions: " + Scanner.countProfessions(1));

						if (Scanner.countProfessions(0) > 0 && Scanner.countProfessions(1) > 0) {
							
							if (Scanner.countProfessions(0) > Scanner.countProfessions(1)) {
								
								progressProfessionsTotalLabel.setText("Professions: " + Scanner.countProfessions(1));
								
							} else {
	
								progressProfessionsTotalLabel.setText("Professions: " + Scanner.countProfessions(0));
								
							}
						}
						
						skillsTabs.setSelectedIndex(1);
						professionsTabs.setSelectedIndex(1);

						exportCsvButton.setEnabled(true);
						useDefaultCheckBox.setEnabled(true);
						autoScanCheckBox.setEnabled(true);

					    playSound("/sounds/start.wav");

					}

				} catch (Exception e1) {
					
					logLine("Error: " + e1.toString());
					
					return;
					
				}
			}
		} else if (command.equals("Professions")) {
			
			// All three components are removed and then re-added, because the horizontal BoxLayout
			// places children in insertion order. This keeps the side panel to the right of
			// whichever tab pane is shown.
			tabsPanel.remove(skillsTabs);
			tabsPanel.remove(professionsTabs);
			tabsPanel.remove(sidePanel);
			
			tabsPanel.add(professionsTabs);
			tabsPanel.add(sidePanel);
			
			// updateUI makes the panel lay out again with its new children.
			tabsPanel.updateUI();
			
		} else if (command.equals("Skills")) {
			
			tabsPanel.remove(skillsTabs);
			tabsPanel.remove(professionsTabs);
			tabsPanel.remove(sidePanel);
			
			tabsPanel.add(skillsTabs);
			tabsPanel.add(sidePanel);
			
			tabsPanel.updateUI();
			
		}
	}
	
	// Handle field events.
	
	static void handleFieldAction(ActionEvent e) {
		
		// Enter in the user name moves the focus to the password; Enter in the password starts an
		// export to the server.
		if (e.getSource() == usernameField) {
			
			passwordField.grabFocus();
			return;
			
		} else if (e.getSource() == passwordField) {
			
			exportToOptimizer(usernameField.getText(), new String(passwordField.getPassword()));
			return;
			
		}
	}
	
	// Open donation page in browser.
	
	static void openDonatePage() {
		
		// Opens the page in the system browser. When Desktop or its BROWSE action is unsupported,
		// nothing happens and nothing is logged.
		if (Desktop.isDesktopSupported()) {
			
			Desktop desktop = Desktop.getDesktop(); 
			
			if (desktop.isSupported(Desktop.Action.BROWSE)) {
				
				try {
					
					desktop.browse(URI.create("https://tools-site.example/optimizer/donate.php"));
					
				} catch (Exception e1) {
					
					logLine("Error: " + e1.toString());
					
				}
			}
		}
	}
	
	// Export the current skills to Chipping Optimizer.
	
	private static void exportToOptimizer(String username, String pwd) {
		
		// Needs resourcesLoaded and at least one current skill. It posts the user, the password,
		// the sig and upd flags and one skill<i>=level field per current level, then echoes every
		// reply line to the log.
		if (resourcesLoaded) {
		
			if (countSkills(0) > 0) {
				
				logLine("Exporting skills to Chipping Optimizer... ");

				try {

					// The check boxes are sent as 0 or 1. With both ticked the body carries
					// &sig=1&upd=1.
					int sig = 0;
					
					if (signatureCheckBox.isSelected()) {
						
						sig = 1;
						
					}
					
					int upd = 0;
					
					if (updateOnlyCheckBox.isSelected()) {
						
						upd = 1;
						
					}
					
					URLConnection conn = openWebConnection("https://tools-site.example/optimizer/uploadsk.php");
					
					conn.setDoOutput(true);

					OutputStreamWriter outWriter = new OutputStreamWriter(conn.getOutputStream());
					outWriter.write("user" +"=" + URLEncoder.encode(username, "UTF-8") + "&" + "pwd" + "=" + URLEncoder.encode(pwd, "UTF-8") + "&sig=" + sig + "&upd="+ upd);
					
					for (int i = 0; i < 200; i++) {
						
						if (currentSkillLevels[i] != "") {
							
							// For example, a current level "1500.25" at index 21 adds
							// &skill21=1500.25. Skills with no level are left out of the request.
							outWriter.write("&skill" + i + "=" + currentSkillLevels[i]);
							
						}
					}
					
					outWriter.close();

					BufferedReader inReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
					
					logText("Response from <tools-site.example>: ");
					
					String resp;
					
					while ((resp = inReader.readLine()) != null) {
						
						logLine(resp);
						
					}
					
					inReader.close();

				    playSound("/sounds/start.wav");
				    
				} catch (Exception e1) {
					
					logLine("Error: " + e1.toString());
					
				}
				
			} else {
				
				logLine("Empty skill list... Nothing to export !");

			}
		}
	}
	
	// Load skill values from the server.
	
	static void requestSkillValues(int who) {
		
		// who = 0 works on the current set and any other value on the saved set. The reply must
		// have five lines, read in order: the first is skipped, then TT values, raw values, net
		// values and profession levels, each as comma-separated index=value tokens. It reads the
		// credentials from the GUI fields, so it needs the window to exist.
		logLine("Requesting skill values from <tools-site.example>... ");
		
		String username = usernameField.getText();
		String pwd = new String(passwordField.getPassword());

		try {
	
			URLConnection conn = openWebConnection("https://tools-site.example/optimizer/uploadsk.php");
				
			conn.setDoOutput(true);
	
			OutputStreamWriter outWriter = new OutputStreamWriter(conn.getOutputStream());
			outWriter.write("user" + "=" + URLEncoder.encode(username, "UTF-8") + "&pwd" + "=" + URLEncoder.encode(pwd, "UTF-8"));
	
			// opcode=calc asks the server to compute values for the levels posted below.
			outWriter.write("&opcode=calc");
			
			for (int i = 0; i < 200; i++) {
				
				// Values for each skill being sent are blanked first. A skill the server leaves
				// out of its reply then shows as empty rather than keeping an old number.
				if (who == 0) {
					
					if (currentSkillLevels[i].equals("") == false) {
						
						skillTtValues[i] = "";
						skillRawValues[i] = "";
						skillNetValues[i] = "";
						outWriter.write("&skill" + i + "=" + currentSkillLevels[i]);
						
					}
				} else {

					if (savedSkillLevels[i].equals("") == false) {
						
						savedTtValues[i] = "";
						savedRawValues[i] = "";
						savedNetValues[i] = "";
						outWriter.write("&skill" + i + "=" + savedSkillLevels[i]);
						
					}
				}
			}
		
			outWriter.close();
	
			BufferedReader inReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			
			String resp = null;
			int sep;
			
			// The first reply line is read and discarded; parsing starts with the second.
			resp = inReader.readLine();
			
			resp = inReader.readLine();
			
			if (resp != null) {
			
				StringTokenizer st = new StringTokenizer(resp, ",");
				
		        while (st.hasMoreTokens()) {
		        	
		        	String skill = st.nextToken();
		        	
		        	// Same index=value parsing as the load reply. A token that cannot be split or
		        	// has an index outside 0..199 throws, and the catch logs it, so lines after
		        	// the failing one are not read.
		        	if (skill.equals("") == false) {
			        	sep = skill.indexOf("=");
			        	int index = Integer.parseInt(skill.substring(0, sep));
		        		String value = skill.substring(sep + 1, skill.length());
		        		if (who == 0) {
		        			
		        			skillTtValues[index] = value;
		        			
		        		} else {
		        			
		        			savedTtValues[index] = value;
		        			
		        		}
		        		
		        		// Any parsed TT value marks data as loaded, which also enables clipboard
		        		// scanning.
		        		dataLoaded = true;
		        	}
		        }
			}
			
			// The third line holds raw values, which fill skillRawValues or savedRawValues.
			resp = inReader.readLine();
				
			if (resp != null) {
				
				StringTokenizer st = new StringTokenizer(resp, ",");
				
		        while (st.hasMoreTokens()) {
		        	
		        	String skill = st.nextToken();
		        	
		        	if (skill.equals("") == false) {
			        	sep = skill.indexOf("=");
			        	int index = Integer.parseInt(skill.substring(0, sep));
		        		String value = skill.substring(sep + 1, skill.length());
		        		if (who == 0) {
		        			
		        			skillRawValues[index] = value;
		        			
		        		} else {
		        			
		        			savedRawValues[index] = value;
		        			
		        		}
		        	}
		        }
			}
			
			// The fourth line holds net values, which fill skillNetValues or savedNetValues.
			resp = inReader.readLine();
			
			if (resp != null) {
				
				StringTokenizer st = new StringTokenizer(resp, ",");
				
		        while (st.hasMoreTokens()) {
		        	
		        	String skill = st.nextToken();
		        	
		        	if (skill.equals("") == false) {
			        	sep = skill.indexOf("=");
			        	int index = Integer.parseInt(skill.substring(0, sep));
		        		String value = skill.substring(sep + 1, skill.length());
		        		if (who == 0) {
		        			
		        			skillNetValues[index] = value;
		        			
		        		} else {
		        			
		        			savedNetValues[index] = value;
		        			
		        		}
		        	}
		        }
			}

			// The fifth line holds profession levels.
			resp = inReader.readLine();
			
			if (resp != null) {
				
				StringTokenizer st = new StringTokenizer(resp, ",");
				
		        while (st.hasMoreTokens()) {
		        	
		        	String prof = st.nextToken();
		        	
		        	if (prof.equals("") == false) {
			        	sep = prof.indexOf("=");
			        	int index = Integer.parseInt(prof.substring(0, sep));
		        		String value = prof.substring(sep + 1, prof.length());
		        		
		        		// Indices whose name is "" in initialize are skipped, such as 0, 25, 61
		        		// and 85, so levels for them never reach the arrays.
		        		if (professionNames[index].equals("") == false) {
		        			
		        			if (who == 0) {
			        			
			        			currentProfessionLevels[index] = value;
			        			
			        		} else {
			        			
			        			savedProfessionLevels[index] = value;
			        			
			        		}
		        		}
		        	}
		        }
			}
			
			inReader.close();
			
			logLine("Done!");
		
		} catch (Exception e1) {
			
			// Values already stored by earlier lines stay in place when a later line fails.
			logLine("Error: " + e1.toString());
			return;
			
		}
	}
	
	// Check latest version on server.
	
	private static boolean checkVersion() {
		
		// Returns true when the server answers 0 (up to date) or 1 (newer version exists). It
		// returns false for -1, for any other answer, for a failed response check or for any
		// exception.
		boolean ok = false;
		boolean info = false;
		
		// A random number from 0 to 1048576 and the current time in milliseconds. Both are sent
		// Base64-encoded and are also inputs to the hashes below.
		long random = Math.round(Math.random() * 1048576);
		long stamp = new Date().getTime();
		
		logLine("Checking latest version...");
		
		try {

			URLConnection conn = openWebConnection("https://tools-site.example/optimizer/checkver.php");
			
			conn.setDoOutput(true);

			OutputStreamWriter outWriter = new OutputStreamWriter(conn.getOutputStream());
			outWriter.write("vcode=" + versionCode);

			// The false second argument is passed to Base64Encoder as given; its effect is not
			// visible here.
			outWriter.write("&random=" + URLEncoder.encode(Base64Encoder.encodeToString(new String(String.valueOf(random)).getBytes(), false), "UTF-8"));
			outWriter.write("&time=" + URLEncoder.encode(Base64Encoder.encodeToString(new String(String.valueOf(stamp)).getBytes(), false), "UTF-8"));
			
	        MessageDigest digest = MessageDigest.getInstance("SHA-256");				
							        	
        	// seed is the Base64 of SHA-256 over "random:stamp:salt". For example, random 42 and
        	// stamp 1000 hash the text "42:1000:" followed by the salt constant.
        	String hash = Base64Encoder.encodeToString(digest.digest(new String(random + ":" + stamp + ":" + "YOUR_SHARED_SALT").getBytes()), false);
        	
			outWriter.write("&seed=" + URLEncoder.encode(hash, "UTF-8"));

			outWriter.close();

			BufferedReader inReader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			
			String msg;
			String msg2;
			
			MessageDigest digest2;
			
			// The server's first line must equal the Base64 SHA-256 of the random number followed
			// directly by the salt, with no separator and no time. A mismatch fails at once. A
			// missing first line skips this check.
			if ((msg = inReader.readLine()) != null) {
				
		        digest2 = MessageDigest.getInstance("SHA-256");				
		        
        		msg2 = Base64Encoder.encodeToString(digest2.digest(new String(random + "YOUR_SHARED_SALT").getBytes()), false);
		        	
        		 if (msg2.equals(msg) == false) {
        			logLine("Version check failed!");
    		        return false;
        		 }
			}
			
			// The second line is the status. If it is missing, msg is null, the equals call
			// throws, the catch logs it, and ok stays false.
			msg = inReader.readLine();
			
			// -1 means the version has expired: ok stays false, so initialize stops, and the alarm
			// still sounds.
			if (msg.equals("-1")) {
				
				logLine("Version expired; please get the latest version from: <https://tools-site.example/scanner>");
				ok = false;
				info = true;
				
			} else if (msg.equals("0")) {
				
				logLine("Ok!");
				ok = true;
				
			} else if (msg.equals("1")) {
				
				logLine("There is a new version available; please get the latest version from: <https://tools-site.example/scanner>");
				ok = true;
				info = true;
				
			} else {
				
				ok = false;
				
			}
			
			// Clip.start returns immediately, so the sleeps space out the three alarms. The caller
			// is held for about 3.5 seconds.
			if (info) {
				
				playSound("/sounds/alarm.wav");
				Thread.sleep(1000);
				
				playSound("/sounds/alarm.wav");
				Thread.sleep(1000);
				
				playSound("/sounds/alarm.wav");
				Thread.sleep(1500);

			}
			
			inReader.close();
				
		} catch (Exception e1) {
			
			logLine("Error: " + e1.toString());
			
		}
		
		return ok;
		
	}
	
	/**
	 * Only builds the connection and sets a browser-style User-Agent. No network traffic happens
	 * until the caller opens a stream or calls connect.
	 */
	private static URLConnection openWebConnection(String url) throws IOException {
		
		URL urlObj = new URL(url);
		URLConnection conn = urlObj.openConnection();
		conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:101.0) Gecko/20100101 Firefox/101.0");
		
		return conn;
		
	}
		
	// Logging to stdout and, with a window, to its log pane.
	
	private static void logText(String text) {
		
		// Writes to stdout at once. The pane copy is queued on the event dispatch thread because
		// Swing components must be changed there, and logging is called from worker threads too.
		System.out.print(text);
		
		// The null check is what lets batch mode run without a window.
		if (logPane != null) {
			
			SwingUtilities.invokeLater(new TextAppendRunnable(text));
			
		}
	}

	/**
	 * Adds a newline to the text and passes it to logText.
	 */
	private static void logLine(String str) {
		
		logText(str + "\n");
		
	}

	/**
	 * Sleeps for the given milliseconds; an interrupt ends the sleep early and is otherwise
	 * ignored.
	 */
	static void pause(int millis) {
		
		try {
			
			Thread.sleep(millis);
		
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * Runs when the clipboard's flavours change. It takes the image and hands processing to a
	 * TotalsUpdateTask thread, keeping resourcesLoaded false meanwhile so a second image cannot
	 * start another capture.
	 */
	public static void onClipboardChanged() {

		try {
			
	        // A pure image is required. clearClipboard leaves a string flavour, so this method's
	        // own clearing never counts as a capture.
	        if (clipboard.isDataFlavorAvailable(DataFlavor.imageFlavor) && clipboard.isDataFlavorAvailable(DataFlavor.stringFlavor) == false) {
	        	        	
	        	// Before login, or while a capture is in progress, the image is dropped and the
	        	// clipboard cleared. Without the clear, the next capture would not change the
	        	// flavours, so no event would fire.
	        	if (dataLoaded == false || resourcesLoaded == false) {
	        		
	        		clearClipboard();
	        		return;
	        		
	        	}

	        	// Acts as a busy lock. Nothing shown here sets it back to true after a successful
	        	// capture, apart from the catch below.
	        	resourcesLoaded = false;
	        	
	        	logLine("Data!");
	        	
	            // getContents takes the clipboard itself as requester. The cast assumes the image
	            // flavour gives a BufferedImage; if it does not, the catch handles the failure.
	            capturedImage = (BufferedImage) clipboard.getContents(clipboard).getTransferData(DataFlavor.imageFlavor);
	            
	            // The box is read once per capture, so changing it mid-capture has no effect until
	            // the next image.
	            autoScanEnabled = autoScanCheckBox.isSelected();

	            if (autoScanEnabled == false) {
	            	
	            	playSound("/sounds/capture.wav");
	            	
	            }
	            
	            // OCR runs off the event thread, so the window stays responsive during a scan.
	            TotalsUpdateTask totalsUpdateTask = new TotalsUpdateTask();
	            
	            Thread thread = new Thread(totalsUpdateTask);
	            thread.start();
	                            
	        }
	        
		} catch (Exception e) {
			
		    // Any failure clears the clipboard and releases the busy flag, so the next copied
		    // image can be captured.
		    logLine("Clipboard error: " + e.getMessage() );
		    clearClipboard();
		    resourcesLoaded = true;
		    
		}
	}
	
	/**
	 * Putting an empty string on the clipboard removes the image flavour, so the next screenshot
	 * changes the flavours and fires the listener again. The selection is also its own owner.
	 */
	static void clearClipboard() {
		
		StringSelection nonImage = new StringSelection ("");
		clipboard.setContents(nonImage, nonImage);
		
	}
	
	// Return the number of skills with a level.
	
	static int countSkills(int who) {

		// Counts the current (who = 0) or saved entries that have both a level and a category. A
		// level at a nameless index such as 73 is not counted. The float counter is rounded to an
		// int on return.
		float total = 0;
	
		for (int i = 0; i < 200; i++) {
			
			if (who == 0) {
				
				if (currentSkillLevels[i] != "" && skillCategories[i] != "") {

					total = total + 1;
					
				}
				
			} else {
				
				if (savedSkillLevels[i] != "" && skillCategories[i] != "") {

					total = total + 1;
					
				}
			}
		}
		return Math.round(total);
	}
	
	// Return the skill points total (without social skills).
	
	static int totalSkillPoints(int who) {

		// Floors each level before adding and skips the Social category. For example, 12.7 and
		// 30.2 give 12 + 30 = 42, not 43.
		float total = 0;
	
		for (int i = 0; i < 200; i++) {
			
			if (who == 0) {
				
				if (currentSkillLevels[i].equals("") == false && skillCategories[i].equals("Social") == false) {

					// Flooring per skill means fractional progress never adds up to a whole point
					// across skills.
					total = (float) (total + Math.floor(Float.parseFloat(currentSkillLevels[i])));
					
				}
				
			} else {
				
				if (savedSkillLevels[i].equals("") == false && skillCategories[i].equals("Social") == false) {

					total = (float) (total + Math.floor(Float.parseFloat(savedSkillLevels[i])));
					
				}
			}
		}
		return Math.round(total);
	}
	
	// Return the TT values total.
	
	static float totalTtValue(int who) {

		// Adds only positive TT values for skills that also have a level. The result is not
		// rounded, so callers can show decimals.
		float total = 0;
	
		for (int i = 0; i < 200; i++) {
			
			if (who == 0) {
				
				// The equals("") checks must come first: parseFloat("") throws, and the &&
				// operator skips the parse for empty entries.
				if (currentSkillLevels[i].equals("") == false && skillTtValues[i].equals("") == false && Float.parseFloat(skillTtValues[i]) > 0) {

					total = total + Float.parseFloat(skillTtValues[i]);
					
				}
				
			} else {

				if (savedSkillLevels[i].equals("") == false && savedTtValues[i].equals("") == false && Float.parseFloat(savedTtValues[i]) > 0) {

					total = total + Float.parseFloat(savedTtValues[i]);
					
				}
			}
		}
		return total;
	}

	// Return the Raw values total.
	
	static int totalRawValue(int who) {

		// Same rule as totalTtValue for raw values, but the sum is rounded to a whole number; for
		// example 10.4 + 20.3 = 30.7 returns 31.
		float total = 0;
	
		for (int i = 0; i < 200; i++) {
			
			if (who == 0) {
				
				if (currentSkillLevels[i].equals("") == false && skillRawValues[i].equals("") == false && Float.parseFloat(skillRawValues[i]) > 0) {

					total = total + Float.parseFloat(skillRawValues[i]);
					
				}
				
			} else {

				if (savedSkillLevels[i].equals("") == false && savedRawValues[i].equals("") == false && Float.parseFloat(savedRawValues[i]) > 0) {

					total = total + Float.parseFloat(savedRawValues[i]);
					
				}
			}
		}
		return Math.round(total);
	}
	
	// Return the Net values total.
	
	static int totalNetValue(int who) {

		// Same rule for net values, also rounded to a whole number.
		float total = 0;
	
		for (int i = 0; i < 200; i++) {
			
			if (who == 0) {
				
				if (currentSkillLevels[i].equals("") == false && skillNetValues[i].equals("") == false && Float.parseFloat(skillNetValues[i]) > 0) {

					total = total + Float.parseFloat(skillNetValues[i]);
					
				}
				
			} else {

				if (savedSkillLevels[i].equals("") == false && savedNetValues[i].equals("") == false && Float.parseFloat(savedNetValues[i]) > 0) {

					total = total + Float.parseFloat(savedNetValues[i]);
					
				}
			}
		}
		return Math.round(total);
	}
	
	/**
	 * Counts non-empty profession levels for the current (0) or saved (other) set.
	 */
	static int countProfessions(int who) {

		float total = 0;
	
		for (int i = 0; i < 100; i++) {
			
			if (who == 0) {
				
				if (currentProfessionLevels[i] != "") {

					total = total + 1;
					
				}
				
			} else {
				
				if (savedProfessionLevels[i] != "") {

					total = total + 1;
					
				}
			}
		}
		return Math.round(total);
	}

	/**
	 * Reads an image from the classpath. Any failure, including a missing resource, is logged and
	 * returns null.
	 */
	private static BufferedImage loadImageResource(String name) {

		BufferedImage image = null;
		
		try {
			
			InputStream inStm = Scanner.class.getResourceAsStream(name);
			
			image = ImageIO.read(inStm);
			
		} catch (Exception e) {
			
			logLine("Error: " + e.toString());
			
		}
		
		return image;
		
	}

	/**
	 * Returns a pure black-and-white RGB copy. The image is first converted to grey, so the red
	 * channel equals the grey level; a pixel below the threshold turns black and any other turns
	 * white.
	 */
	private static BufferedImage thresholdImage(BufferedImage image, int threshold) {
		
		// Convert image to grayscale.
    	
    	ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);
    	
    	// Create an op to convert the image file from it's
    	// color space to grayscale
    	
    	ColorConvertOp colorConvert = new ColorConvertOp(colorSpace, null);
    	// Passing null lets ColorConvertOp create a destination image in the grey colour space.
    	BufferedImage convertedImage = colorConvert.filter( image, null);

		BufferedImage bufferedImage = new BufferedImage(convertedImage.getWidth(),
				convertedImage.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		
		for (int i = 0; i < convertedImage.getWidth(); i++) {
			
        	for (int j = 0; j < convertedImage.getHeight(); j++) {
        	
	        	int col = convertedImage.getRGB(i, j);
	        	
	        	Color color = new Color(col);
							
	        	int red = color.getRed();
	        	
	        	Color c;
	        	
	        	// For example, with threshold 160 a grey of 159 becomes black and 160 becomes
	        	// white.
	        	if (red < threshold) {
	        		
	        		c = new Color(0, 0, 0);
	        		bufferedImage.setRGB(i, j, c.getRGB());

	        	} else if (red >= threshold) {
	        		
	        		c = new Color(255, 255, 255);
	        		bufferedImage.setRGB(i, j, c.getRGB());
	        		
	        	} else {
	        		
	        		bufferedImage.setRGB(i, j, col);

	        	}
			}
		}
		
		return bufferedImage;
		
	}
	
	/**
	 * Replaces each pixel with rr*R + gr*G + br*B, limited to 0..255, as an opaque grey. On greys,
	 * where R = G = B, the weights 0, -0.7 and 2.0 used in this class multiply by 1.3, so 100
	 * becomes 130 and anything from 197 up becomes 255.
	 */
	private static BufferedImage applyChannelWeights(BufferedImage src, double rr, double gr, double br) {
		
		BufferedImage newImage  = new BufferedImage(
				src.getWidth(),
				src.getHeight(),
				BufferedImage.TYPE_INT_RGB);
				
		for (int i = 0; i < src.getWidth(); i++) {
			
        	for (int j = 0; j < src.getHeight(); j++) {
	        	
	        	int col = src.getRGB(i, j);
	        	
	        	Color color = new Color(col);
	        		        	
	        	Color c;
	        	
	        	// The limits below keep the value a valid Color component; new Color would throw
	        	// outside 0..255.
	        	int aux = Math.round((float) (color.getRed() * rr + color.getGreen() * gr + color.getBlue() * br));

	        	if (aux > 255) {
	        		
	        		aux = 255;
	        	}

	        	if (aux < 0) {
	        		
	        		aux = 0;
	        	}
	    		
        		c = new Color(aux, aux, aux);
        		int rgb = c.getRGB();

        		newImage.setRGB(i, j, rgb);
	        	
			}		
        }
		
		return newImage;
		
	}
	
	/**
	 * Counts the pixels that turn black at threshold 140, which is how scanSkills decides whether
	 * a crop holds any text.
	 */
	private static int countInkPixels(BufferedImage img) {
		
		int total = 0;
		BufferedImage bwImage = thresholdImage(img, 140);
                		
    	for (int y = 0; y < bwImage.getHeight(); y++) {
			
    		for (int x = 0; x < bwImage.getWidth(); x++) {
				
				int col = bwImage.getRGB(x, y);
				
				// Get pixel's RGB values.
				
				Color color = new Color(col);
				
				// thresholdImage outputs only black or white, so every pixel that is not white is
				// a black one.
				if (color.getRed() != 255 || color.getGreen() != 255 || color.getBlue() != 255) {
					
					total++;
					
				}
    		}
    	}
  
		return total;   		
	}
	
	/**
	 * Resizes with bilinear interpolation onto an RGB canvas. The scans use it to enlarge crops
	 * four times before OCR.
	 */
	private static BufferedImage scaleImage(BufferedImage img, int width, int height) {

		BufferedImage resized = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2d = resized.createGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2d.drawImage(img, 0, 0, width, height, null);
		g2d.dispose();
		
		return resized;

	}
	
	/**
	 * Converts to grey and returns 255 minus each level, so light text on a dark background
	 * becomes dark text on light.
	 */
	private static BufferedImage invertImage(BufferedImage image) {
		
		// Convert image to grayscale.
    	
    	ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_GRAY);
    	
    	// Create an op to convert the image file from it's color space to grayscale.
    	
    	ColorConvertOp colorConvert = new ColorConvertOp(colorSpace, null);
    	BufferedImage convertedImage = colorConvert.filter( image, null);

		BufferedImage bufferedImage = new BufferedImage(convertedImage.getWidth(),
				convertedImage.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		
		for (int i = 0; i < convertedImage.getWidth(); i++) {
			
        	for (int j = 0; j < convertedImage.getHeight(); j++) {
	        	
	        	int col = convertedImage.getRGB(i, j);
	        	
	        	Color color = new Color(col);
	        	
	        	// In the grey image the red channel carries the grey level, so 40 becomes 215.
	        	int bw = 255 - color.getRed();

	        	Color c;
	        	
        		c = new Color(bw, bw, bw);

        		bufferedImage.setRGB(i, j, c.getRGB());
			}
		}
		
		return bufferedImage;
		
	}
	
	
	/**
	 * Finds the skills window in a screenshot, reads its page counter, then OCRs up to 12 skill
	 * rows into currentSkillLevels. It returns -1 when no window is found and 0 otherwise. Each
	 * detected row also clears its TT, raw and net values, which stay empty until
	 * requestSkillValues(0) runs.
	 */
	static int scanSkills(BufferedImage origImage) {
		
		ITesseract instance = new Tesseract();  // JNA Interface Mapping
		
		// Tells Tesseract the resolution of the input, because the enlarged crops carry no
		// resolution data of their own.
		instance.setVariable("user_defined_dpi", "70");
	    
	    // Page segmentation mode 7 treats each image as one line of text, which matches the
	    // single-line crops passed in.
	    instance.setVariable("psm", "7");
	    
	    // LoadLibs extracts the tessdata resources and returns their folder; the English model set
	    // next is loaded from there.
	    instance.setDatapath(LoadLibs.extractTessResources("tessdata").getAbsolutePath());
		
		instance.setLanguage("eng");
		long startTime = System.currentTimeMillis();
		
            
        // Image 1: used for serching skills window.
		
		BufferedImage bufferedImage = new BufferedImage(origImage.getWidth(),
				origImage.getHeight(),
			BufferedImage.TYPE_INT_RGB);
		
		// Builds a red-emphasis image: each pixel becomes 2R - 2G - 2B, limited to 0..255. For
		// example, (200, 40, 30) gives 260, limited to 255, while a neutral grey (100, 100, 100)
		// gives -200, limited to 0.
		for (int i = 0; i < origImage.getWidth(); i++) {

        	for (int j = 0; j < origImage.getHeight(); j++) { 
        	
        		int col = origImage.getRGB(i, j);
        		
	        	// Get pixel's RGB values.
	        	
	        	Color color = new Color(col);
	        	
	        	double factor = (color.getRed() * 2 + color.getGreen() * -2 + color.getBlue() * -2);
	        	int aux = Math.round((float) factor);
	        	
	        	if (aux > 255) {
	        		
	        		aux = 255;
	        	}

	        	if (aux < 0) {
	        		
	        		aux = 0;
	        	}
	    		
        		Color c = new Color(aux, aux, aux);
               	
        		bufferedImage.setRGB(i, j, c.getRGB());
        	
			}
		}

		// Any red-emphasis value of 30 or more becomes white, so only clearly reddish pixels
		// survive into the row search.
		BufferedImage bwImage = thresholdImage(bufferedImage, 30);
		
		// Image 2: used for serching skills total and valies.

		bufferedImage = thresholdImage(origImage, 160);
		
		// Load bitmap mask for skills window.
		
		BufferedImage mask = loadImageResource("/masks/skills.bmp");
	
		// The second image, thresholded at 160, is the one the mask is matched against, while
		// bwImage is only used to find candidate rows.
		ScanResult bestResult = new ScanResult();
		
		// Highest match percent found so far. A region replaces the best one only when its percent
		// is strictly higher, so ties keep the earlier row.
		long percentCrit = 0;

    	ArrayList<ScanResult> bestRows = new ArrayList<ScanResult>();

        String line;
    	
    	// Small remap of bufferedImage for better performance.
    	 
        String nowLine[] = new String[bwImage.getHeight()];    	

    	char[] chArray = new char[bwImage.getWidth()];

    	// Each row becomes a string of '1' for white and '0' for black pixels, so finding a long
    	// white run becomes a single indexOf per row.
    	for (int y = 0; y < bwImage.getHeight(); y++) {
			
    		for (int x = 0; x < bwImage.getWidth(); x++) {
				
				int col = bwImage.getRGB(x, y);
				
				// Get pixel's RGB values.
				
				Color color = new Color(col);
				
				if (color.getRed() == 0 && color.getGreen() == 0 && color.getBlue() == 0) {
					
					chArray[x] = '0';
					
				} else {
					
					chArray[x] = '1';
					
				}
    		}
    		
    		nowLine[y] = new String(chArray);
    	}
    	
    	// The pattern is 901 characters: the starting "1" plus 900 added in the loop. A row
    	// qualifies only if it holds 901 consecutive white pixels.
    	line = "1";
    	
    	for (int i = 0; i < 900; i++) {
        		
    		line = line + "1";
        
    	}
    	    	
    	// Search only for rows of dark content (title background). 
    	
    	for (int y = 0; y < bwImage.getHeight(); y ++) {
			
			// If there is a min. amount of pixels, add row coordinates
			// to the possibles rows array.
			
			int x;
						
			// Only the first run in each row is recorded, at its starting x. Images narrower than
			// 901 pixels produce no candidates.
			if ((x = nowLine[y].indexOf(line)) != -1) {
				
            	ScanResult foundRow = new ScanResult();
            	foundRow.position = new Point(x, y); 
	            foundRow.percent = 100;
            	bestRows.add(foundRow);
				
			}
		}
    	
		for (ScanResult rowFound : bestRows) {

			// Create a rectangle to copy image.
			Rectangle rect = new Rectangle();
			
			// The mask is checked in a 71x21 area offset by (414, 12) from the start of the run.
			rect.x = rowFound.position.x + 414;
			rect.y = rowFound.position.y + 12;
			rect.width = 71;
			rect.height = 21;
				        
	        // Candidate areas that would fall outside the image are skipped rather than cropped.
	        if (rect.x < 0 || rect.y < 0 || rect.x + rect.width > bufferedImage.getWidth() || rect.y + rect.height > bufferedImage.getHeight()) {
	        	
	        	continue;
	        	
	        }

			// Copy a sub-image.
						
			BufferedImage crop = bufferedImage.getSubimage(rect.x, rect.y, rect.width, rect.height);
			
			// Search for the mask in sub-image.
			
			int maskPixelsFound = 0;
			int maskPixelsTotal = 0;
			long percentReg = 85;
		
	        ArrayList<ScanResult> foundRegions = new ArrayList<ScanResult>() ;
	        
	        // The mask slides over every position where it fits entirely inside the crop.
	        if (mask.getWidth() <= crop.getWidth() && mask.getHeight() <= crop.getHeight()) {
	        	
	        	// Scan line by line whole image.
	        	
	        	for (int x = 0; x < (crop.getWidth() - mask.getWidth() + 1) && x < crop.getWidth(); x++) {
					
	        		for (int y = 0; y < (crop.getHeight() - mask.getHeight() + 1) && y < crop.getHeight(); y++) {
	        			
	        			// Get a sub-image.
	        			
	        			BufferedImage window = crop.getSubimage(x, y, mask.getWidth(), mask.getHeight());
	        		
	        			// Compare the region with the mask.
	        			
	        			long diffPercent = 0;
	        			long pixelsMatch = 0;
	        			int w = window.getWidth();
	        			int h = window.getHeight();	
	        			
	        			for (int i = 0; i < w; i++) {
	        				
	        				for (int j = 0; j < h; j++) {
		    			
	        					int col1 = window.getRGB(i, j);
		        				int col2 = mask.getRGB(i, j);
		        				
		        				Color c1 = new Color(col1);
		        				Color c2 = new Color(col2);
		        				
		        				// In the mask, grey 192 marks a pixel to ignore and counts as a
		        				// match. Black and white must match exactly. Any other value logs
		        				// "Error in mask" and counts as a mismatch.
		        				if (c2.getRed() == 192) {
		        					
		        					// Ignore pixels with 75% grey.
		        					
		        					pixelsMatch = pixelsMatch + 1;
		        					
		        					continue;
		        					
		        				} else  if (c1.getRed() == 255 && c2.getRed() == 255) {
		        					
		        					// Pixel matches.
		        					
		        					pixelsMatch = pixelsMatch + 1;
		        					
		        					continue;
		        					
		        				} else if (c1.getRed() == 0 && c2.getRed() == 0) {
		        					
		        					// Pixel matches.
		        					
		        					pixelsMatch = pixelsMatch + 1;
		        					
		        					continue;
		        					
		        				} else if (c2.getRed() != 0 && c2.getRed() != 255 && c2.getRed() != 192) {
		        						
		        					logLine("Error in mask");
		        					
		        				}
		        					   				
	        				}	        			
	        			}
	        			
	        			// The match percent is rounded. For example, a 20x10 mask with 175
	        			// matching pixels gives 87.5, which rounds to 88 and passes the 85 cut.
	        			diffPercent = Math.round((float) pixelsMatch / (w * h) * 100);

	        			ScanResult region = new ScanResult();
	        			
	        			// Copy results to an array list.
	        			
	        			if (diffPercent >= percentReg) {
	        				        				
		        			region.position = new Point(x, y);
		        			region.percent = diffPercent;
	        			
		        			foundRegions.add(region);
	        				
	        			}
	        			
	        			// A perfect match is painted black in crop. getSubimage shares pixel data
	        			// with its parent, so this also changes bufferedImage, and later windows
	        			// over the same area no longer match it.
	        			if (diffPercent == 100) {
	        				
	        				// Erase region in image.
		        			
		        			for (int c = x; c < x + mask.getWidth(); c++) {
		        				
		        				for (int d = y; d < y + mask.getHeight(); d++) {

		        					crop.setRGB(c, d, new Color(0, 0, 0).getRGB());

		        				}
	        				}
	        			}
	        		}
	        	}
	        }
	        
	        // Copy the best match to the best results array list.
	        
	        for (ScanResult r : foundRegions) {

				if (r.percent > percentCrit) {
					
					// Converts the match back to the window's top-left corner. Since rect.x is run
					// x + 414, the corner x is run x + 5 + match x, and the corner y is run y + 12
					// + match y - 20.
					percentCrit = r.percent;
					bestResult = r;
					
					// Update best position, considering offsets from bottom right header.

					bestResult.position.x = rect.x + r.position.x - 409;
					bestResult.position.y = rect.y + r.position.y - 20;
					
				}
			}	
		}
		
		// Update total and found matches positions.
		
		if (bestResult.percent > -1) {
			
			// The percent > -1 test decides whether a window was found, and depends on what a
			// fresh ScanResult holds.
			logText("Skills window found at ");
			logLine(bestResult.toString());
			
		} else {
			
			logLine("Nothing found!");
			// With no window found, no rows are read and current levels keep their earlier values.
			return -1;
			
		}
		
		// Get sub-image for info.
        	
		BufferedImage skillsWindow = origImage.getSubimage(bestResult.position.x, bestResult.position.y, 902, 557);
		
		// The page counter sits at (518, 406) inside the 902x557 window. getSubimage on the window
		// above throws if the window extends beyond the screenshot, and nothing in this method
		// catches that.
		BufferedImage pageImage = skillsWindow.getSubimage(518, 406, 42, 13);

		// Shifting left by 2 multiplies by 4, so the 42x13 crop becomes 168x52 before OCR.
		BufferedImage scaledImage = scaleImage(pageImage, pageImage.getWidth() << 2, pageImage.getHeight() << 2);
		
		// Inverting turns the light text dark, and the 1.3 gain from the weights pushes the light
		// background toward pure white.
		BufferedImage processedImg = applyChannelWeights(invertImage(scaledImage), 0, -0.7, 2.0);

        try {
        	
        	String str;
        	String aux[];
        		        	
    		// The whitelist allows only digits and the slash, so the result reads like "3/12".
    		instance.setVariable("tessedit_char_whitelist", "/0123456789");

    		str = instance.doOCR(processedImg).trim();
        	
    		// "3/12" gives pageIndex 2 (zero-based) and pageCount 12. Text without a slash or with
    		// non-numbers throws, is logged, and the previous page values stay.
    		aux = str.split("/");

        	logLine("Current page: " + aux[0]);
        	logLine("Total pages: " + aux[1]);
        	
        	pageIndex = Integer.parseInt(aux[0]) - 1;
        	pageCount = Integer.parseInt(aux[1]);
        	
        } catch (TesseractException | ArrayIndexOutOfBoundsException | NumberFormatException e) {
        	
            logLine("Error: " + e.getMessage());

        }

		// The total-skills caption at (795, 403) is read only for the log; nothing is stored.
		pageImage = skillsWindow.getSubimage(795, 403, 95, 15);

		scaledImage = scaleImage(pageImage, pageImage.getWidth() << 2, pageImage.getHeight() << 2);
		
		processedImg = applyChannelWeights(invertImage(scaledImage), 0, -0.7, 2.0);

        try {

        	String str;
        	String aux[];

    		// The whitelist holds the digits, the colon, a space and the letters of "Total", so
    		// the text splits on the colon.
    		instance.setVariable("tessedit_char_whitelist", " 0123456789:Talot");
    		str = instance.doOCR(processedImg).trim();
        	
    		aux = str.split(":");

        	logLine("Total skills: " + aux[1].trim());
        	
        } catch (TesseractException | ArrayIndexOutOfBoundsException e) {
        	
            logLine("Error: " + e.getMessage());

        }
            	    	    	
        long endTime = System.currentTimeMillis();
        
        // This time covers the window search and the two header reads; the second log near the end
        // includes the row OCR.
        logLine("Processing time: " + (endTime - startTime) / 1000f + " secs.");
        
		// Extract crops for each skill row.
		
		float[] skillValues = new float[12];
		String[] skillCaptions = new String[12];
		int[] skillIndex = new int[12];
		
		// A skillIndex of -1 means the row matched no name, and such a row never writes a level.
		for (int i = 0; i < 12; i++) {
			
			skillValues[i] = 0;
			skillCaptions[i] = "";
			skillIndex[i] = -1;
			
		}
		
		// Rows begin 90 pixels below the window top and repeat every 25 pixels, so row 11 starts
		// at 90 + 11*25 = 365.
		int currentTop = 90;
		
		// For each row, the name is cut at x 236 (280x18), the value at x 762 (60x15), and the
		// progress bar at x 763, 19 pixels below the row top (95x5). Name and value crops are
		// enlarged four times and prepared like the page counter.
		for (int n = 0; n < 12; n++) {
			
			// Extract skill caption.
			
			skillNameCrops[n] = skillsWindow.getSubimage(236, currentTop, 280, 18);			
			
			// Convert to pure Black/White.
			
	        scaledImage = scaleImage(skillNameCrops[n], skillNameCrops[n].getWidth() << 2, skillNameCrops[n].getHeight() << 2);
			
			skillNameBinarized[n] = applyChannelWeights(invertImage(scaledImage), 0, -0.7, 2.0);
			
			// Extract skill value.
			
			skillValueCrops[n] = skillsWindow.getSubimage(762, currentTop, 60, 15);			
	        
	        scaledImage = scaleImage(skillValueCrops[n], skillValueCrops[n].getWidth() << 2, skillValueCrops[n].getHeight() << 2);
			
			skillValueBinarized[n] = applyChannelWeights(invertImage(scaledImage), 0, -0.7, 2.0);

			// Extract progress bar.
			
			progressCrops[n] = skillsWindow.getSubimage(763, currentTop + 19, 95, 5);			
			
			// Update top.
			
			currentTop = currentTop + 25;
			
		}
				
		//
        // Parse skill names
		//

		logText("Parsing skill names: ");
		
		// Rows with 10 or fewer dark pixels in the name crop are treated as empty and skipped,
		// saving an OCR call.
		for (int k = 0; k < 12; k++) {
			
			if (countInkPixels(skillNameBinarized[k]) > 10) {
						
				try {
				
		    		// Only letters and spaces are allowed, so OCR cannot produce digits or
		    		// punctuation in a name.
		    		instance.setVariable("tessedit_char_whitelist", " ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz");

		    		skillCaptions[k] = instance.doOCR(skillNameBinarized[k]).trim();
		    		
		    		boolean exact = false;
		    		
		    		// Try to find exact match.
		    		
		    		for (int j = 0; j < 200; j++) {
		    			
		    			// An exact match wins. If two names were ever equal, the later index would
		    			// win because the loop does not stop.
		    			if (skillCaptions[k].equals(skillNames[j])) {
		    				
		    				skillIndex[k] = j;
		    				exact = true;
		    				
		    			}
		    		}
		    		
		    		if (exact == false) {
		    		
			    		// When there is no exact match, the closest name by edit distance is used,
			    		// and ties keep the lower index. For example, "Anatorny" is 2 edits from
			    		// "Anatomy" (index 45). A caption 100 or more edits from every name stays
			    		// unmatched.
			    		int minDist= 100;
			    		int index = -1;
			    		
			    		// Try to find an approx. match.
			    		
			    		for (int j = 0; j < 200; j++) {
			    			
			    			// Empty slots such as 73 are skipped, so they can never be chosen as
			    			// the closest match.
			    			if (skillNames[j] != "") { 
			    				
			    				LevenshteinDistance d = LevenshteinDistance.getDefaultInstance();
			    				
			    				int ld = d.apply(skillCaptions[k], skillNames[j]);
			    				
			    				if (ld < minDist) {
			    					
			    					minDist = ld;
			    					index = j;
			    					
			    				}
			    			}
			    			
			    		}
			    		
			    		if (index != -1) {
			    			
			    			skillIndex[k] = index;
			    			  
			    		}
		    		}
		    		 
		    	} catch (TesseractException e) {
		            
		    		logLine("Error: " + e.getMessage());
		            
		        }
			}
			
			logText(".");
			
		}

		logLine("");

		//
        // Parse skill values
		//
		
		logText("Parsing skill values: ");
		
		for (int k = 0; k < 12; k++) {
			
			// Any dark pixel after thresholding counts as a value present. Rows without one keep
			// the value 0 and gain no progress fraction.
			if (countInkPixels(skillValueBinarized[k]) > 1) {
			
				try {
		            
		    		instance.setVariable("tessedit_char_whitelist", "0123456789");
		        
		    		// Digits only, parsed as a float. A failed read logs " Error " and leaves the
		    		// whole part at 0, but the progress fraction is still added.
		    		skillValues[k] = Float.parseFloat(instance.doOCR(skillValueBinarized[k]).trim());
		    		
		    	} catch (Exception e) {
		            
		    		logText(" Error ");
		    		
		        }
				
	    		BufferedImage binaryImage = thresholdImage(progressCrops[k], 150);
	    		
	    		int sum = 0;
	    		// The first threshold already yields pure black and white, so thresholding again
	    		// at 140 leaves it unchanged.
	    		BufferedImage bw = thresholdImage(binaryImage, 140);
	    		
		    	for (int y = 0; y < bw.getHeight(); y++) {
					
		    		for (int x = 0; x < bw.getWidth(); x++) {
						
						int col = bw.getRGB(x, y);
						
						// Get pixel's RGB values.
						
						Color color = new Color(col);
						
						// Counts the light pixels in the 95x5 bar; at most 475 can be lit.
						if (color.getRed() != 0 || color.getGreen() != 0 || color.getBlue() != 0) {
							
							sum = sum + 1;
							
						}
		    		}
		    	}
	    		
		    	// sum / 3 is integer division done before the float conversion. For example, 151
		    	// lit pixels give 50, and 50 / 96 is about 0.52, so a read value of 1234 becomes
		    	// 1234.52.
		    	float fraction = sum / 3;
		    	
		    	float decimals = fraction / 96;
		    	
		    	skillValues[k] = skillValues[k] + decimals;
        		
			}
			
			logText(".");
			
		}

		logLine("");
	    
	    //
	    // List skills found.
		//
		
		for (int k = 0; k < 12; k++) {
			
			// Rows with no caption and a value below 1 are dropped. Unreadable rows that do have a
			// value are logged as Unknown.
			if (skillCaptions[k] == "" && skillValues[k] < 1) {
				
				continue;
				
			}
			
			if (skillCaptions[k] == "") {
				
				logText("<----------------- Unknown ----------------->");
				
			} else {
				
				logText(skillCaptions[k]);
				
			}
			
			// The '.' separator is forced so the stored text, such as "1234.52", parses with
			// Float.parseFloat in any locale.
			DecimalFormat df = new DecimalFormat("0.00");
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			symbols.setDecimalSeparator('.');
			df.setDecimalFormatSymbols(symbols);
			
			logLine(": " + df.format(skillValues[k]));
			
			if (skillIndex[k] != -1) {

				// Only matched rows are stored. A later row that resolves to the same skill
				// overwrites the earlier one.
				currentSkillLevels[skillIndex[k]] = df.format(skillValues[k]);	

				// The server values no longer match the new level, so they are blanked until
				// requestSkillValues(0) fills them again.
				skillTtValues[skillIndex[k]] = "";
				skillRawValues[skillIndex[k]] = "";
				skillNetValues[skillIndex[k]] = "";
				
			}
			
		}
						
        endTime = System.currentTimeMillis();
        
        logLine("Processing time: " + (endTime - startTime) / 1000f + " secs.");
		
		// 0 means the window was found, even if some rows failed to read.
		return 0;
		
	}
			
	// Play a short sound.
	
	static void playSound(String name) {
		
		// Plays a classpath WAV file without waiting; clip.start returns at once. All failures,
		// including a missing resource, are silently ignored.
		try {
			
			BufferedInputStream in = new BufferedInputStream(Scanner.class.getResourceAsStream(name));
			AudioInputStream ain = AudioSystem.getAudioInputStream(in);
			
			Clip clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, ain.getFormat()));
		 
			clip.open(ain);
			ain.close();
			// The STOP event fires when playback ends, and closing the clip then frees the audio
			// line.
			clip.addLineListener(event -> { if (event.getType() == LineEvent.Type.STOP) clip.close(); });
			
			// Plays from the start of the sound.
			clip.setMicrosecondPosition(0);
			clip.start();
			
		} catch (Exception e) {
			
		}
	}
		
	/**
	 * Copies one classpath resource to tempDir with its path appended, so the parent folders must
	 * already exist. Failures are printed to stdout and the copy is skipped.
	 */
	private static void extractResource(String resource, File tempDir) {
		
		try {
			
			InputStream in = Scanner.class.getResourceAsStream(resource);
			
			String targetPath = tempDir.getPath() + resource;
			
			File targetFile = new File(targetPath);
			
			// The output file is created before the copy runs. If the resource is missing, the
			// copy fails after the target file already exists.
			OutputStream out = new FileOutputStream(targetFile);
		 
			IOUtils.copy(in, out);
			
			if (in != null) {
				
				in.close();
				
			}
			
			out.close();
			
		} catch (Exception e) {
			
			System.out.println(e.toString());
			
		}
	}
	
	/**
	 * Thirty page slots, cleared to zero in main.
	 */
	static int[] pagesSeen = new int[30];

	/**
	 * Zero-based current page read by scanSkills; "3/12" stores 2.
	 */
	static int pageIndex = 0;

	/**
	 * Total page count from the same OCR read.
	 */
	static int pageCount = 0;
	
	/**
	 * Runs the version check and fills the skill and profession name tables. It returns -1 on a
	 * failed check, leaving resourcesLoaded false so commands and captures stay off, and 0 on
	 * success.
	 */
	static int initialize() {
				
		logLine("Skill Scanner V" + version);

		// The network check comes first; a rejected or unreachable version leaves the tables as
		// they were.
		if (checkVersion() == false) {
			
			return -1;
			
		}
		
		// Slots without a name keep "", which the OCR matcher and countSkills treat as unused.
		for (int i = 0; i < 200; i++) {
			
			skillNames[i] = "";
			skillCategories[i] = "";
			
		}
		
		// Each index below is the server's skill id. Moving an entry would send levels under the
		// wrong id and file server replies under the wrong name.
		logLine("Loading resources...");
		
		// Add all skills.
		
		skillNames[0] = "Agility";
		skillCategories[0] = "Attributes";

		skillNames[1] = "Intelligence";
		skillCategories[1] = "Attributes";

		skillNames[2] = "Psyche";
		skillCategories[2] = "Attributes";
		
		skillNames[3] = "Stamina";
		skillCategories[3] = "Attributes";

		skillNames[4] = "Strength";
		skillCategories[4] = "Attributes";

		skillNames[5] = "Health";
		skillCategories[5] = "Attributes";

		skillNames[6] = "Alertness";
		skillCategories[6] = "General";

		skillNames[7] = "Athletics";
		skillCategories[7] = "General";

		skillNames[8] = "Bravado";
		skillCategories[8] = "General";

		skillNames[9] = "Coolness";
		skillCategories[9] = "General";
		
		skillNames[10] = "Courage";
		skillCategories[10] = "General";

		skillNames[11] = "Dexterity";
		skillCategories[11] = "General";
		
		skillNames[12] = "Intuition";
		skillCategories[12] = "General";

		skillNames[13] = "Perception";
		skillCategories[13] = "General";
		
		skillNames[14] = "Quickness";
		skillCategories[14] = "General";
		
		skillNames[15] = "Serendipity";
		skillCategories[15] = "General";
		
		skillNames[16] = "Aim";
		skillCategories[16] = "Combat";
		
		skillNames[17] = "Clubs";
		skillCategories[17] = "Combat";
		
		skillNames[18] = "Combat Reflexes";
		skillCategories[18] = "Combat";
		
		skillNames[19] = "Combat Sense";
		skillCategories[19] = "Combat";
		
		skillNames[20] = "Commando";
		skillCategories[20] = "Combat";
		
		skillNames[21] = "Handgun";
		skillCategories[21] = "Combat";
		
		skillNames[22] = "Heavy Melee Weapons";
		skillCategories[22] = "Combat";
		
		skillNames[23] = "Heavy Weapons";
		skillCategories[23] = "Combat";
		
		skillNames[24] = "Inflict Melee Damage";
		skillCategories[24] = "Combat";
		
		skillNames[25] = "Inflict Ranged Damage";
		skillCategories[25] = "Combat";
		
		skillNames[26] = "Kill Strike";
		skillCategories[26] = "Combat";
		
		skillNames[27] = "Light Melee Weapons";
		skillCategories[27] = "Combat";

		skillNames[28] = "Longblades";
		skillCategories[28] = "Combat";
		
		skillNames[29] = "Marksmanship";
		skillCategories[29] = "Combat";
		
		skillNames[30] = "Martial Arts";
		skillCategories[30] = "Combat";
		
		skillNames[31] = "Melee Combat";
		skillCategories[31] = "Combat";

		skillNames[32] = "Melee Damage Assessment";
		skillCategories[32] = "Combat";
		
		skillNames[33] = "Power Fist";
		skillCategories[33] = "Combat";
		
		skillNames[34] = "Ranged Damage Assessment";
		skillCategories[34] = "Combat";
		
		skillNames[35] = "Rifle";
		skillCategories[35] = "Combat";
		
		skillNames[36] = "Shortblades";
		skillCategories[36] = "Combat";
		
		skillNames[37] = "Support Weapon Systems";
		skillCategories[37] = "Combat";
		
		skillNames[38] = "Weapons Handling";
		skillCategories[38] = "Combat";
		
		skillNames[39] = "Whip";
		skillCategories[39] = "Combat";
		
		skillNames[40] = "Wounding";
		skillCategories[40] = "Combat";		
		
		skillNames[41] = "Avoidance";
		skillCategories[41] = "Defense";
		
		skillNames[42] = "Dispense Decoy";
		skillCategories[42] = "Defense";
		
		skillNames[43] = "Dodge";
		skillCategories[43] = "Defense";
		
		skillNames[44] = "Evade";
		skillCategories[44] = "Defense";
		
		skillNames[45] = "Anatomy";
		skillCategories[45] = "Medical";
		
		skillNames[46] = "Diagnosis";
		skillCategories[46] = "Medical";
		
		skillNames[47] = "Doctor";
		skillCategories[47] = "Medical";
		
		skillNames[48] = "First Aid";
		skillCategories[48] = "Medical";
		
		skillNames[49] = "Medical Therapy";
		skillCategories[49] = "Medical";
		
		skillNames[50] = "Medicine";
		skillCategories[50] = "Medical";
		
		skillNames[51] = "Treatment";
		skillCategories[51] = "Medical";

		skillNames[52] = "Analysis";
		skillCategories[52] = "Science";
		
		skillNames[53] = "Animal Lore";
		skillCategories[53] = "Science";
		
		skillNames[54] = "Animal Taming";
		skillCategories[54] = "Science";
		
		skillNames[55] = "Biology";
		skillCategories[55] = "Science";
		
		skillNames[56] = "Botany";
		skillCategories[56] = "Science";
		
		skillNames[57] = "Computer";
		skillCategories[57] = "Science";
		
		skillNames[58] = "Electronics";
		skillCategories[58] = "Science";
		
		skillNames[59] = "Engineering";
		skillCategories[59] = "Science";
		
		skillNames[60] = "Genetics";
		skillCategories[60] = "Science";
		
		skillNames[61] = "Mechanics";
		skillCategories[61] = "Science";
		
		skillNames[62] = "Robotology";
		skillCategories[62] = "Science";
		
		skillNames[63] = "Scientist";
		skillCategories[63] = "Science";
		
		skillNames[64] = "Xenobiology";
		skillCategories[64] = "Science";
		
		skillNames[65] = "Zoology";
		skillCategories[65] = "Science";

		skillNames[66] = "Mentor";
		skillCategories[66] = "Information";
		
		skillNames[67] = "Probing";
		skillCategories[67] = "Information";
		
		skillNames[68] = "Scan Animal";
		skillCategories[68] = "Information";
		
		skillNames[69] = "Scan Human";
		skillCategories[69] = "Information";
		
		skillNames[70] = "Scan Mutant";
		skillCategories[70] = "Information";
		
		skillNames[71] = "Scan Robot";
		skillCategories[71] = "Information";
		
		skillNames[72] = "Ground Assessment";
		skillCategories[72] = "Mining";
		
		// Index 73 is left without a name, so no OCR text can match it.
		skillNames[74] = "Drilling";
		skillCategories[74] = "Mining";
		
		skillNames[75] = "Drilling Expertise";
		skillCategories[75] = "Mining";
		
		skillNames[76] = "Extraction";
		skillCategories[76] = "Mining";
		
		skillNames[77] = "Geology";
		skillCategories[77] = "Mining";
		
		skillNames[78] = "Metallurgy";
		skillCategories[78] = "Mining";
		
		skillNames[79] = "Miner";
		skillCategories[79] = "Mining";
		
		skillNames[80] = "Mineral Sense";
		skillCategories[80] = "Mining";
		
		skillNames[81] = "Mining";
		skillCategories[81] = "Mining";
		
		skillNames[82] = "Prospecting";
		skillCategories[82] = "Mining";
		
		skillNames[83] = "Surveying";
		skillCategories[83] = "Mining";
		
		skillNames[84] = "Armor Technology";
		skillCategories[84] = "Construction";
		
		skillNames[85] = "Attachments Technology";
		skillCategories[85] = "Construction";

		skillNames[86] = "BLP Weaponry Technology";
		skillCategories[86] = "Construction";

		skillNames[87] = "Blueprint Comprehension";
		skillCategories[87] = "Construction";
		
		skillNames[88] = "Carpentry";
		skillCategories[88] = "Construction";
		
		skillNames[89] = "Equipment Methodology";
		skillCategories[89] = "Construction";
		
		skillNames[90] = "Gauss Weaponry Technology";
		skillCategories[90] = "Construction";
		
		skillNames[91] = "Industrialist";
		skillCategories[91] = "Construction";
		
		skillNames[92] = "Laser Weaponry Technology";
		skillCategories[92] = "Construction";
		
		skillNames[93] = "Machinery";
		skillCategories[93] = "Construction";
		
		skillNames[94] = "Manufacture Armor";
		skillCategories[94] = "Construction";
		
		skillNames[95] = "Manufacture Attachments";
		skillCategories[95] = "Construction";
		
		skillNames[96] = "Manufacture Electronic Equipment";
		skillCategories[96] = "Construction";
		
		skillNames[97] = "Manufacture Mechanical Equipment";
		skillCategories[97] = "Construction";
		
		skillNames[98] = "Manufacture Metal Equipment";
		skillCategories[98] = "Construction";
		
		skillNames[99] = "Manufacture Tools";
		skillCategories[99] = "Construction";
		
		skillNames[100] = "Manufacture Weapons";
		skillCategories[100] = "Construction";
		
		skillNames[101] = "Manufacture Methodology";
		skillCategories[101] = "Construction";
		
		skillNames[102] = "Particle Beamer Technology";
		skillCategories[102] = "Construction";
		
		skillNames[103] = "Plasma Weaponry Technology";
		skillCategories[103] = "Construction";
		
		skillNames[104] = "Tools Technology";
		skillCategories[104] = "Construction";
		
		skillNames[105] = "Weapon Technology";
		skillCategories[105] = "Construction";
		
		skillNames[106] = "Wood Carving";
		skillCategories[106] = "Construction";
		
		skillNames[107] = "Wood Processing";
		skillCategories[107] = "Construction";
		
		skillNames[108] = "Color Matching";
		skillCategories[108] = "Tailoring";
		
		skillNames[109] = "Coloring";
		skillCategories[109] = "Tailoring";
		
		skillNames[110] = "Coloring Methodology";
		skillCategories[110] = "Tailoring";
		
		skillNames[111] = "Fashion Design";
		skillCategories[111] = "Tailoring";
		
		skillNames[112] = "Glamor";
		skillCategories[112] = "Tailoring";
		
		skillNames[113] = "Make Textile";
		skillCategories[113] = "Tailoring";
		
		skillNames[114] = "Tailoring";
		skillCategories[114] = "Tailoring";
		
		skillNames[115] = "Bioregenesis";
		skillCategories[115] = "Mindforce";
		
		skillNames[116] = "Concentration";
		skillCategories[116] = "Mindforce";
		
		skillNames[117] = "Power Catalyst";
		skillCategories[117] = "Mindforce";
		
		skillNames[118] = "Electrokinesis";
		skillCategories[118] = "Mindforce";
		
		skillNames[119] = "Pyrokinesis";
		skillCategories[119] = "Mindforce";
		
		skillNames[120] = "Sweat Gatherer";
		skillCategories[120] = "Mindforce";
		
		skillNames[121] = "Beauty Sense";
		skillCategories[121] = "Beauty";
		
		skillNames[122] = "Body Sculpting";
		skillCategories[122] = "Beauty";
		
		skillNames[123] = "Face Sculpting";
		skillCategories[123] = "Beauty";
		
		skillNames[124] = "Hair Stylist";
		skillCategories[124] = "Beauty";
		
		skillNames[125] = "Plastic Surgery";
		skillCategories[125] = "Beauty";
		
		skillNames[126] = "Quality Sense";
		skillCategories[126] = "Beauty";
		
		skillNames[127] = "Explosive Projectile Weaponry Technology";
		skillCategories[127] = "Construction";

		skillNames[128] = "Mindforce Harmony";
		skillCategories[128] = "Mindforce";
		
		skillNames[129] = "Force Merge";
		skillCategories[129] = "Mindforce";
		
		skillNames[130] = "Material Extraction Methodology";
		skillCategories[130] = "Construction";

		skillNames[131] = "Material Comprehension";
		skillCategories[131] = "Tailoring";

		skillNames[132] = "Texture Engineering";
		skillCategories[132] = "Construction";

		skillNames[133] = "Texture Pattern Matching";
		skillCategories[133] = "Tailoring";

		skillNames[134] = "Surface Composition";
		skillCategories[134] = "Tailoring";
		
		skillNames[135] = "Manufacture Enhancers";
		skillCategories[135] = "Construction";

		skillNames[136] = "Tier Upgrading";
		skillCategories[136] = "Construction";

		skillNames[137] = "Enhancer Technology";
		skillCategories[137] = "Construction";

		skillNames[138] = "Telepathy";
		skillCategories[138] = "Mindforce";

		skillNames[139] = "Translocation";
		skillCategories[139] = "Mindforce";

		skillNames[140] = "Jamming";
		skillCategories[140] = "Mindforce";

		skillNames[141] = "Cryogenics";
		skillCategories[141] = "Mindforce";

		skillNames[142] = "Manufacture Vehicle";
		skillCategories[142] = "Construction";

		skillNames[143] = "Vehicle Repairing";
		skillCategories[143] = "Construction";

		skillNames[144] = "Vehicle Technology";
		skillCategories[144] = "Construction";

		skillNames[145] = "Artefact Preservation";
		skillCategories[145] = "Mining";

		skillNames[146] = "Precision Artefact Extraction";
		skillCategories[146] = "Mining";

		skillNames[147] = "Treasure Sense";
		skillCategories[147] = "Mining";
		
		skillNames[148] = "Spacecraft Engineering";
		skillCategories[148] = "Construction";
		
		skillNames[149] = "Spacecraft Pilot";
		skillCategories[149] = "Science";
		
		skillNames[150] = "Spacecraft Systems";
		skillCategories[150] = "Science";
		
		skillNames[151] = "Spacecraft Weaponry";
		skillCategories[151] = "Construction";
		
		skillNames[152] = "Scan Technology";
		skillCategories[152] = "Information";
		
		skillNames[153] = "Deep Space Knowledge";
		skillCategories[153] = "Science";
		
		skillNames[154] = "Archaeological Lore";
		skillCategories[154] = "Mining";
		
		skillNames[155] = "Resource Gathering";
		skillCategories[155] = "Mining";
		
		skillNames[156] = "Reclaiming";
		skillCategories[156] = "Information";
		
		skillNames[157] = "Scourging";
		skillCategories[157] = "Information";
		
		skillNames[158] = "Skinning";
		skillCategories[158] = "Information";
		
		skillNames[159] = "Butchering";
		skillCategories[159] = "Information";
		
		skillNames[160] = "Reaping";
		skillCategories[160] = "Information";
		
		skillNames[161] = "Salvaging";
		skillCategories[161] = "Information";
		
		skillNames[162] = "Scavenging";
		skillCategories[162] = "Information";
	
		// Indices 163 to 197 stay empty. The two Social skills at 198 and 199 are left out of
		// totalSkillPoints but included in the CSV total.
		skillNames[198] = "Promoter Rating";
		skillCategories[198] = "Social";
		
		skillNames[199] = "Reputation";
		skillCategories[199] = "Social";
		
		// Load profession names and categories.
		
		for (int i = 0; i < 100; i++) {
			
			// Reset to "" first, so ids not assigned below stay empty and requestSkillValues
			// ignores levels sent for them.
			professionNames[i] = "";
			professionCategories[i] = "";
			
		}
		
		professionNames[0] = "";
	        
		professionNames[0] = "";

		professionNames[1] = "Laser Sniper (Hit)";
		professionCategories[1]	= "Combat";

		professionNames[2] = "Laser Pistoleer (Hit)";
		professionCategories[2]	= "Combat";

		professionNames[3] = "Ranged Laser (Dmg)";
		professionCategories[3]	= "Combat";
	        
		professionNames[4] = "BLP Sniper (Hit)";
		professionCategories[4]	= "Combat";
	        
		professionNames[5] = "BLP Pistoleer (Hit)";
		professionCategories[5]	= "Combat";
	        
		professionNames[6] = "Ranged BLP (Dmg)";
		professionCategories[6]	= "Combat";
	        
		professionNames[7] = "Evader";
		professionCategories[7]	= "Combat";
	        
		professionNames[8] = "Dodger";
		professionCategories[8]	= "Combat";
	        
		professionNames[9] = "Mechanical Engineer";
		professionCategories[9]	= "Manufacturing";
	        
		professionNames[10] = "Armor Engineer";
		professionCategories[10] = "Manufacturing";
	        	
		professionNames[11] = "Attachment Engineer";
		professionCategories[11] = "Manufacturing";
	        
		professionNames[12] = "Laser Weapons Engineer";
		professionCategories[12] = "Manufacturing";
	        
		professionNames[13] = "Brawler (Dmg)";
		professionCategories[13] = "Combat";
	        
		professionNames[14] = "Brawler (Hit)";
		professionCategories[14] = "Combat";
	        
		professionNames[15] = "Driller";
		professionCategories[15] = "Resource Collecting";
	        
		professionNames[16] = "Electronics Engineer";
		professionCategories[16] = "Manufacturing";
	        
		professionNames[17] = "Knifefighter (Dmg)";
		professionCategories[17] = "Combat";
	        
		professionNames[18] = "Knifefighter (Hit)";
		professionCategories[18] = "Combat";
	        
		professionNames[19] = "Paramedic";
		professionCategories[19] = "Combat";

		professionNames[20] = "Swordsman (Hit)";
		professionCategories[20] = "Combat";
	        
		professionNames[21] = "Swordsman (Dmg)";
		professionCategories[21] = "Combat";

		professionNames[22] = "Surveyor";
		professionCategories[22] = "Resource Collecting";

		professionNames[23] = "Prospector";
		professionCategories[23] = "Resource Collecting";
	        
		professionNames[24] = "Miner";
		professionCategories[24] = "Resource Collecting";
	        
		// Index 25 has no name, like 0, 61, 85 and 96 to 99, so server levels for those ids are
		// dropped.
		professionNames[26] = "Biotropic";
		professionCategories[26] = "Mindforce";
	        
		professionNames[27] = "BLP Weapons Engineer";
		professionCategories[27] = "Manufacturing";
	        
		professionNames[28] = "Body Sculptor";
		professionCategories[28] = "Miscellaneous";
	        	
		professionNames[29] = "Carpenter";
		professionCategories[29] = "Manufacturing";
	        
		professionNames[30] = "Colorer";
		professionCategories[30] = "Miscellaneous";

		professionNames[31] = "Face Sculptor";
		professionCategories[31] = "Miscellaneous";
	        
		professionNames[32] = "Hair Stylist";
		professionCategories[32] = "Miscellaneous";
	        
		professionNames[33] = "Longblades Engineer";
		professionCategories[33] = "Manufacturing";
	        
		professionNames[34] = "Animal Investigator";
		professionCategories[34] = "Miscellaneous";
	        
		professionNames[35] = "Robot Investigator";
		professionCategories[35] = "Miscellaneous";

		professionNames[36] = "Humanoid Investigator";
		professionCategories[36] = "Miscellaneous";
	        
		professionNames[37] = "Mutant Investigator";
		professionCategories[37] = "Miscellaneous";

		professionNames[38] = "Pet Handler";
		professionCategories[38] = "Miscellaneous";
	        
		professionNames[39] = "Animal Tamer";
		professionCategories[39] = "Miscellaneous";
	        
		professionNames[40] = "Whipper (Hit)";
		professionCategories[40] = "Combat";
	        
		professionNames[41] = "Whipper (Dmg)";
		professionCategories[41] = "Combat";
	        
		professionNames[42] = "Tailor";
		professionCategories[42] = "Manufacturing";
	        
		professionNames[43] = "One Handed Clubber (Hit)";
		professionCategories[43] = "Combat";
	        	
		professionNames[44] = "One Handed Clubber (Dmg)";
		professionCategories[44] = "Combat";
	        
		professionNames[45] = "Decoy Dispenser";
		professionCategories[45] = "Combat";
	        
		professionNames[46] = "Gauss Sniper (Hit)";
		professionCategories[46] = "Combat";
	        
		professionNames[47] = "Gauss Weapons Engineer";
		professionCategories[47] = "Manufacturing";
	        
		professionNames[48] = "Metal Engineer";
		professionCategories[48] = "Manufacturing";
	        
		professionNames[49] = "Plasma Pistoleer (Hit)";
		professionCategories[49] = "Combat";
	        
		professionNames[50] = "Plasma Sniper (Hit)";
		professionCategories[50] = "Combat";
	        
		professionNames[51] = "Electro Kinetic (Hit)";
		professionCategories[51] = "Mindforce";
	        
		professionNames[52] = "Electro Kinetic (Dmg)";
		professionCategories[52] = "Mindforce";

		professionNames[53] = "Pyro Kinetic (Hit)";
		professionCategories[53] = "Mindforce";
	        
		professionNames[54] = "Pyro Kinetic (Dmg)";
		professionCategories[54] = "Mindforce";
	        
		professionNames[55] = "Tool Engineer";
		professionCategories[55] = "Manufacturing";

		professionNames[56] = "Ranged Gauss (Dmg)";
		professionCategories[56] = "Combat";

		professionNames[57] = "Ranged Plasma (Dmg)";
		professionCategories[57] = "Combat";
	        
		professionNames[58] = "Grenadier (Hit)";
		professionCategories[58] = "Combat";
	        
		professionNames[59] = "Grenadier (Dmg)";
		professionCategories[59] = "Combat";
	        	
		professionNames[60] = "Translocator";
		professionCategories[60] = "Mindforce";
	        
		professionNames[62] = "Two Handed Clubber (Hit)";
		professionCategories[62] = "Combat";
	        
		professionNames[63] = "Two Handed Clubber (Dmg)";
		professionCategories[63] = "Combat";
	        
		professionNames[64] = "Projectile Launcher Engineer";
		professionCategories[64] = "Manufacturing";
	        
		professionNames[65] = "Shortblades Engineer";
		professionCategories[65] = "Manufacturing";
	        
		professionNames[66] = "Plasma Weapons Engineer";
		professionCategories[66] = "Manufacturing";
	        
		professionNames[67] = "Powerfist Engineer";
		professionCategories[67] = "Manufacturing";
	        
		professionNames[68] = "Mentor";
		professionCategories[68] = "Miscellaneous";
	        
		professionNames[69] = "Sweat Gatherer";
		professionCategories[69] = "Mindforce";

		professionNames[70] = "Material Manufacturer";
		professionCategories[70] = "Manufacturing";
	        
		professionNames[71] = "Material Designer";
		professionCategories[71] = "Miscellaneous";
	        
		professionNames[72] = "Enhancer Manufacturer";
		professionCategories[72] = "Manufacturing";
	        
		professionNames[73] = "Tier Upgrader";
		professionCategories[73] = "Manufacturing";
	        
		professionNames[74] = "Telepath";
		professionCategories[74] = "Mindforce";
	        
		professionNames[75] = "Jammer";
		professionCategories[75] = "Mindforce";
	        	
		professionNames[76] = "Cryogenic (Hit)";
		professionCategories[76] = "Mindforce";
	        
		professionNames[77] = "Cryogenic (Dmg)";
		professionCategories[77] = "Mindforce";
	        
		professionNames[78] = "Mounted Laser (Hit)";
		professionCategories[78] = "Combat";
	        
		professionNames[79] = "Mounted BLP (Hit)";
		professionCategories[79] = "Combat";
	        
		professionNames[80] = "Mounted Grenadier (Hit)";
		professionCategories[80] = "Combat";
	        
		professionNames[81] = "Vehicle Structural Engineer";
		professionCategories[81] = "Manufacturing";
	        
		professionNames[82] = "Vehicle Engineer";
		professionCategories[82] = "Manufacturing";
	        
		professionNames[83] = "Treasure hunter";
		professionCategories[83] = "Resource Collecting";

		professionNames[84] = "Archaelogist";
		professionCategories[84] = "Resource Collecting";

		professionNames[86] = "Gunner (Hit)";
		professionCategories[86] = "Combat";

		professionNames[87] = "Gunner (Dmg)";
		professionCategories[87] = "Combat";

		professionNames[88] = "Captain";
		professionCategories[88] = "Combat";

		professionNames[89] = "Spacecraft Engineering";
		professionCategories[89] = "Manufacturing";

		professionNames[90] = "Technology Investigator";
		professionCategories[90] = "Miscellaneous";

		professionNames[91] = "Resource Gatherer";
		professionCategories[91] = "Resource Collecting";

		professionNames[92] = "Gardener";
		professionCategories[92] = "Manufacturing";

		professionNames[93] = "Animal Looter";
		professionCategories[93] = "Resource Collecting";

		professionNames[94] = "Mutant Looter";
		professionCategories[94] = "Resource Collecting";

		professionNames[95] = "Robot Looter";
		professionCategories[95] = "Resource Collecting";

		logLine("Done!");
		
		// Set last, after both tables are complete, so handlers that check it never see
		// half-filled names.
		resourcesLoaded = true;

		return 0;
		
	}
	
	// Build and show the main window.
	
	static void createAndShowGui() {
		
		// Builds the window: six tables in two tab panes, a side panel with the donation banner,
		// view toggles and commands, and a log area below in a split pane. Settings are restored
		// from preferences, and clipboard listening starts only once the frame is visible.
		frame = new JFrame("Skill Scanner");
		// The window listener still runs on close, which is where the settings are expected to be
		// saved, before the JVM exits.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.addWindowListener(new ScannerWindowListener());
		
		JPanel contentPanel = new JPanel();
		contentPanel.setOpaque(true);
		
		// One model per table: current, saved and progress, for skills and for professions.
		SkillValueTableModel currentSkillsModel = new SkillValueTableModel();
		SkillBaseValueTableModel savedSkillsModel = new SkillBaseValueTableModel();
		SkillIncrementTableModel progressSkillsModel = new SkillIncrementTableModel();
		ProfessionLevelTableModel currentProfessionsModel = new ProfessionLevelTableModel();
		ProfessionBaseLevelTableModel savedProfessionsModel = new ProfessionBaseLevelTableModel();
		ProfessionIncrementTableModel progressProfessionsModel = new ProfessionIncrementTableModel();
		
		// The same preferences node that savePreferences writes.
		Preferences prefs = Preferences.userRoot().node("/net/example/scanner");
		
		// Current skills table.
		
		currentSkillsTable = new JTable(currentSkillsModel);
		// The tables are display-only: they take no focus and allow no row selection.
		currentSkillsTable.setFocusable(false);
		currentSkillsTable.setRowSelectionAllowed(false);
		
		JScrollPane currentSkillsScroll = new JScrollPane(currentSkillsTable);
		currentSkillsScroll.setMinimumSize(new Dimension(630, 0));
		
		// With auto-created sorters, the sort keys set below take effect and users can sort by
		// clicking a header.
		currentSkillsTable.setAutoCreateRowSorter(true);
		currentSkillsTable.setFillsViewportHeight(true);
		
		TableColumn column;
		
		column = currentSkillsTable.getColumnModel().getColumn(0);
		column.setMinWidth(250);
		column.setPreferredWidth(250);
		
		column = currentSkillsTable.getColumnModel().getColumn(1);
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = currentSkillsTable.getColumnModel().getColumn(2);
		// Columns 2 to 5 show numbers with FloatCellRenderer; the progress table uses
		// DecimalCellRenderer instead.
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = currentSkillsTable.getColumnModel().getColumn(3);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = currentSkillsTable.getColumnModel().getColumn(4);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = currentSkillsTable.getColumnModel().getColumn(5);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		// Skills sort by column 0 and then column 1, both ascending. The same key list is reused
		// for all three skill tables.
		List<RowSorter.SortKey> skillSortKeys = new ArrayList<RowSorter.SortKey>();
		skillSortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
		skillSortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
		
		currentSkillsTable.getRowSorter().setSortKeys(skillSortKeys);
		
		// Log area.
		
		logScroll = new JScrollPane(logPane);
		logScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		logScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The log is read-only; text arrives only through logText.
		logPane.setEditable(false);
		
		// Falls back to 1000x200 when no size has been saved yet.
		int editorWidth = prefs.getInt("editorwidth", 1000);
		int editorHeight = prefs.getInt("editorheight", 200);
		logScroll.setPreferredSize(new Dimension(editorWidth, editorHeight));
		
		currentSkillsTotalLabel = new JLabel("", JLabel.LEFT);
		currentSkillsTotalLabel.setMaximumSize(currentSkillsTotalLabel.getPreferredSize());
		
		skillsPanel = new JPanel();
		skillsPanel.setLayout(new BorderLayout());
		skillsPanel.add(currentSkillsScroll, BorderLayout.CENTER);
		skillsPanel.add(currentSkillsTotalLabel, BorderLayout.SOUTH);
		
		currentSkillsTotalLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		
		// Falls back to 630x500 before the first save.
		int gridWidth = prefs.getInt("gridwidth", 630);
		int gridHeight = prefs.getInt("gridheight", 500);
		skillsPanel.setPreferredSize(new Dimension(gridWidth, gridHeight));
		
		// Saved skills table.
		
		savedSkillsTable = new JTable(savedSkillsModel);
		savedSkillsTable.setFocusable(false);
		savedSkillsTable.setRowSelectionAllowed(false);
		
		JScrollPane savedSkillsScroll = new JScrollPane(savedSkillsTable);
		savedSkillsScroll.setMinimumSize(new Dimension(630, 0));
		// Only the current skills panel restores its size from preferences; the saved and progress
		// panes use a fixed 630x500.
		savedSkillsScroll.setPreferredSize(new Dimension(630, 500));
		
		savedSkillsTable.setAutoCreateRowSorter(true);
		savedSkillsTable.setFillsViewportHeight(true);
		
		column = savedSkillsTable.getColumnModel().getColumn(0);
		column.setMinWidth(250);
		column.setPreferredWidth(250);
		
		column = savedSkillsTable.getColumnModel().getColumn(1);
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = savedSkillsTable.getColumnModel().getColumn(2);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = savedSkillsTable.getColumnModel().getColumn(3);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = savedSkillsTable.getColumnModel().getColumn(4);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = savedSkillsTable.getColumnModel().getColumn(5);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		savedSkillsTable.getRowSorter().setSortKeys(skillSortKeys);
		
		savedSkillsTotalLabel = new JLabel("", JLabel.LEFT);
		savedSkillsTotalLabel.setMaximumSize(savedSkillsTotalLabel.getPreferredSize());
		
		// Skills progress table.
		
		progressSkillsTable = new JTable(progressSkillsModel);
		progressSkillsTable.setFocusable(false);
		progressSkillsTable.setRowSelectionAllowed(false);
		
		JScrollPane progressSkillsScroll = new JScrollPane(progressSkillsTable);
		progressSkillsScroll.setMinimumSize(new Dimension(630, 0));
		progressSkillsScroll.setPreferredSize(new Dimension(630, 500));
		
		progressSkillsTable.setAutoCreateRowSorter(true);
		progressSkillsTable.setFillsViewportHeight(true);
		
		column = progressSkillsTable.getColumnModel().getColumn(0);
		column.setMinWidth(220);
		column.setPreferredWidth(220);
		
		column = progressSkillsTable.getColumnModel().getColumn(1);
		column.setMinWidth(90);
		column.setPreferredWidth(90);
		
		column = progressSkillsTable.getColumnModel().getColumn(2);
		// Progress values are differences, so they use the decimal renderer.
		column.setCellRenderer(new DecimalCellRenderer());
		column.setMinWidth(100);
		column.setPreferredWidth(100);
		
		column = progressSkillsTable.getColumnModel().getColumn(3);
		column.setCellRenderer(new DecimalCellRenderer());
		column.setMinWidth(100);
		column.setPreferredWidth(100);
		
		column = progressSkillsTable.getColumnModel().getColumn(4);
		column.setCellRenderer(new DecimalCellRenderer());
		column.setMinWidth(100);
		column.setPreferredWidth(100);
		
		column = progressSkillsTable.getColumnModel().getColumn(5);
		column.setCellRenderer(new DecimalCellRenderer());
		column.setMinWidth(100);
		column.setPreferredWidth(100);
		
		progressSkillsTable.getRowSorter().setSortKeys(skillSortKeys);
		
		progressSkillsTotalLabel = new JLabel("", JLabel.LEFT);
		progressSkillsTotalLabel.setMaximumSize(progressSkillsTotalLabel.getPreferredSize());
		
		// Current professions table.
		
		currentProfessionsTable = new JTable(currentProfessionsModel);
		currentProfessionsTable.setFocusable(false);
		currentProfessionsTable.setRowSelectionAllowed(false);
		
		JScrollPane currentProfessionsScroll = new JScrollPane(currentProfessionsTable);
		currentProfessionsScroll.setMinimumSize(new Dimension(630, 0));
		currentProfessionsScroll.setPreferredSize(new Dimension(630, 500));
		
		currentProfessionsTable.setAutoCreateRowSorter(true);
		currentProfessionsTable.setFillsViewportHeight(true);
		
		column = currentProfessionsTable.getColumnModel().getColumn(0);
		column.setMinWidth(220);
		column.setPreferredWidth(220);
		
		column = currentProfessionsTable.getColumnModel().getColumn(1);
		column.setMinWidth(120);
		column.setPreferredWidth(120);
		
		column = currentProfessionsTable.getColumnModel().getColumn(2);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(100);
		column.setPreferredWidth(100);
		
		currentProfessionsTotalLabel = new JLabel("Professions: 0", JLabel.LEFT);
		currentProfessionsTotalLabel.setMaximumSize(currentProfessionsTotalLabel.getPreferredSize());
		currentProfessionsTotalLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		
		// Professions sort by column 1 ascending, then by column 2 descending within each group.
		List<RowSorter.SortKey> professionSortKeys = new ArrayList<RowSorter.SortKey>();
		professionSortKeys.add(new RowSorter.SortKey(1, SortOrder.ASCENDING));
		professionSortKeys.add(new RowSorter.SortKey(2, SortOrder.DESCENDING));
		
		currentProfessionsTable.getRowSorter().setSortKeys(professionSortKeys);
		
		// Saved professions table.
		
		savedProfessionsTable = new JTable(savedProfessionsModel);
		savedProfessionsTable.setFocusable(false);
		savedProfessionsTable.setRowSelectionAllowed(false);
		
		JScrollPane savedProfessionsScroll = new JScrollPane(savedProfessionsTable);
		savedProfessionsScroll.setMinimumSize(new Dimension(630, 0));
		savedProfessionsScroll.setPreferredSize(new Dimension(630, 500));
		
		savedProfessionsTable.setAutoCreateRowSorter(true);
		savedProfessionsTable.setFillsViewportHeight(true);
		
		column = savedProfessionsTable.getColumnModel().getColumn(0);
		column.setMinWidth(220);
		column.setPreferredWidth(220);
		
		column = savedProfessionsTable.getColumnModel().getColumn(1);
		column.setMinWidth(120);
		column.setPreferredWidth(120);
		
		column = savedProfessionsTable.getColumnModel().getColumn(2);
		column.setCellRenderer(new FloatCellRenderer());
		column.setMinWidth(100);
		column.setPreferredWidth(100);
		
		savedProfessionsTable.getRowSorter().setSortKeys(professionSortKeys);
		
		savedProfessionsTotalLabel = new JLabel("Professions: 0", JLabel.LEFT);
		savedProfessionsTotalLabel.setMaximumSize(savedProfessionsTotalLabel.getPreferredSize());
		savedProfessionsTotalLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		
		// Professions progress table.
		
		progressProfessionsTable = new JTable(progressProfessionsModel);
		progressProfessionsTable.setFocusable(false);
		progressProfessionsTable.setRowSelectionAllowed(false);
		
		JScrollPane progressProfessionsScroll = new JScrollPane(progressProfessionsTable);
		progressProfessionsScroll.setMinimumSize(new Dimension(630, 0));
		progressProfessionsScroll.setPreferredSize(new Dimension(630, 500));
		
		progressProfessionsTable.setAutoCreateRowSorter(true);
		progressProfessionsTable.setFillsViewportHeight(true);
		
		column = progressProfessionsTable.getColumnModel().getColumn(0);
		column.setMinWidth(220);
		column.setPreferredWidth(220);
		
		column = progressProfessionsTable.getColumnModel().getColumn(1);
		column.setMinWidth(120);
		column.setPreferredWidth(120);
		
		column = progressProfessionsTable.getColumnModel().getColumn(2);
		column.setCellRenderer(new DecimalCellRenderer());
		column.setMinWidth(100);
		column.setPreferredWidth(100);
		
		progressProfessionsTable.getRowSorter().setSortKeys(professionSortKeys);
		
		progressProfessionsTotalLabel = new JLabel("Professions: 0", JLabel.LEFT);
		progressProfessionsTotalLabel.setMaximumSize(progressProfessionsTotalLabel.getPreferredSize());
		progressProfessionsTotalLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		
		// Skills tabs.
		
		JPanel savedSkillsPanel = new JPanel();
		savedSkillsPanel.setLayout(new BorderLayout());
		savedSkillsPanel.add(savedSkillsScroll, BorderLayout.CENTER);
		savedSkillsPanel.add(savedSkillsTotalLabel, BorderLayout.SOUTH);
		savedSkillsTotalLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		
		JPanel progressSkillsPanel = new JPanel();
		progressSkillsPanel.setLayout(new BorderLayout());
		progressSkillsPanel.add(progressSkillsScroll, BorderLayout.CENTER);
		progressSkillsPanel.add(progressSkillsTotalLabel, BorderLayout.SOUTH);
		progressSkillsTotalLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		
		// Each tab pane gets its own TabTitleChangeListener.
		skillsTabs = new JTabbedPane();
		skillsTabs.addChangeListener(new TabTitleChangeListener());
		skillsTabs.setFocusable(false);
		
		// The titles are HTML. The first tab starts bold and the others grey (#606060), and the
		// Alt-1 to Alt-3 mnemonics match the title text.
		skillsTabs.addTab("<html><b><i>" + skillTabTitles[0] + "</i></b></html>", skillsPanel);
		skillsTabs.setMnemonicAt(0, KeyEvent.VK_1);
		skillsTabs.addTab("<html><font color=\"#606060\"><i>" + skillTabTitles[1] + "</i></font></html>", savedSkillsPanel);
		skillsTabs.setMnemonicAt(1, KeyEvent.VK_2);
		skillsTabs.addTab("<html><font color=\"#606060\"><i>" + skillTabTitles[2] + "</i></font></html>", progressSkillsPanel);
		skillsTabs.setMnemonicAt(2, KeyEvent.VK_3);
		
		// Professions tabs.
		
		JPanel currentProfessionsPanel = new JPanel();
		currentProfessionsPanel.setLayout(new BorderLayout());
		currentProfessionsPanel.add(currentProfessionsScroll, BorderLayout.CENTER);
		currentProfessionsPanel.add(currentProfessionsTotalLabel, BorderLayout.SOUTH);
		
		JPanel savedProfessionsPanel = new JPanel();
		savedProfessionsPanel.setLayout(new BorderLayout());
		savedProfessionsPanel.add(savedProfessionsScroll, BorderLayout.CENTER);
		savedProfessionsPanel.add(savedProfessionsTotalLabel, BorderLayout.SOUTH);
		
		JPanel progressProfessionsPanel = new JPanel();
		progressProfessionsPanel.setLayout(new BorderLayout());
		progressProfessionsPanel.add(progressProfessionsScroll, BorderLayout.CENTER);
		progressProfessionsPanel.add(progressProfessionsTotalLabel, BorderLayout.SOUTH);
		
		professionsTabs = new JTabbedPane();
		professionsTabs.addChangeListener(new TabTitleChangeListener());
		professionsTabs.setFocusable(false);
		
		professionsTabs.addTab("<html><b><i>" + professionTabTitles[0] + "</i></b></html>", currentProfessionsPanel);
		professionsTabs.setMnemonicAt(0, KeyEvent.VK_1);
		professionsTabs.addTab("<html><font color=\"#606060\"><i>" + professionTabTitles[1] + "</i></font></html>", savedProfessionsPanel);
		professionsTabs.setMnemonicAt(1, KeyEvent.VK_2);
		professionsTabs.addTab("<html><font color=\"#606060\"><i>" + professionTabTitles[2] + "</i></font></html>", progressProfessionsPanel);
		professionsTabs.setMnemonicAt(2, KeyEvent.VK_3);
		
		// Command buttons.
		
		exportCsvButton = new JButton();
		exportCsvButton.setText("Export skills to CSV file");
		// The export, load and clear commands start disabled and hidden; a successful Login
		// reveals them.
		exportCsvButton.setEnabled(false);
		exportCsvButton.setVisible(false);
		exportCsvButton.addActionListener(new ScannerActionListener());
		
		exportOptimizerButton = new JButton();
		exportOptimizerButton.setText("Export skills to Chipping Optimizer");
		exportOptimizerButton.setEnabled(false);
		exportOptimizerButton.setVisible(false);
		exportOptimizerButton.addActionListener(new ScannerActionListener());
		
		signatureCheckBox = new JCheckBox("Create signature", true);
		signatureCheckBox.setEnabled(false);
		signatureCheckBox.setVisible(false);
		
		updateOnlyCheckBox = new JCheckBox("Update only scanned skills", false);
		updateOnlyCheckBox.setEnabled(false);
		updateOnlyCheckBox.setVisible(false);
		
		loadOptimizerButton = new JButton();
		loadOptimizerButton.setText("Load skills from Chipping Optimizer");
		loadOptimizerButton.setEnabled(false);
		loadOptimizerButton.setVisible(false);
		loadOptimizerButton.addActionListener(new ScannerActionListener());
		
		clearButton = new JButton();
		clearButton.setText("Clear skills");
		clearButton.setEnabled(false);
		clearButton.setVisible(false);
		clearButton.addActionListener(new ScannerActionListener());
		
		// Side panel.
		
		sidePanel = new JPanel();
		// A vertical box 365 pixels wide; its maximum width stops it growing when the window
		// widens.
		sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
		sidePanel.setPreferredSize(new Dimension(365, 420));
		sidePanel.setMinimumSize(sidePanel.getPreferredSize());
		sidePanel.setMaximumSize(new Dimension(365, Integer.MAX_VALUE));
		
		JToggleButton skillsButton = new JToggleButton("Skills", true);
		JToggleButton professionsButton = new JToggleButton("Professions", false);
		
		// The group keeps exactly one of the two view toggles selected. Their texts, "Skills" and
		// "Professions", are the commands handleCommand switches on.
		ButtonGroup viewGroup = new ButtonGroup();
		viewGroup.add(skillsButton);
		viewGroup.add(professionsButton);
		
		// Every button shares one kind of action listener, and handleCommand tells them apart by
		// action command.
		skillsButton.addActionListener(new ScannerActionListener());
		professionsButton.addActionListener(new ScannerActionListener());
		
		JPanel viewPanel = new JPanel();
		viewPanel.setLayout(new BoxLayout(viewPanel, BoxLayout.X_AXIS));
		viewPanel.add(Box.createRigidArea(new Dimension(5, 0)));
		viewPanel.add(skillsButton);
		viewPanel.add(Box.createRigidArea(new Dimension(15, 0)));
		viewPanel.add(professionsButton);
		viewPanel.setPreferredSize(new Dimension(365, 30));
		viewPanel.setMinimumSize(viewPanel.getPreferredSize());
		viewPanel.setMaximumSize(viewPanel.getPreferredSize());
		viewPanel.setAlignmentX(0.0f);
		
		JPanel commandsPanel = new JPanel();
		commandsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Commands"),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		commandsPanel.setLayout(new BoxLayout(commandsPanel, BoxLayout.Y_AXIS));
		commandsPanel.setMinimumSize(new Dimension(350, 200));
		commandsPanel.setAlignmentX(0.0f);
		
		// Login fields.
		
		usernameField = new JTextField(20);
		// Enter in either field is sent to handleFieldAction.
		usernameField.addActionListener(new FieldActionListener());
		usernameField.setMaximumSize(usernameField.getPreferredSize());
		
		usernameLabel = new JLabel("Username: ");
		usernameLabel.setLabelFor(usernameField);
		
		passwordField = new JPasswordField(20);
		passwordField.addActionListener(new FieldActionListener());
		passwordField.setMaximumSize(passwordField.getPreferredSize());
		
		passwordLabel = new JLabel("Password: ");
		passwordLabel.setLabelFor(passwordField);
		
		// Ticked by default, but the saved preference below overrides it.
		rememberCheckBox = new JCheckBox("Remember User/Pwd", true);
		
		loginButton = new JButton();
		loginButton.setText("Login");
		loginButton.setEnabled(true);
		loginButton.setVisible(true);
		loginButton.addActionListener(new ScannerActionListener());
		
		commandsPanel.add(usernameLabel);
		commandsPanel.add(usernameField);
		commandsPanel.add(passwordLabel);
		commandsPanel.add(passwordField);
		commandsPanel.add(rememberCheckBox);
		commandsPanel.add(Box.createRigidArea(new Dimension(0, 20)));
		commandsPanel.add(loginButton);
		commandsPanel.add(exportCsvButton);
		
		useDefaultCheckBox = new JCheckBox("Use default", true);
		useDefaultCheckBox.setEnabled(false);
		useDefaultCheckBox.setVisible(false);
		
		commandsPanel.add(useDefaultCheckBox);
		commandsPanel.add(Box.createRigidArea(new Dimension(0, 40)));
		commandsPanel.add(exportOptimizerButton);
		commandsPanel.add(signatureCheckBox);
		commandsPanel.add(updateOnlyCheckBox);
		commandsPanel.add(Box.createRigidArea(new Dimension(0, 40)));
		commandsPanel.add(loadOptimizerButton);
		
		// Restore user settings.
		
		if (prefs.getBoolean("useDefault", true)) {
			
			useDefaultCheckBox.setSelected(true);
			
		} else {
			
			useDefaultCheckBox.setSelected(false);
			
		}
		
		if (prefs.getBoolean("createSig", true)) {
			
			signatureCheckBox.setSelected(true);
			
		} else {
			
			signatureCheckBox.setSelected(false);
			
		}
		
		String user = "";
		String pwd = "";
		
		// Credentials are filled in only when the previous session saved them; otherwise both
		// fields start empty.
		if (prefs.getBoolean("saveUserPwd", false)) {
			
			user = prefs.get("user", "");
			pwd = prefs.get("password", "");
			rememberCheckBox.setSelected(true);
			
		} else {
			
			rememberCheckBox.setSelected(false);
			
		}
		
		usernameField.setText(user);
		passwordField.setText(pwd);
		
		// Auto scan always starts unticked, because its state is not saved in preferences.
		autoScanCheckBox = new JCheckBox("Auto scan", false);
		autoScanCheckBox.setEnabled(false);
		autoScanCheckBox.setVisible(false);
		
		commandsPanel.add(Box.createRigidArea(new Dimension(0, 60)));
		commandsPanel.add(autoScanCheckBox);
		commandsPanel.add(Box.createVerticalGlue());
		commandsPanel.add(clearButton);
		
		// Download the donation banner.
		
		ByteArrayOutputStream imageBytes = new ByteArrayOutputStream();
		
		try {
			
			// The banner is downloaded on the calling thread while the window is built. On any
			// failure, the bytes read so far (possibly none) are used.
			URLConnection conn = openWebConnection("https://tools-site.example/optimizer/donate.jpg");
			conn.connect();
			
			BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
			
			int b;
			
			while ((b = in.read()) != -1) {
				
				imageBytes.write(b);
				
			}
			
			in.close();
			
		} catch (Exception e1) {
		}
		
		// createImage loads the bytes lazily, so a broken download shows up only when the label is
		// painted.
		Image donateImage = Toolkit.getDefaultToolkit().createImage(imageBytes.toByteArray());
		
		JLabel donateLabel = new JLabel(new ImageIcon(donateImage));
		donateLabel.setBorder(new DonateBorder(Color.BLACK, 0, 5, 0.5f, 12, false, true, true, true));
		donateLabel.addMouseListener(new MouseClickAdapter());
		donateLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
		donateLabel.setPreferredSize(new Dimension(365, 70));
		// The minimum and maximum sizes come from viewPanel's 365x30 preferred size, while the
		// preferred height is 70.
		donateLabel.setMinimumSize(viewPanel.getPreferredSize());
		donateLabel.setMaximumSize(viewPanel.getPreferredSize());
		donateLabel.setAlignmentX(0.0f);
		
		sidePanel.add(donateLabel);
		sidePanel.add(Box.createRigidArea(new Dimension(0, 30)));
		sidePanel.add(viewPanel);
		sidePanel.add(Box.createRigidArea(new Dimension(0, 30)));
		sidePanel.add(commandsPanel);
		
		// The skills tabs are added first; handleCommand later swaps them with the professions
		// tabs while keeping the side panel last.
		tabsPanel = new JPanel();
		tabsPanel.setLayout(new BoxLayout(tabsPanel, BoxLayout.X_AXIS));
		tabsPanel.add(skillsTabs);
		tabsPanel.add(sidePanel);
		
		// A vertical split: tables and commands on top, log below.
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(tabsPanel);
		splitPane.setBottomComponent(logScroll);
		
		contentPanel.setLayout(new BorderLayout());
		contentPanel.add(splitPane);
		
		frame.setContentPane(contentPanel);
		frame.pack();
		frame.setVisible(true);
		
		// The clipboard is cleared to a string just before listening starts, so an image already
		// on it is not processed, and the next screenshot is a flavour change that fires the
		// listener.
		clearClipboard();
		
		// Added last, after every widget exists, because onClipboardChanged reads
		// autoScanCheckBox.
		clipboard.addFlavorListener(clipboardListener);
		
	}
	
	// Return true when both user name and password are filled in.
	
	static boolean hasCredentials() {
		
		// Returns true only when both the user name and the password are non-empty; spaces count
		// as content.
		String username = usernameField.getText();
		String pwd = new String(passwordField.getPassword());
		
		if (username.equals("") == false && pwd.equals("") == false) {
			
			return true;
			
		}
		
		return false;
		
	}
	
}
