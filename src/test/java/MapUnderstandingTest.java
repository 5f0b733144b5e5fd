/*
 * Exercises MapUnderstanding without any window, on maps that Maps builds in memory. Each test
 * loads bytes through load(), changes the map by its methods or by writing into an array fetched
 * with section(), and checks sections, strings or a reload of store()'s output. Triggers go out as
 * text through show() and come back through parse(), which returns the refused lines.
 */
import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/** The rules under the map jobs: sections, protection, settings, strings and locations. */
public class MapUnderstandingTest
{
	static MapUnderstanding load(byte[] map)
	{
		MapUnderstanding mu = new MapUnderstanding();
		mu.load(map);
		return mu;
	}

	/**
	 * Tests write into this array and then expect mu to act on the change.
	 */
	static byte[] section(MapUnderstanding mu, String tag)
	{
		return ((Understanding.ElementEntry) mu.getMap().get(tag)).getData();
	}

	@Test
	public void storeGivesBackTheSameBytesAndCopyReplacesOrAdds() throws Exception
	{
		MapUnderstanding mu = load(Maps.map(4));
		assertArrayEquals(Maps.map(4), mu.store());
		mu.copySection("Tileset", load(Maps.map(7)).getMap());
		assertEquals(7, mu.getTerrain());
		MapUnderstanding bare = load(Maps.bare());
		// The bare map has no colour section, so the copy adds map(4)'s one.
		bare.copySection("Color", mu.getMap());
		assertArrayEquals(new int[] { 0, 1, 2, 3, 4, 5, 6, 7 }, bare.getPlayerColors());
		try
		{
			// Neither map has a Units section, so this must throw.
			mu.copySection("Units", bare.getMap());
			fail();
		}
		catch (MapUnderstanding.MapException missing)
		{
		}
	}

	@Test
	public void protectionMarksTheMapAndDropsTheEditorSections()
	{
		assertEquals(0, load(Maps.map(4)).getProtectionVersion());
		assertEquals(-9, load(Maps.section("VER ", Maps.words(59))).getProtectionVersion());
		MapUnderstanding mu = load(Maps.map(4));
		mu.setName("Ann");
		mu.setEMail("ann@example.org");
		// After a reload of store()'s output the map is version 1 and protected, and ISOM, TILE
		// and DD2 are gone.
		mu.fullProtect();
		MapUnderstanding again = load(mu.store());
		assertEquals(1, again.getProtectionVersion());
		assertTrue(again.isProtected());
		assertEquals("Name: Ann\nE-mail: ann@example.org", again.getGUInfo());
		assertNull(again.getMap().get("ISOM"));
		assertNull(again.getMap().get("TILE"));
		assertNull(again.getMap().get("DD2 "));
	}

	@Test
	public void onlyTheFourTerrainsConvert()
	{
		assertFalse(load(Maps.map(0)).convertTerrain(4));
		MapUnderstanding mu = load(Maps.map(5));
		assertFalse(mu.convertTerrain(3));
		assertTrue(mu.convertTerrain(7));
		assertEquals("twilight", mu.getTerrainFilename());
		assertEquals("broodat.mpq", mu.getTerrainSourceFilename());
	}

	@Test
	public void tilesThatMtxmLacksAreZero()
	{
		MapUnderstanding mu = load(Maps.map(4));
		// DIM says 4 by 3, so 3 rows of 4 come back though only two tiles were set; the other ten
		// are zero.
		mu.setMapTiles(new int[][] { { 9, 8 } });
		int[][] tiles = mu.getMapTiles();
		assertEquals(3, tiles.length);
		assertArrayEquals(new int[] { 9, 8, 0, 0 }, tiles[0]);
		assertArrayEquals(new int[4], tiles[2]);
	}

	@Test
	public void upgradeSettingsForDefaultsAndPlayers()
	{
		MapUnderstanding mu = load(Maps.map(4));
		mu.setUpgradeSettings(0, 2, -1);
		mu.setUpgradeSettings(12, -1, 4);
		for (String tag : new String[] { "UPGR", "PUPx" })
		{
			byte[] upgr = section(mu, tag);
			// n is the section length over 38: 46 for UPGR and 61 for PUPx. In UPGR the 2 is
			// looked for at 25*46+45 = 1195 and the 4 at 506.
			int n = upgr.length / 38;
			assertEquals(2, upgr[25 * n + n - 1]);
			assertEquals(0, upgr[24 * n]);
			assertEquals(4, upgr[11 * n]);
			assertEquals(0, upgr[23 * n]);
		}
		try
		{
			mu.setUpgradeSettings(13, 1, 1);
			fail();
		}
		catch (IllegalArgumentException noSuchPlayer)
		{
		}
	}

	@Test
	public void costsScaleEveryFieldAndClearTheDefaultFlags()
	{
		MapUnderstanding mu = load(Maps.map(4));
		section(mu, "UPGx")[0] = 1;
		mu.adjustUpgradeCosts(50, 150, 200, 10);
		byte[] upgx = section(mu, "UPGx");
		assertEquals(0, upgx[0]);
		// UPGx is 61 flags, a pad byte and six runs of 61 words, so byte 62 is the first word and
		// 62 + 244 the first of the third run.
		assertEquals(50, new DataStore(upgx, 62, 2).readWord());
		assertEquals(150, new DataStore(upgx, 62 + 2 * 122, 2).readWord());
		assertEquals(200, new DataStore(upgx, upgx.length - 2, 2).readWord());
		byte[] tecx = section(mu, "TECx");
		assertEquals(10, new DataStore(tecx, tecx.length - 2, 2).readWord());
		// TECx is 44 flags and 176 words, 396 bytes, so length - 90 is word 131, the last of the
		// third run.
		assertEquals(200, new DataStore(tecx, tecx.length - 90, 2).readWord());
	}

