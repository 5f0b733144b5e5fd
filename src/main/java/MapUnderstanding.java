import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A map (scenario.chk): its sections in the order read, each kept as its bytes under its
 * 4-character name, so that sections this class does not know are written back unchanged.
 */
public class MapUnderstanding
extends Understanding
{
	/** Thrown when a section to copy is missing. */
	public static class MapException extends Exception
	{
		public MapException(String message)
		{
			super(message);
		}
	}

	/** Reads every section into the node "chk" and writes them back in the same order. */
	private static class SectionParser extends Parser
	{
		SectionParser()
		{
			super("chk");
		}

		public boolean parse(DataStore ds, MapStore parent)
		{
			MapStore chk = new MapStore(name);
			while (ds.available() >= 8)
			{
				byte[] tag = new byte[4];
				ds.read(tag);
				int size = ds.readInt();
				if (size < 0 || size > ds.available())
					size = ds.available();
				new ElementParser(text(tag), size).parse(ds, chk);
			}
			parent.add(chk);
			return true;
		}

		public void store(DataStore ds, MapStore parent)
		{
			Enumeration sections = parent.getEnumeration(name + ".*");
			while (sections.hasMoreElements())
			{
				ElementEntry section = (ElementEntry) sections.nextElement();
				ds.write(bytes(section.getName()));
				ds.writeInt(section.getData().length);
				ds.write(section.getData());
			}
		}
	}

	/** The names that Reader.copySection uses, and their sections. */
	private static final String[][]	SECTIONS	=
	{
		{ "Tileset", "ERA " }, { "Dimensions", "DIM " }, { "MTXM", "MTXM" }, { "Fog Of War", "MASK" },
		{ "Thingy", "THG2" }, { "Doodads", "DD2 " }, { "ISOM", "ISOM" }, { "TILE", "TILE" },
		{ "Triggers", "TRIG" }, { "Briefing", "MBRF" }, { "Locations", "MRGN" }, { "Strings", "STR " },
		{ "Forces", "FORC" }, { "Scenario", "SPRP" }, { "UPUS", "UPUS" }, { "UPRP", "UPRP" },
		{ "Switches", "SWNM" }, { "WAVs", "WAV " }, { "Color", "COLR" }, { "Race", "SIDE" },
		{ "Slot Control", "OWNR" }, { "StarEdit Owner", "IOWN" }, { "Units", "UNIT" },
		{ "Player Unit Restrictions", "PUNI" }, { "Player Upgrade Restrictions", "UPGR" },
		{ "Player Technology Restrictions", "PTEC" }, { "Unit Settings", "UNIS" },
		{ "Upgrade Settings", "UPGS" }, { "Technology Settings", "TECS" },
		{ "Player Upgrade Restrictions Extended", "PUPx" },
		{ "Player Technology Restrictions Extended", "PTEx" }, { "Unit Settings Extended", "UNIx" },
		{ "Upgrade Settings Extended", "UPGx" }, { "Technology Settings Extended", "TECx" } };

	/** Sections only the map editor reads; protection drops them. */
	private static final String[]	EDITOR_SECTIONS	= { "ISOM", "TILE", "DD2 " };

	/** This program's protection mark: u32 version, then the name and e-mail, each ending in 0. */
	private static final String		MARK			= "PROT";

	private static final int			PROTECTION_VERSION	= 1;

	private Parser	parser	= new SectionParser();

	private MapStore	root		= null;

	private String	name		= "";

	private String	email		= "";

	public boolean isLoaded()
	{
		return root != null;
	}

	public void load(byte[] bytes)
	{
		MapStore map = new MapStore("root");
		parser.parse(new DataStore(bytes), map);
		root = map;
	}

	public byte[] store()
	{
		return store(parser, root);
	}

	/** Sections are kept as bytes, so the tree is always up to date. */
	public void prestore()
	{
	}

	public MapStore getMap()
	{
		return root.get("chk");
	}

	private byte[] data(String tag)
	{
		ElementEntry section = (ElementEntry) getMap().get(tag);
		return section == null ? null : section.getData();
	}

	private void setData(String tag, byte[] data)
	{
		getMap().set(new ElementEntry(tag, data));
	}

	public void copySection(String sectionName, MapStore from) throws MapException
	{
		for (int i = 0; i < SECTIONS.length; i++)
		{
			if (SECTIONS[i][0].equals(sectionName))
			{
				MapStore section = from.get(SECTIONS[i][1]);
				if (section == null)
					throw new MapException("The other map has no " + sectionName + " section.");
				getMap().set(section);
				return;
			}
		}
		throw new MapException("Unknown section " + sectionName + ".");
	}

	public void dump()
	{
		Enumeration sections = getMap().getEnumeration("*");
		while (sections.hasMoreElements())
		{
			ElementEntry section = (ElementEntry) sections.nextElement();
			System.out.println("Section '" + section.getName() + "' " + section.getData().length + " bytes");
		}
	}

	public void showStrings()
	{
		for (int n = 1; n <= stringCount(); n++)
			System.out.println("String " + n + ": " + getString(n));
	}

	// Protection

	public void setName(String name)
	{
		this.name = name;
	}

	public void setEMail(String email)
	{
		this.email = email;
	}

	public void fullProtect()
	{
		DataStore mark = new DataStore(new byte[0]);
		mark.writeInt(PROTECTION_VERSION);
		mark.write(bytes(name + "\0" + email + "\0"));
		setData(MARK, mark.getData());
		for (int i = 0; i < EDITOR_SECTIONS.length; i++)
			getMap().remove(EDITOR_SECTIONS[i]);
	}

	/** The mark's version; -9 when an editor section is missing from an unmarked map; else 0. */
	public int getProtectionVersion()
	{
		byte[] mark = data(MARK);
		if (mark != null)
			return new DataStore(mark).readInt();
		for (int i = 0; i < EDITOR_SECTIONS.length; i++)
		{
			if (data(EDITOR_SECTIONS[i]) == null)
				return -9;
		}
		return 0;
	}

	public boolean isProtected()
	{
		return getProtectionVersion() != 0;
	}

	public String getGUInfo()
	{
		byte[] mark = data(MARK);
		String owner = readText(mark, 4);
		return "Name: " + owner + "\nE-mail: " + readText(mark, 4 + bytes(owner).length + 1);
	}

	/** No mark of that protector is known, so there is nothing to tell. */
	public String getSTInfo()
	{
		return "";
	}

	// Terrain

	public int getTerrain()
	{
		byte[] era = data("ERA ");
		return era == null ? -1 : new DataStore(era).readWord();
	}

	/** Only Jungle, Desert, Ice and Twilight (4 to 7) turn into one another; the tiles stay. */
	public boolean convertTerrain(int terrain)
	{
		int now = getTerrain();
		if (now < 4 || now > 7 || terrain < 4 || terrain > 7)
			return false;
		new DataStore(data("ERA ")).writeWord(terrain);
		return true;
	}

	public String getTerrainFilename()
	{
		return MapLookupList.TILESET_FILENAME_LIST[getTerrain()];
	}

	public String getTerrainSourceFilename()
	{
		return MapLookupList.TILESET_SOURCE_LIST[getTerrain()];
	}

	/** [height][width] from MTXM; tiles that MTXM lacks are 0. */
	public int[][] getMapTiles()
	{
		DataStore dim = new DataStore(data("DIM "));
		int width = dim.readWord();
		int[][] tiles = new int[dim.readWord()][width];
		byte[] mtxm = data("MTXM");
		DataStore ds = new DataStore(mtxm == null ? new byte[0] : mtxm);
		for (int y = 0; y < tiles.length; y++)
		{
			for (int x = 0; x < width; x++)
				tiles[y][x] = Math.max(ds.readWord(), 0);
		}
		return tiles;
	}

	public void setMapTiles(int[][] tiles)
	{
		setTiles("MTXM", tiles);
	}

	public void setSETiles(int[][] tiles)
	{
		setTiles("TILE", tiles);
	}

	private void setTiles(String tag, int[][] tiles)
	{
		DataStore ds = new DataStore(new byte[0]);
		for (int y = 0; y < tiles.length; y++)
		{
			for (int x = 0; x < tiles[y].length; x++)
				ds.writeWord(tiles[y][x]);
		}
		setData(tag, ds.getData());
	}

	// Players and settings

	public int[] getPlayerColors()
	{
		byte[] colr = data("COLR");
		if (colr == null)
			return null;
		int[] colors = new int[8];
		for (int i = 0; i < 8; i++)
			colors[i] = colr[i] & 0xff;
		return colors;
	}

	public boolean setPlayerColors(int[] colors)
	{
		byte[] colr = data("COLR");
		if (colr == null)
			return false;
		for (int i = 0; i < 8; i++)
			colr[i] = (byte) colors[i];
		return true;
	}

	/**
	 * Player 0 sets the default start (min) and max level of every upgrade, player 1 to 12 that
	 * player's own, which it then uses instead of the defaults; -1 leaves a level as it is.
	 */
	public void setUpgradeSettings(int player, int min, int max)
	{
		if (player < 0 || player > 12)
			throw new IllegalArgumentException("Player " + player + " is not 0 to 12.");
		setUpgradeSettings("UPGR", 46, player, min, max);
		setUpgradeSettings("PUPx", 61, player, min, max);
	}

	private void setUpgradeSettings(String tag, int n, int player, int min, int max)
	{
		byte[] upgr = data(tag);
		if (upgr == null)
			return;
		// Per player max levels, then start levels, then the default max and start levels.
		int maxAt = player == 0 ? 24 * n : (player - 1) * n;
		int minAt = player == 0 ? 25 * n : (12 + player - 1) * n;
		for (int i = 0; i < n; i++)
		{
			if (max != -1)
				upgr[maxAt + i] = (byte) max;
			if (min != -1)
				upgr[minAt + i] = (byte) min;
			if (player != 0)
				upgr[(26 + player - 1) * n + i] = 0;
		}
	}

	/** Percentages of every upgrade's and technology's costs, which the game then uses. */
	public void adjustUpgradeCosts(int ore, int gas, int time, int energy)
	{
		adjustCosts("UPGS", 46, 46, new int[] { ore, ore, gas, gas, time, time });
		adjustCosts("UPGx", 61, 62, new int[] { ore, ore, gas, gas, time, time });
		adjustCosts("TECS", 24, 24, new int[] { ore, gas, time, energy });
		adjustCosts("TECx", 44, 44, new int[] { ore, gas, time, energy });
	}

	/** n "uses default" flags, then from start one u16[n] for each percentage. */
	private void adjustCosts(String tag, int n, int start, int[] percents)
	{
		byte[] costs = data(tag);
		if (costs == null)
			return;
		DataStore ds = new DataStore(costs);
		for (int i = 0; i < n; i++)
			ds.writeByte(0);
		for (int i = 0; i < percents.length * n; i++)
		{
			ds.setPos(start + i * 2);
			int value = ds.readWord();
			ds.setPos(start + i * 2);
			ds.writeWord(value * percents[i / n] / 100);
		}
	}

	public void addWaveString(String path) throws MapException
	{
		byte[] wav = data("WAV ");
		if (wav == null)
			throw new MapException("The map has no WAV section.");
		DataStore ds = new DataStore(wav);
		for (int slot = 0; slot < 512; slot++)
		{
			if (ds.readInt() == 0)
			{
				int number = addString(path);
				ds.setPos(slot * 4);
				ds.writeInt(number);
				return;
			}
		}
		throw new MapException("The map has no free WAV slot.");
	}

	// Locations

	private int locationCount()
	{
		byte[] mrgn = data("MRGN");
		return mrgn == null ? 0 : mrgn.length / 20;
	}

	/** The name string number of location n, counted from 1. */
	private int locationString(int n)
	{
		DataStore ds = new DataStore(data("MRGN"));
		ds.setPos((n - 1) * 20 + 16);
		return ds.readWord();
	}

	/**
	 * A location in use whose name string is 0 or past the string table is broken: deleted, or
	 * given the name "Location N". Returns whether any was found.
	 */
	public boolean repairLocationStrings(boolean delete)
	{
		boolean found = false;
		int strings = stringCount();
		for (int n = 1; n <= locationCount(); n++)
		{
			byte[] mrgn = data("MRGN");
			boolean used = false;
			for (int i = (n - 1) * 20; i < n * 20; i++)
				used |= mrgn[i] != 0;
			int string = locationString(n);
			if (used && (string == 0 || string > strings))
			{
				found = true;
				DataStore ds = new DataStore(mrgn);
				ds.setPos((n - 1) * 20 + (delete ? 0 : 16));
				if (delete)
					ds.write(new byte[20]);
				else
					ds.writeWord(addString("Location " + n));
			}
		}
		return found;
	}

	// Strings

	private int stringCount()
	{
		byte[] str = data("STR ");
		return str == null ? 0 : new DataStore(str).readWord();
	}

	/** String n, counted from 1; null when there is none. */
	public String getString(int n)
	{
		if (n < 1 || n > stringCount())
			return null;
		DataStore ds = new DataStore(data("STR "));
		ds.setPos(n * 2);
		return readText(data("STR "), ds.readWord());
	}

	/** Adds text as a new last string and returns its number. */
	private int addString(String text)
	{
		byte[] old = data("STR ");
		if (old == null)
			old = new byte[2];
		DataStore in = new DataStore(old);
		int count = in.readWord();
		DataStore out = new DataStore(new byte[0]);
		out.writeWord(count + 1);
		// The new offset moves every string 2 bytes on.
		for (int i = 0; i < count; i++)
			out.writeWord(in.readWord() + 2);
		out.writeWord(old.length + 2);
		out.write(old, 2 + count * 2, old.length - 2 - count * 2);
		out.write(bytes(text + "\0"));
		setData("STR ", out.getData());
		return count + 1;
	}

	/** The number of a string that holds text, added when the map lacks it; 0 for "". */
	private int stringNumber(String text)
	{
		if (text.length() == 0)
			return 0;
		for (int n = 1; n <= stringCount(); n++)
		{
			if (text.equals(getString(n)))
				return n;
		}
		return addString(text);
	}

	private static String readText(byte[] data, int offset)
	{
		int end = offset;
		while (end < data.length && data[end] != 0)
			end++;
		return new String(data, offset, Math.max(end - offset, 0), StandardCharsets.ISO_8859_1);
	}

	private static String text(byte[] data)
	{
		return new String(data, StandardCharsets.ISO_8859_1);
	}

	private static byte[] bytes(String text)
	{
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}

	// Triggers

	private static final int		TRIGGER_SIZE		= 2400;

	/** Field sizes of a condition: location, player, amount, unit, comparison, type, resource, flags, unused. */
	private static final int[]	CONDITION_FIELDS	= { 4, 4, 4, 2, 1, 1, 1, 1, 2 };

	/**
	 * Field sizes of an action: location, text, wav, time, player, second value, unit, type,
	 * number/modifier, flags, pad, unused.
	 */
	private static final int[]	ACTION_FIELDS		= { 4, 4, 4, 4, 4, 4, 2, 1, 1, 1, 1, 2 };

	private static final String[]	PLACEHOLDERS		=
	{ "player", "player2", "location", "location2", "unit-type", "amount", "set", "number",
		"resource-type", "score", "switch", "status", "order", "time", "text", "wave", "property", "AI" };

	/** The condition field of each placeholder, -1 where a condition has none. */
	private static final int[]	CONDITION_PLACES	= { 1, -1, 0, -1, 3, 2, 4, -1, 6, 6, 6, -1, -1, -1, -1, -1, -1, -1 };

	private static final int[]	ACTION_PLACES		= { 4, 5, 0, 5, 6, 5, 8, 8, 6, 6, 5, 6, 8, 3, 1, 2, 5, 5 };

	/** The list that names each placeholder's values, where one does. */
	private static final String[][]	PLACE_LISTS		=
	{ MapLookupList.GROUP_LIST, MapLookupList.GROUP_LIST, null, null, MapLookupList.UNIT_LIST, null,
		MapLookupList.SCORE_COMMAND_LIST, null, MapLookupList.RESOURCE_LIST, MapLookupList.SCORE_LIST,
		null, MapLookupList.ALLIANCE_LIST, MapLookupList.ORDER_LIST, null, null, null, null, null };

	private static final Pattern	PLACEHOLDER			= Pattern.compile("%([A-Za-z0-9-]*)%");

	private static final Pattern	LINE				=
					Pattern.compile("(Trigger|Condition|Action)(?: \\[([^\\]]*)\\])?:(.*)");

	private Hashtable				patterns			= new Hashtable();

	/** Each trigger: the players it runs for, then its conditions and actions as text. */
	public void showTriggers(PrintStream out)
	{
		byte[] trig = data("TRIG");
		for (int t = 0; trig != null && t < trig.length / TRIGGER_SIZE; t++)
		{
			DataStore ds = new DataStore(trig, t * TRIGGER_SIZE, TRIGGER_SIZE);
			String players = "";
			ds.setPos(t * TRIGGER_SIZE + 2372);
			for (int i = 0; i < 28; i++)
			{
				if (ds.readByte() != 0)
					players += (players.length() == 0 ? " " : ", ") + name(MapLookupList.GROUP_LIST, i);
			}
			out.println("Trigger:" + players);
			ds.setPos(t * TRIGGER_SIZE);
			for (int i = 0; i < 16; i++)
				showLine(out, "Condition", readFields(ds, CONDITION_FIELDS), 5, 7,
								MapLookupList.CONDITION_TEXT, CONDITION_PLACES);
			for (int i = 0; i < 64; i++)
				showLine(out, "Action", readFields(ds, ACTION_FIELDS), 7, 9, MapLookupList.ACTION_TEXT,
								ACTION_PLACES);
			out.println();
		}
	}

	private void showLine(PrintStream out, String kind, int[] fields, int type, int flags, String[] texts,
					int[] places)
	{
		if (fields[type] == 0)
			return;
		String line = kind + (fields[flags] == 0 ? "" : " [" + name(MapLookupList.ENABLE_LIST, fields[flags]) + "]") + ": ";
		if (fields[type] < texts.length)
			out.println(line + fill(texts[fields[type]], places, fields, null));
		else
			out.println(line + fields[type]);
	}

	/**
	 * Reads the text that showTriggers writes into the map's triggers; each line it cannot read
	 * goes to errors with its number.
	 */
	public void parseTriggers(BufferedReader in, PrintWriter errors) throws IOException
	{
		DataStore triggers = new DataStore(new byte[0]);
		DataStore trigger = null;
		int conditions = 0;
		int actions = 0;
		String line;
		for (int number = 1; (line = in.readLine()) != null; number++)
		{
			Matcher m = LINE.matcher(line.trim());
			try
			{
				if (line.trim().length() == 0)
					continue;
				if (!m.matches())
					throw new IllegalArgumentException();
				String text = m.group(3).trim();
				if (m.group(1).equals("Trigger"))
				{
					byte[] players = new byte[28];
					String[] names = text.split(", ");
					for (int i = 0; i < names.length && text.length() > 0; i++)
						players[value(MapLookupList.GROUP_LIST, names[i])] = 1;
					if (trigger != null)
						triggers.write(trigger.getData());
					trigger = new DataStore(new byte[TRIGGER_SIZE]);
					trigger.setPos(2372);
					trigger.write(players);
					conditions = 0;
					actions = 0;
					continue;
				}
				boolean condition = m.group(1).equals("Condition");
				if (trigger == null || (condition ? conditions == 16 : actions == 64))
					throw new IllegalArgumentException();
				int flags = m.group(2) == null ? 0 : value(MapLookupList.ENABLE_LIST, m.group(2));
				int[] fields = condition
								? readLine(text, CONDITION_FIELDS, 5, MapLookupList.CONDITION_TEXT, CONDITION_PLACES)
								: readLine(text, ACTION_FIELDS, 7, MapLookupList.ACTION_TEXT, ACTION_PLACES);
				fields[condition ? 7 : 9] = flags;
				trigger.setPos(condition ? conditions++ * 20 : 320 + actions++ * 32);
				writeFields(trigger, condition ? CONDITION_FIELDS : ACTION_FIELDS, fields);
			}
			catch (RuntimeException bad)
			{
				errors.println("Line " + number + ": " + line);
			}
		}
		if (trigger != null)
			triggers.write(trigger.getData());
		setData("TRIG", triggers.getData());
	}

	/** The fields of the first text whose pattern matches line, or a type past the texts. */
	private int[] readLine(String line, int[] sizes, int type, String[] texts, int[] places)
	{
		int[] fields = new int[sizes.length];
		for (int t = 1; t < texts.length; t++)
		{
			// The pattern of each text and the placeholders of its groups, made once.
			String key = (places == ACTION_PLACES ? "Action " : "Condition ") + texts[t];
			Object[] compiled = (Object[]) patterns.get(key);
			if (compiled == null)
			{
				Vector groups = new Vector();
				compiled = new Object[] { Pattern.compile(fill(texts[t], places, null, groups)), groups };
				patterns.put(key, compiled);
			}
			Vector groups = (Vector) compiled[1];
			Matcher m = ((Pattern) compiled[0]).matcher(line);
			if (m.matches())
			{
				fields[type] = t;
				for (int g = 0; g < groups.size(); g++)
				{
					int i = ((Integer) groups.get(g)).intValue();
					fields[places[i]] = read(i, m.group(g + 1));
				}
				return fields;
			}
		}
		fields[type] = Integer.parseInt(line);
		return fields;
	}

	/**
	 * The template with each placeholder that places gives a field replaced: by its value in
	 * fields, or, when groups is given, by a regular expression group, whose placeholders go into
	 * groups. Other placeholders stay as written, and %% is a plain %.
	 */
	private String fill(String template, int[] places, int[] fields, Vector groups)
	{
		StringBuffer out = new StringBuffer();
		Matcher m = PLACEHOLDER.matcher(template);
		int last = 0;
		String literal = "";
		while (m.find())
		{
			literal += template.substring(last, m.start());
			last = m.end();
			int i = indexOf(PLACEHOLDERS, m.group(1));
			if (i < 0 || places[i] < 0)
			{
				literal += m.group(1).length() == 0 ? "%" : m.group();
				continue;
			}
			out.append(groups == null ? literal : Pattern.quote(literal));
			literal = "";
			if (groups == null)
				out.append(show(i, fields[places[i]]));
			else
			{
				out.append("(" + regex(i) + ")");
				groups.add(Integer.valueOf(i));
			}
		}
		literal += template.substring(last);
		return out.append(groups == null ? literal : Pattern.quote(literal)).toString();
	}

	private String show(int i, int value)
	{
		String placeholder = PLACEHOLDERS[i];
		if (PLACE_LISTS[i] != null)
			return name(PLACE_LISTS[i], value);
		if (placeholder.startsWith("location") && value >= 1 && value <= locationCount())
		{
			String location = getString(locationString(value));
			if (location != null && location.length() > 0)
				return location;
		}
		if (placeholder.equals("number") && value == 0)
			return "All";
		if (placeholder.equals("text") || placeholder.equals("wave"))
		{
			String text = value == 0 ? "" : getString(value);
			if (text != null)
				return quote(text);
		}
		if (placeholder.equals("AI"))
		{
			DataStore ds = new DataStore(new byte[0]);
			ds.writeInt(value);
			return text(ds.getData());
		}
		return Integer.toString(value);
	}

	private String regex(int i)
	{
		String placeholder = PLACEHOLDERS[i];
		if (PLACE_LISTS[i] != null)
		{
			String[] names = (String[]) PLACE_LISTS[i].clone();
			// Longer names first, so that a name is not taken for its beginning.
			java.util.Arrays.sort(names, (a, b) -> b.length() - a.length());
			String alternatives = "";
			for (int n = 0; n < names.length; n++)
				alternatives += Pattern.quote(names[n]) + "|";
			return "(?:" + alternatives + "-?\\d+)";
		}
		if (placeholder.startsWith("location"))
			return ".+?";
		if (placeholder.equals("number"))
			return "All|\\d+";
		if (placeholder.equals("text") || placeholder.equals("wave"))
			return "\"(?:[^\"\\\\]|\\\\[0-9A-F]{2})*\"|\\d+";
		if (placeholder.equals("AI"))
			return ".{4}";
		return "-?\\d+";
	}

	private int read(int i, String text)
	{
		String placeholder = PLACEHOLDERS[i];
		if (PLACE_LISTS[i] != null)
			return value(PLACE_LISTS[i], text);
		if (placeholder.startsWith("location"))
		{
			for (int n = 1; n <= locationCount(); n++)
			{
				if (text.equals(getString(locationString(n))))
					return n;
			}
		}
		if (placeholder.equals("number") && text.equals("All"))
			return 0;
		if (text.startsWith("\""))
			return stringNumber(unquote(text));
		if (placeholder.equals("AI"))
			return new DataStore(bytes(text)).readInt();
		return Integer.parseInt(text);
	}

	/** A string in double quotes; a quote, a backslash and control characters become \XX in hex. */
	private static String quote(String text)
	{
		StringBuffer out = new StringBuffer("\"");
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			if (c < 0x20 || c == '"' || c == '\\')
				out.append(String.format("\\%02X", (int) c));
			else
				out.append(c);
		}
		return out.append('"').toString();
	}

	private static String unquote(String text)
	{
		StringBuffer out = new StringBuffer();
		for (int i = 1; i < text.length() - 1; i++)
		{
			char c = text.charAt(i);
			if (c == '\\')
			{
				c = (char) Integer.parseInt(text.substring(i + 1, i + 3), 16);
				i += 2;
			}
			out.append(c);
		}
		return out.toString();
	}

	/** The name of value in list, or its number where the list has none or an earlier one of that name. */
	private static String name(String[] list, int value)
	{
		if (value >= 0 && value < list.length && indexOf(list, list[value]) == value)
			return list[value];
		return Integer.toString(value);
	}

	private static int value(String[] list, String name)
	{
		int i = indexOf(list, name);
		return i >= 0 ? i : Integer.parseInt(name);
	}

	private static int indexOf(String[] list, String name)
	{
		for (int i = 0; i < list.length; i++)
		{
			if (list[i].equals(name))
				return i;
		}
		return -1;
	}

	private static int[] readFields(DataStore ds, int[] sizes)
	{
		int[] fields = new int[sizes.length];
		for (int i = 0; i < sizes.length; i++)
			fields[i] = sizes[i] == 4 ? ds.readInt() : sizes[i] == 2 ? ds.readWord() : ds.readByte();
		return fields;
	}

	private static void writeFields(DataStore ds, int[] sizes, int[] fields)
	{
		for (int i = 0; i < sizes.length; i++)
		{
			if (sizes[i] == 4)
				ds.writeInt(fields[i]);
			else if (sizes[i] == 2)
				ds.writeWord(fields[i]);
			else
				ds.writeByte(fields[i]);
		}
	}
}
