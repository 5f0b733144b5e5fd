/*
 * Drives the program as a user would: each test builds a Reader, presses its menu buttons through
 * Gui and answers the dialogs they open, then checks the map by saving it with Save CHK... and
 * splitting the file into sections. A press that opens a modal dialog runs on its own thread; the
 * test answers the dialog, and Gui.done then joins that thread, failing if a dialog stays open.
 * start() gives each test a fresh Reader and window, and stop() disposes all windows afterwards.
 * Archives come from the smpq tool and game folders from the stubs/make-game-folder script.
 */
import static org.junit.Assert.*;

import java.awt.Button;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of the program's menu, each run by pressing its buttons as a user does. */
public class ReaderTest
{
	@Rule
	public TemporaryFolder	folder	= new TemporaryFolder();

	// MouseEvent's class is set up before any window shows: set up later on a test's thread, it can
	// deadlock with AWT's own thread, which needs it for the pointer crossing a window. The method
	// is MouseEvent's own, so that calling it sets up MouseEvent and not only InputEvent.
	static
	{
		MouseEvent.getMouseModifiersText(0);
	}

	Reader					reader;

	Window					menu;

	@Before
	public void start() throws Exception
	{
		// Removes the status file so no test starts with one left by an earlier test.
		new File("status.dat").delete();
		reader = new Reader();
		reader.editor();
		menu = reader.main;
	}

	@After
	public void stop()
	{
		// Resets the debug level a test may have raised, and disposes every window, dialogs left
		// open by a failed test included.
		Reader.debug = 0;
		for (Window w : Window.getWindows())
			w.dispose();
	}

	/** The main window after a restart: the showing Frame that holds the Load... button. */
	static Window menu() throws InterruptedException
	{
		// Matches a Frame holding a Load... button; Gui.window tries 200 times 50 ms apart, so a
		// restart has about 10 seconds to show it.
		return Gui.window("with Load...", w -> w instanceof Frame
						&& Gui.find(w, Button.class, null).stream().anyMatch(b -> ((Button) b).getLabel().equals("Load...")));
	}

	File load(byte[] map, String name) throws Exception
	{
		return load(Maps.write(folder.newFile(name), map));
	}

	File load(File file) throws Exception
	{
		// Load... opens a modal file dialog, so it is pressed on its own thread while this thread
		// answers the dialog.
		Thread t = Gui.press(menu, "Load...");
		Gui.choose("Load Map", file);
		Gui.done(t);
		return file;
	}

	/** Presses the button, fills the dialog's fields and presses its OK. */
	void dialog(String button, String title, String ok, String... texts) throws Exception
	{
		Thread t = Gui.press(menu, button);
		Window dialog = Gui.window(title);
		Gui.type(dialog, texts);
		// run waits for the dialog's OK to finish; done then waits for the menu press that opened
		// the dialog.
		Gui.run(dialog, ok);
		Gui.done(t);
	}

	/** Fills the dialog as dialog() does, and gives the error that its OK brings. */
	String refused(String button, String title, String ok, String... texts) throws Exception
	{
		Thread t = Gui.press(menu, button);
		Window dialog = Gui.window(title);
		Gui.type(dialog, texts);
		// OK is pressed without waiting, since that press stays blocked behind the modal Error
		// message until message() closes it.
		Gui.press(dialog, ok);
		String error = Gui.message("Error");
		Gui.done(t);
		return error;
	}

	Map<String, byte[]> saveChk() throws Exception
	{
		// Every call writes the same out.chk, so each read shows the latest save.
		File out = new File(folder.getRoot(), "out.chk");
		Thread t = Gui.press(menu, "Save CHK...");
		Gui.choose("Save CHK", out);
		Gui.done(t);
		return Maps.sections(out);
	}

	/** An archived map holding map as staredit\scenario.chk, made with smpq. */
	File archive(byte[] map, String name) throws Exception
	{
		File dir = folder.newFolder();
		new File(dir, "staredit").mkdir();
		Maps.write(new File(dir, "staredit/scenario.chk"), map);
		// Runs in dir so the archive entry is the relative path staredit/scenario.chk; waitFor
		// lets the archive finish before it is loaded.
		new ProcessBuilder("smpq", "-c", "-m", "16", name, "staredit/scenario.chk").directory(dir).inheritIO().start()
						.waitFor();
		return new File(dir, name);
	}