	@Test
	public void wavesTakeTheFirstFreeSlotUntilNoneIsLeft() throws Exception
	{
		MapUnderstanding mu = load(Maps.map(4));
		// Slot 0 now holds 2, so slot 1 at byte 4 is the first free one; map(4) has two strings,
		// so the wave becomes string 3.
		new DataStore(section(mu, "WAV ")).writeInt(2);
		mu.addWaveString("a.wav");
		assertEquals(3, new DataStore(section(mu, "WAV "), 4, 4).readInt());
		assertEquals("a.wav", mu.getString(3));
		assertEquals("Base", mu.getString(1));
		// No slot is zero now, so none is free.
		java.util.Arrays.fill(section(mu, "WAV "), (byte) 1);
		try
		{
			mu.addWaveString("b.wav");
			fail();
		}
		catch (MapUnderstanding.MapException full)
		{
		}
	}

	@Test
	public void brokenLocationsAreThoseInUseWithNoString()
	{
		MapUnderstanding mu = load(Maps.map(4));
		// Location 3 points past the strings, location 2 at none; location 4 is not in use.
		new DataStore(section(mu, "MRGN"), 40, 20).write(Maps.words(1, 0, 0, 0, 0, 0, 0, 0, 3));
		// New strings follow the map's two: location 2 gets 3 and location 3 gets 4, whose number
		// lands in its string word at byte 56.
		assertTrue(mu.repairLocationStrings(false));
		assertEquals("Location 2", mu.getString(3));
		assertEquals("Location 3", mu.getString(4));
		assertEquals(4, new DataStore(section(mu, "MRGN"), 56, 2).readWord());
		// Nothing is left to repair, and unused location 4 gets no string.
		assertFalse(mu.repairLocationStrings(true));
		assertNull(mu.getString(5));
	}

	static String show(MapUnderstanding mu)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		mu.showTriggers(new PrintStream(out, true));
		return out.toString();
	}

	static String parse(MapUnderstanding mu, String text) throws Exception
	{
		StringWriter errors = new StringWriter();
		mu.parseTriggers(new BufferedReader(new StringReader(text)), new PrintWriter(errors, true));
		return errors.toString();
	}

	@Test
	public void triggersAsTextNameEachFieldAndReadBackTheSame() throws Exception
	{
		MapUnderstanding mu = load(Maps.map(4));
		String text = show(mu);
		// [4] is the flags byte of the text action and [disabled] marks the condition whose flags
		// byte is 2, as Maps.trigger writes them; \r is dropped so any line ending passes.
		assertEquals("Trigger: Player 1, Force 1\n"
						+ "Condition: Player 1 brings at least 5 Terran Marine to Base\n"
						+ "Condition [disabled]: Always\n"
						+ "Action [4]: Display for current player: \"Hello there\"\n"
						+ "Action: Move All Terran Marine for Player 1 at Base to 2\n\n", text.replace("\r", ""));
		byte[] before = section(mu, "TRIG").clone();
		assertEquals("", parse(mu, text));
		assertEquals(text, show(mu));
		assertArrayEquals(before, section(mu, "TRIG"));
	}

	@Test
	public void valuesPastTheListsQuotesAndPercentsComeBack() throws Exception
	{
		MapUnderstanding mu = load(Maps.map(4));
		// Unit 9999 and condition type 200 have no names and print as numbers; \22 and \0A inside
		// quotes read as a quote and a newline.
		String text = "Trigger:\n"
						+ "Condition: Player 1 commands at most 7 9999\n"
						+ "Condition: Current player has the least Gas\n"
						+ "Condition: 200\n"
						+ "Action: Set hit points for All Terran Marine owned by Player 1 at Base to 50%\n"
						+ "Action: Display for current player: \"Say \\22hi\\22\\0Anow\"\n"
						+ "Action: Execute AI script MMed\n\n";
		assertEquals("", parse(mu, text));
		assertEquals(text, show(mu));
		assertEquals("Say \"hi\"\nnow", mu.getString(3));
	}

	@Test
	public void linesThatCannotBeReadAreNamedAndSkipped() throws Exception
	{
		MapUnderstanding mu = load(Maps.map(4));
		StringBuilder text = new StringBuilder("Condition: Always\nTrigger: Player 1, Nobody\nTrigger: Player 2\n");
		for (int i = 0; i < 17; i++)
			text.append("Condition: Never\n");
		text.append("Action: Center View for current player at Nowhere\nAction: Preserve Trigger\n");
		String errors = parse(mu, text.toString());
		assertEquals("Line 1: Condition: Always\nLine 2: Trigger: Player 1, Nobody\nLine 20: Condition: Never\n"
						+ "Line 21: Action: Center View for current player at Nowhere\n", errors.replace("\r", ""));
		// The parsed trigger replaces the map's own, so TRIG holds one trigger of 2400 bytes.
		assertEquals(2400, section(mu, "TRIG").length);
		assertTrue(show(mu).endsWith("Condition: Never\nAction: Preserve Trigger\n\n"));
	}
}
