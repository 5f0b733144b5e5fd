import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/** Small maps for the tests, built section by section as chk-format.md lays them out. */
class Maps
{
	static byte[] section(String name, byte[] data)
	{
		DataStore ds = new DataStore(new byte[0]);
		ds.write(name.getBytes());
		ds.writeInt(data.length);
		ds.write(data);
		return ds.getData();
	}

	static byte[] words(int... values)
	{
		DataStore ds = new DataStore(new byte[0]);
		for (int v : values)
			ds.writeWord(v);
		return ds.getData();
	}

	/** A STR section: count, offsets, then the strings. */
	static byte[] strings(String... texts)
	{
		DataStore ds = new DataStore(new byte[0]);
		ds.writeWord(texts.length);
		int offset = 2 + 2 * texts.length;
		for (String t : texts)
		{
			ds.writeWord(offset);
			offset += t.length() + 1;
		}
		for (String t : texts)
		{
			ds.write(t.getBytes());
			ds.writeByte(0);
		}
		return ds.getData();
	}

	/** A condition: location, player, amount, unit, comparison, type, resource, flags. */
	static void condition(DataStore ds, int... f)
	{
		ds.writeInt(f[0]);
		ds.writeInt(f[1]);
		ds.writeInt(f[2]);
		ds.writeWord(f[3]);
		for (int i = 4; i < 8; i++)
			ds.writeByte(f[i]);
		ds.writeWord(0);
	}

	/** An action: location, text, wav, time, player, second, unit, type, number, flags. */
	static void action(DataStore ds, int... f)
	{
		for (int i = 0; i < 6; i++)
			ds.writeInt(f[i]);
		ds.writeWord(f[6]);
		for (int i = 7; i < 10; i++)
			ds.writeByte(f[i]);
		ds.writeByte(0);
		ds.writeWord(0);
	}

	/** One trigger for Player 1 and Force 1: Bring, a disabled Always, a text and a Move Unit. */
	static byte[] trigger()
	{
		DataStore ds = new DataStore(new byte[2400]);
		condition(ds, 1, 0, 5, 0, 0, 3, 0, 0);
		condition(ds, 0, 0, 0, 0, 0, 22, 0, 2);
		ds.setPos(320);
		action(ds, 0, 2, 0, 0, 0, 0, 0, 9, 0, 4);
		action(ds, 1, 0, 0, 0, 0, 2, 0, 39, 0, 0);
		byte[] t = ds.getData();
		t[2372] = 1;
		t[2372 + 18] = 1;
		return t;
	}

	/** Location 1 "Base" (string 1), location 2 in use with no name; 64 in all. */
	static byte[] locations()
	{
		DataStore ds = new DataStore(new byte[64 * 20]);
		ds.writeInt(0);
		ds.writeInt(0);
		ds.writeInt(64);
		ds.writeInt(64);
		ds.writeWord(1);
		ds.writeWord(0);
		ds.writeInt(32);
		return ds.getData();
	}

	/** Costs: n flags, pad bytes, then count words of 100 each. */
	static byte[] costs(int n, int pad, int count)
	{
		DataStore ds = new DataStore(new byte[n + pad]);
		ds.setPos(n + pad);
		for (int i = 0; i < count; i++)
			ds.writeWord(100);
		return ds.getData();
	}

	/** A 4 x 3 Brood War map of terrain era, tile i holding i, with every section the jobs use. */
	static byte[] map(int era)
	{
		DataStore ds = new DataStore(new byte[0]);
		byte[] tiles = words(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11);
		ds.write(section("VER ", words(205)));
		ds.write(section("ERA ", words(era)));
		ds.write(section("DIM ", words(4, 3)));
		ds.write(section("MTXM", tiles));
		ds.write(section("TILE", tiles));
		ds.write(section("ISOM", new byte[10]));
		ds.write(section("DD2 ", new byte[0]));
		ds.write(section("MASK", new byte[12]));
		ds.write(section("THG2", new byte[0]));
		ds.write(section("ZZZZ", "kept as it is".getBytes()));
		ds.write(section("STR ", strings("Base", "Hello there")));
		ds.write(section("MRGN", locations()));
		ds.write(section("TRIG", trigger()));
		ds.write(section("WAV ", new byte[2048]));
		ds.write(section("COLR", new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 }));
		ds.write(section("UPGR", new byte[46 * 38]));
		ds.write(section("PUPx", new byte[61 * 38]));
		ds.write(section("UPGS", costs(46, 0, 46 * 6)));
		ds.write(section("UPGx", costs(61, 1, 61 * 6)));
		ds.write(section("TECS", costs(24, 0, 24 * 4)));
		ds.write(section("TECx", costs(44, 0, 44 * 4)));
		return ds.getData();
	}

	/** An original map with the editor sections and nothing else. */
	static byte[] bare()
	{
		DataStore ds = new DataStore(new byte[0]);
		ds.write(section("VER ", words(59)));
		ds.write(section("ISOM", new byte[0]));
		ds.write(section("TILE", new byte[0]));
		ds.write(section("DD2 ", new byte[0]));
		return ds.getData();
	}

	static File write(File file, byte[] data) throws IOException
	{
		Files.write(file.toPath(), data);
		return file;
	}

	/** The sections of a map file by name. */
	static Map<String, byte[]> sections(File file) throws IOException
	{
		DataStore ds = new DataStore(Files.readAllBytes(file.toPath()));
		Map<String, byte[]> sections = new LinkedHashMap<>();
		while (ds.available() >= 8)
		{
			byte[] name = new byte[4];
			ds.read(name);
			byte[] data = new byte[ds.readInt()];
			ds.read(data);
			sections.put(new String(name), data);
		}
		return sections;
	}
}