	File gameFolder() throws Exception
	{
		File game = new File(folder.getRoot(), "game");
		File script = new File(System.getProperty("basedir", "."), "stubs/make-game-folder");
		// The script lays out a game folder at game; the file dialog is then answered with its
		// starcraft.exe.
		new ProcessBuilder("sh", script.getPath(), game.getPath()).inheritIO().start().waitFor();
		return new File(game, "starcraft.exe");
	}

	@Test
	public void loadsRawAndArchivedMapsAndSavesTheRawData() throws Exception
	{
		File in = load(Maps.map(4), "in.chk");
		assertTrue(Gui.enabled(menu, "Protect..."));
		assertArrayEquals(Maps.map(4), saveChkBytes());
		byte[] ice = Maps.map(6);
		load(archive(ice, "ice.scx"));
		assertArrayEquals(ice, saveChkBytes());
	}

	byte[] saveChkBytes() throws Exception
	{
		saveChk();
		return Files.readAllBytes(new File(folder.getRoot(), "out.chk").toPath());
	}

	@Test
	public void refusesFilesThatAreNoMapsAndNamesWithQuotes() throws Exception
	{
		Thread t = Gui.press(menu, "Load...");
		Gui.choose("Load Map", Maps.write(folder.newFile("notes.txt"), "hello".getBytes()));
		assertEquals("505: Start Load. class java.io.IOException:Not a map file", Gui.message("Error"));
		Gui.done(t);
		t = Gui.press(menu, "Load...");
		Gui.choose("Load Map", Maps.write(folder.newFile("a\"b.chk"), Maps.map(4)));
		assertTrue(Gui.message("Error").startsWith("401: "));
		Gui.done(t);
		// After both refusals no map is loaded, so Protect... stays disabled.
		assertFalse(Gui.enabled(menu, "Protect..."));
	}

	/** Protects the loaded map in the name of Ann Author, and gives the notice. */
	String protect() throws Exception
	{
		Thread t = Gui.press(menu, "Protect...");
		Window info = Gui.window("User Info");
		Gui.type(info, "Ann Author", "ann@example.org");
		Gui.run(info, "Full Protect(beta)");
		String notice = Gui.message("Done");
		Gui.done(t);
		return notice;
	}

	@Test
	public void protectsAMapWhichThenLoadsAsProtected() throws Exception
	{
		load(Maps.map(4), "in.chk");
		assertEquals("503: Protection Enabled.", protect());
		// A protected map can no longer be protected but can be saved.
		assertFalse(Gui.enabled(menu, "Protect..."));
		assertTrue(Gui.enabled(menu, "Save..."));
		File out = new File(folder.getRoot(), "protected.chk");
		Maps.write(out, reader.mu.store());

		Thread l = Gui.press(menu, "Load...");
		Gui.choose("Load Map", out);
		// Loading the stored map shows a Protected notice with the name and e-mail, and Edit
		// Terrain... then stays disabled.
		Window notice = Gui.window("Protected");
		String text = ((java.awt.TextArea) Gui.find(notice, java.awt.TextArea.class, null).get(0)).getText();
		assertTrue(text, text.contains("Ann Author") && text.contains("ann@example.org"));
		Gui.run(notice, "OK");
		Gui.done(l);
		assertFalse(Gui.enabled(menu, "Edit Terrain..."));

		// The close box of a later map's dialog protects nothing.
		load(Maps.map(4), "other.chk");
		Thread t = Gui.press(menu, "Protect...");
		Window info = Gui.window("User Info");
		// A close-box event sent straight to the dialog; Protect... still being enabled shows the
		// map was left unprotected.
		info.dispatchEvent(new WindowEvent(info, WindowEvent.WINDOW_CLOSING));
		Gui.done(t);
		assertTrue(Gui.enabled(menu, "Protect..."));
	}

	@Test
	public void statusBringsBackNameEMailAndGameFolder() throws Exception
	{
		load(Maps.map(4), "in.chk");
		protect();
		load(Maps.map(4), "again.chk");
		Thread t = Gui.press(menu, "Edit Terrain...");
		Gui.choose("Find starcraft.exe", gameFolder());
		Gui.window("Edit Terrain");
		Gui.done(t);
		// Disposes every window so Reader.reload() starts over; the name, e-mail and game folder
		// seen after it must come from what was saved before.
		stop();

		Reader.reload();
		menu = menu();
		load(Maps.map(4), "third.chk");
		t = Gui.press(menu, "Protect...");
		Window info = Gui.window("User Info");
		List<java.awt.Component> fields = Gui.find(info, TextField.class, null);
		assertEquals("Ann Author", ((TextField) fields.get(0)).getText());
		assertEquals("ann@example.org", ((TextField) fields.get(1)).getText());
		info.setVisible(false);
		Gui.done(t);
		// Gui.run fails if a dialog stays open, so Edit Terrain... must now open without asking
		// for starcraft.exe again.
		Gui.run(menu, "Edit Terrain...");
		assertTrue(Gui.window("Edit Terrain").isShowing());
	}

	@Test
	public void changesJungleToIceButNoOtherTerrain() throws Exception
	{
		load(Maps.map(4), "in.chk");
		Thread t = Gui.press(menu, "Change Terrain Type...");
		Window changer = Gui.window("Terrain Changer");
		((Choice) Gui.find(changer, Choice.class, null).get(0)).select("Ice World");
		Gui.press(changer, "Convert Terrain");
		// Convert Terrain shows a Warning that must be answered before the press ends; the era
		// then reads 6.
		Gui.run(Gui.window("Warning"), "OK");
		Gui.done(t);
		assertArrayEquals(Maps.words(6), saveChk().get("ERA "));

		load(Maps.map(0), "badlands.chk");
		t = Gui.press(menu, "Change Terrain Type...");
		assertTrue(Gui.message("Error").startsWith("501: "));
	}

	@Test
	public void setsUpgradesOrRefusesABadNumber() throws Exception
	{
		load(Maps.map(4), "in.chk");
		dialog("Set Upgrades...", "Set Upgrades", "OK", "2", "1", "-1");
		byte[] upgr = saveChk().get("UPGR");
		// The fields 2, 1 and -1 must set byte 13*46 = 598 of UPGR to 1 and leave byte 46 at 0.
		assertEquals(1, upgr[13 * 46]);
		assertEquals(0, upgr[46]);
		assertTrue(refused("Set Upgrades...", "Set Upgrades", "OK", "two").startsWith("408: "));
	}

	@Test
	public void editsCostsOrRefusesABadNumber() throws Exception
	{
		load(Maps.map(4), "in.chk");
		dialog("Edit Costs...", "Adjust Costs", "OK", "50", "100", "100", "200");
		Map<String, byte[]> map = saveChk();
		assertEquals(50, new DataStore(map.get("UPGS"), 46, 2).readWord());
		// TECS is 24 flags then runs of 24 words, so byte 24 + 3*48 = 168 is word 72, the first of
		// the fourth run, set to the last field's 200.
		assertEquals(200, new DataStore(map.get("TECS"), 24 + 3 * 48, 2).readWord());
		assertTrue(refused("Edit Costs...", "Adjust Costs", "OK", "", "x").startsWith("409: "));
	}

	@Test
	public void addsAWaveOrSaysWhyNot() throws Exception
	{
		load(Maps.map(4), "in.chk");
		dialog("Add MPQ Wave...", "Add MPQ Wave", "Add Wave", "sound\\new.wav");
		Map<String, byte[]> map = saveChk();
		// The wave is string 3, after map(4)'s two, and its number fills WAV's first slot.
		assertEquals(3, new DataStore(map.get("WAV ")).readInt());
		assertTrue(new String(map.get("STR ")).contains("sound\\new.wav"));

		load(Maps.bare(), "nowave.chk");
		assertTrue(refused("Add MPQ Wave...", "Add MPQ Wave", "Add Wave").startsWith("414: "));
	}

	@Test
	public void changesPlayerColorsOfMapsThatHaveThem() throws Exception
	{
		load(Maps.map(4), "in.chk");
		dialog("Change Player Colors...", "Player Colors", "OK", "11", "9");
		assertArrayEquals(new byte[] { 11, 9, 2, 3, 4, 5, 6, 7 }, saveChk().get("COLR"));

		load(Maps.bare(), "original.chk");
		Gui.press(menu, "Change Player Colors...");
		assertTrue(Gui.message("Error").startsWith("506: "));
	}

	@Test
	public void placesTilesAndStoresThemIntoTheMap() throws Exception
	{
		load(Maps.map(4), "in.chk");
		Gui.press(menu, "Store Terrain");
		assertTrue(Gui.message("Error").startsWith("417: "));
		Thread t = Gui.press(menu, "Edit Terrain...");
		Gui.choose("Find starcraft.exe", gameFolder());
		Frame view = (Frame) Gui.window("Edit Terrain");
		Gui.done(t);
		assertFalse(Gui.enabled(menu, "Save..."));
		List<java.awt.Component> canvases = Gui.find(view, Canvas.class, null);
		// A click on canvas 1 picks a tile and one on canvas 0 places it, each aiming 5 pixels
		// into a 32-pixel cell: picking column 3 of row 0 and placing at x 1, y 2 of the 4-wide
		// map turns index 9 into 3; picking column 5 and placing at x 3, y 0 turns index 3 into 5.
		click(canvases.get(1), 3 * 32 + 5, 5);
		click(canvases.get(0), 1 * 32 + 5, 2 * 32 + 5);
		click(canvases.get(1), 16 * 32 + 5, 32 + 5);
		click(canvases.get(1), 5 * 32 + 5, 5);
		click(canvases.get(0), 3 * 32 + 5, 5);
		view.dispatchEvent(new WindowEvent(view, WindowEvent.WINDOW_CLOSING));
		// The close box hides the view; Store Terrain then writes the tiles into both MTXM and
		// TILE.
		assertFalse(view.isShowing());
		Gui.run(menu, "Store Terrain");
		assertTrue(Gui.enabled(menu, "Save..."));
		Map<String, byte[]> map = saveChk();
		byte[] tiles = Maps.words(0, 1, 2, 5, 4, 5, 6, 7, 8, 3, 10, 11);
		assertArrayEquals(tiles, map.get("MTXM"));
		assertArrayEquals(tiles, map.get("TILE"));
	}

	static void click(java.awt.Component c, int x, int y)
	{
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, x, y, 1, false));
	}

	@Test
	public void deletesBrokenLocationsOnce() throws Exception
	{
		load(Maps.map(4), "in.chk");
		Gui.press(menu, "Repair Location Bug");
		assertTrue(Gui.message("Success").startsWith("505: "));
		// Repairing clears location 2, bytes 20 to 39 of MRGN; the second try finds nothing and
		// reports 506.
		assertArrayEquals(new byte[20], java.util.Arrays.copyOfRange(saveChk().get("MRGN"), 20, 40));
		Gui.press(menu, "Repair Location Bug");
		assertTrue(Gui.message("Error").startsWith("506: "));
	}

	@Test
	public void namesBrokenLocationsAtDebugLevelSix() throws Exception
	{
		assertTrue(Gui.find(menu, java.awt.Button.class, null).stream()
						.noneMatch(b -> ((java.awt.Button) b).getLabel().equals("Repair Location Names")));
		// The Repair Location Names button is absent at the default level and present at 6, so
		// start() builds a new Reader after the level is raised.
		Reader.debug = 6;
		start();
		load(Maps.map(4), "in.chk");
		Gui.press(menu, "Repair Location Names");
		assertTrue(Gui.message("Success").startsWith("507: "));
		// Location 2's string word sits at byte 20 + 16 = 36 and now holds the new string 3.
		assertEquals(3, new DataStore(saveChk().get("MRGN"), 36, 2).readWord());
		assertEquals("Location 2", reader.mu.getString(3));
	}

	@Test
	public void savesEditsAndLoadsTriggersAsText() throws Exception
	{
		load(Maps.map(4), "in.chk");
		File text = new File(folder.getRoot(), "triggers.txt");
		Thread t = Gui.press(menu, "Save Triggers...");
		Gui.choose("Save Trigger Text", text);
		assertTrue(Gui.message("Done").startsWith("599: "));
		Gui.done(t);
		String saved = new String(Files.readAllBytes(text.toPath()));
		assertTrue(saved, saved.contains("Action [4]: Display for current player: \"Hello there\""));

		Files.write(text.toPath(), (saved.replace("Hello there", "Welcome") + "Action: Frobnicate\n").getBytes());
		t = Gui.press(menu, "Load Triggers...");
		Gui.choose("Load Trigger Text", text);
		Gui.done(t);
		assertEquals("Line 7: Action: Frobnicate", new String(Files.readAllBytes(new File("errors.txt").toPath())).trim());
		Map<String, byte[]> map = saveChk();
		assertTrue(new String(map.get("STR ")).contains("Welcome"));
		// The first action starts at byte 320 and its text number at 324 now names the new string
		// 3; the second starts at 352, and its byte 26 still holds type 39.
		assertEquals(3, new DataStore(map.get("TRIG"), 320 + 4, 4).readInt());
		assertEquals(39, map.get("TRIG")[352 + 26]);
	}

	@Test
	public void copiesChosenSectionsFromAnotherMap() throws Exception
	{
		load(Maps.map(4), "in.chk");
		Thread t = Gui.press(menu, "Copy Sections...");
		Gui.choose("Load Map", Maps.write(folder.newFile("other.chk"), Maps.map(7)));
		Window d = Gui.window("Copy Sections");
		Gui.check(d, "Terrain");
		Gui.check(d, "Units");
		Gui.press(d, "Import Sections");
		// The Units copy fails, yet the Terrain copy made with it stays: ERA reads map(7)'s 7.
		assertEquals("602: Section copy failed. class MapUnderstanding$MapException:The other map has no Units section.",
						Gui.message("Error"));
		Gui.done(t);
		assertArrayEquals(Maps.words(7), saveChk().get("ERA "));
	}

	@Test
	public void savesIntoACopyOfTheArchiveAndRefusesBadNames() throws Exception
	{
		File original = load(archive(Maps.map(4), "in.scx"));
		dialog("Change Player Colors...", "Player Colors", "OK", "11");
		Thread t = Gui.press(menu, "Load...");
		Gui.choose("Load Map", null);
		Gui.done(t);
		t = Gui.press(menu, "Save...");
		Gui.choose("Save Map", original);
		// Each refused name brings the Save Map dialog back under the same press, so it is
		// answered again: the loaded file itself (201), a quote (202), a .txt name (203).
		assertTrue(Gui.message("Error").startsWith("201: "));
		Gui.choose("Save Map", new File(folder.getRoot(), "a\"b.scx"));
		assertTrue(Gui.message("Error").startsWith("202: "));
		Gui.choose("Save Map", new File(folder.getRoot(), "out.txt"));
		assertTrue(Gui.message("Error").startsWith("203: "));
		File out = new File(folder.getRoot(), "out.scx");
		Gui.choose("Save Map", out);
		assertTrue(Gui.message("Done").startsWith("399: "));
		Gui.done(t);

		load(out);
		assertEquals(11, reader.mu.getPlayerColors()[0]);

		// A raw map is no archive: the tool cannot add to its copy.
		load(Maps.map(4), "raw.chk");
		t = Gui.press(menu, "Save...");
		Gui.choose("Save Map", new File(folder.getRoot(), "raw.scx"));
		assertTrue(Gui.message("Error").startsWith("305: "));
		Gui.done(t);
	}

	@Test
	public void quitAndTheCloseBoxEndTheProgram() throws Exception
	{
		SecurityManager before = System.getSecurityManager();
		int[] exits = { 0 };
		// checkExit counts the exit and throws, so the JVM keeps running; checkPermission allows
		// everything else. Quit's exception ends its own press thread, while the close box's is
		// thrown on this thread and caught.
		System.setSecurityManager(new SecurityManager()
		{
			public void checkPermission(Permission p)
			{
			}

			public void checkExit(int status)
			{
				exits[0]++;
				throw new SecurityException("exit " + status);
			}
		});
		try
		{
			Gui.run(menu, "Quit (No Save)");
			try
			{
				menu.dispatchEvent(new WindowEvent(menu, WindowEvent.WINDOW_CLOSING));
			}
			catch (SecurityException exit)
			{
			}
		}
		finally
		{
			System.setSecurityManager(before);
		}
		assertEquals(2, exits[0]);
	}

	@Test
	public void debugLevelPrintsTheSectionsAndStrings() throws Exception
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			// The window from start() is disposed and Tester.main starts the program with 6, whose
			// section and string listing is caught from System.out and whose Repair Location Names
			// button is checked.
			stop();
			Tester.main(new String[] { "6" });
			menu = menu();
			load(Maps.map(4), "in.chk");
		}
		finally
		{
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Section 'MRGN' 1280 bytes"));
		assertTrue(printed.toString().contains("String 2: Hello there"));
		assertTrue(Gui.enabled(menu, "Repair Location Names"));
	}
}
