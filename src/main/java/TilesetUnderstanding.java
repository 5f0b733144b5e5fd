/*
 * Loads a tileset from four files that share a base name and paints its tiles pixel by pixel onto
 * a Graphics. load must run before any drawing: it parses three of the files into MapStore trees,
 * flattens them into arrays, and drops the trees. A tile id is looked up in cv5vx4 to get a vx4
 * offset. That offset selects a 4x4 grid in vx4vr4 of subtile references, whose low bit means
 * horizontal flip. Each subtile is 64 bytes of vr4, indexing the pcolor palette. makeAllSubtiles
 * publishes progress through now and max under the object lock, and getDone reads it.
 */
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Enumeration;

public class TilesetUnderstanding
extends Understanding
{
	/**
	 * Each cv5 entry is a 20-byte element followed by 16 words named vx4; init_cv5 keeps only
	 * those 16 words per entry.
	 */
	private Parser	cv5Parser		= new IndexListParser("cv5", new RecordParser("entry",
							new Parser	[]
							{
								new ElementParser("unknown", 20),
								new IndexListParser("index", new WordParser("vx4"), 16) }));

	/**
	 * Each vx4 item is 4 rows of 4 words; init_vx4 copies them into vx4vr4[item][row][col].
	 */
	private Parser vx4Parser = new IndexListParser("vx4", new IndexListParser(
					"row",
					new IndexListParser("col", new WordParser("subtileid"), 4), 4));

	private Parser vr4Parser = new IndexListParser("vr4", new IndexListParser(
					"row",
					new IndexListParser("col", new WordParser("pixel"), 8), 8));

	/**
	 * Four bytes per palette pixel; makePalette reads red, green and blue and ignores alpha.
	 */
	private Parser wpeParser = new IndexListParser("wpe", new RecordParser("pixel",
							new Parser	[]
							{
								new ByteParser("red"), new ByteParser("green"),
								new ByteParser("blue"),
								new ByteParser("alpha") }));

	MapStore				cv5				= null;

	MapStore				vx4				= null;

	byte	[]						vr4				= null;

	MapStore				wpe				= null;

	public final static int	MEGA_TILESET_SIZE	= 1665;

	public final static int	MINI_TILESET_SIZE	= 5046;

	/**
	 * Flat table with 16 slots per cv5 entry, indexed by tile id; filled by init_cv5.
	 */
	int	[]						cv5vx4			= null;

	int						[][][]	vx4vr4			= null;

	/**
	 * Built by makePalette, in the order the wpe pixels are enumerated.
	 */
	Color	[]						pcolor			= null;

	Frame					frame					= new Frame();

	private byte[] readFile(String filename) throws IOException
	{
		RandomAccessFile raf = new RandomAccessFile(filename, "r");

		int len = (int) raf.length();
		System.out.println("Reading file " + filename + "(len=" + len + ")...");
		byte[] ret = new byte[len];
		raf.read(ret);
		raf.close();

		return ret;
	}

	private void makePalette()
	{
		// Fixed at 256 because vr4 bytes are masked to 0..255 before indexing it.
		pcolor = new Color[256];

		int idx = 0;
		Enumeration colors = wpe.getEnumeration("wpe.*.pixel");
		while (colors.hasMoreElements())
		{
			MapStore	ms		= (MapStore) colors.nextElement();
			NumericEntry	red	= (NumericEntry) ms.get("red");
			NumericEntry	green	= (NumericEntry) ms.get("green");
			NumericEntry	blue	= (NumericEntry) ms.get("blue");

			pcolor[idx++] = new Color(red.intValue(), green.intValue(), blue.intValue());
		}
	}

	public void drawSubTile(Graphics g, int subtileid, int startx, int starty, boolean horizflip, Image scratch)
	{
		if (scratch == null || horizflip)
		{
			drawSubTile(g, subtileid, startx, starty, horizflip);
		}
		else
		{
			drawSubTile(g, subtileid, startx, starty, horizflip);
		}
	}

	public void drawSubTile(Graphics g, int subtileid, int startx, int starty, boolean horizflip)
	{
		for (int x = 0; x < 8; x++)
		{
			for (int y = 0; y < 8; y++)
			{
				int vx = startx + x;
				int vy = starty + y;

				if (!horizflip)
				{
					drawSubTilePixel(g, subtileid, x, y, vx, vy);
				}
				else
				{
					// Mirrors the source column, so output column 0 reads source column 7.
					drawSubTilePixel(g, subtileid, 7 - x, y, vx, vy);
				}
			}
		}
	}

	public void drawSubTilePixel(Graphics g, int subtileid, int x, int y, int vx, int vy)
	{
		int	col	= -1;

		try
		{
			// The subtile is 64 bytes stored row by row; subtile 3, y 2, x 5 reads byte 3*64+16+5
			// = 213. The mask turns a signed byte into 0..255.
			col = vr4[subtileid * 64 + y * 8 + x] & 0xFF;

			g.setColor(pcolor[col]);
			g.fillRect(vx, vy, 1, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
			System.out.println("Error in subtile " + subtileid + " y" + y + " x" + x + " byte" + (subtileid * 64
							+ y * 8 + x) + "");
		}
	}

	public int getVR4(int offset, int x, int y)
	{
		try
		{
			return vx4vr4[offset][y][x];
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			// An out-of-range offset yields 0, which draws subtile 0 unflipped.
			return 0;
		}
	}

	public void paintTile(Graphics g, int offset, int setx, int sety, Image scratch)
	{
		System.out.print("Offset " + offset);

		for (int y = 0; y < 4; y++)
		{
			for (int x = 0; x < 4; x++)
			{
				// A value of 13 draws subtile 6 flipped.
				int vr4 = getVR4(offset, x, y);

				// the low bit marks a horizontally flipped subtile
				drawSubTile(g, vr4 / 2, setx + x * 8, sety + y * 8, (vr4 % 2) == 1, scratch);
			}
		}

		System.out.println();
	}

	public int getVX4(int tileid)
	{
		try
		{
			return cv5vx4[tileid];
		}
		catch (ArrayIndexOutOfBoundsException aiobe)
		{
			// Unknown tile ids fall back to offset 0.
			return 0;
		}
	}

	public void paintTileId(Graphics g, int tileid, int setx, int sety, Image scratch)
	{
		try
		{
			paintTile(g, getVX4(tileid), setx, sety, scratch);
		}
		catch (Exception e)
		{
			e.printStackTrace(System.out);
		}
	}

	public void makeTileImage(Graphics g)
	{
		makeTileImage(g, null);
	}

	public void makeTileImage(Graphics g, Image scratch)
	{
		for (int i = 0; i < cv5vx4.length; i++)
		{
			// 16 tiles of 32 pixels per row; tile 17 lands at (32, 32).
			paintTileId(g, i, (i % 16) * 32, (i / 16) * 32, scratch);
		}
	}

	public void makeAllImages(Graphics g)
	{
		int		offset	= 0;

		// load drops the vx4 parse tree, so the megatiles are counted in the array built from it.
		while (offset < vx4vr4.length)
		{
			paintTile(g, offset, (offset % 16) * 32, (offset / 16) * 32, null);

			offset++;
		}
	}

	int	max	= 1;

	int	now;

	public synchronized int getDone()
	{
		// max starts at 1, so a call before makeAllSubtiles returns 0 rather than dividing by
		// zero.
		return now * 100 / max;
	}

	public int getNumSubtiles()
	{
		// Trailing bytes short of a full 64-byte subtile are not counted.
		return vr4.length / 64;
	}

	public void makeAllSubtiles(Graphics g)
	{
		synchronized (this)
		{
			max = getNumSubtiles();
		}

		for (int i = 0; i < getNumSubtiles(); i++)
		{
			synchronized (this)
			{
				now = i;
			}

			if (i % 1024 == 0)
				System.out.println("Subtile " + i);

			// 128 subtiles per row, each drawn plain and then mirrored, so each takes 16 pixels;
			// subtile 130 starts at (16, 8).
			int x = ((i % 128) * 8) * 2;
			int y = (i / 128) * 8;

			drawSubTile(g, i, x, y, false, null);
			drawSubTile(g, i, x + 8, y, true, null);
		}

		synchronized (this)
		{
			// Forces getDone to report 100 once the loop finishes.
			now = max;
		}
	}

	public void load(String basename) throws IOException
	{
		byte[]			data	= null;
		DataStore	ds	= null;

		// If a parse fails, its init step is skipped and the array built from it keeps its earlier
		// value.
		data = readFile(basename + ".cv5");
		ds = new DataStore(data);
		cv5 = new MapStore("root");
		if (cv5Parser.parse(ds, cv5))
			init_cv5(cv5);
		cv5 = null;

		data = readFile(basename + ".vx4");
		ds = new DataStore(data);
		vx4 = new MapStore("root");
		if (vx4Parser.parse(ds, vx4))
			init_vx4(vx4);
		vx4 = null;

		data = readFile(basename + ".wpe");
		ds = new DataStore(data);
		wpe = new MapStore("root");
		if (wpeParser.parse(ds, wpe))
			makePalette();
		wpe = null;

		// vr4 is kept as raw bytes without parsing.
		vr4 = readFile(basename + ".vr4");
	}

	public void init_cv5(MapStore s)
	{
		// Sized so that each entry contributes exactly 16 slots.
		cv5vx4 = new int[s.get("cv5").getChildren().size() * 16];

		int now = 0;
		s.dump();
		Enumeration cv5entry = s.getEnumeration("cv5.*.entry");
		while (cv5entry.hasMoreElements())
		{
			MapStore	ms	= (MapStore) cv5entry.nextElement();

			int		j	= 0;
			Enumeration	index2	= ms.getEnumeration("index.*.vx4");
			while (index2.hasMoreElements())
			{
				NumericEntry vx4 = (NumericEntry) index2.nextElement();
				// Entry 2, index 5 lands in slot 37.
				cv5vx4[now * 16 + j++] = vx4.intValue();
			}

			now++;
		}
	}

	public void init_vx4(MapStore s)
	{
		// Sized by the number of vx4 items.
		vx4vr4 = new int[s.get("vx4").getChildren().size()][4][4];

		int now = 0;
		Enumeration vx4 = s.getEnumeration("vx4.*");
		while (vx4.hasMoreElements())
		{
			MapStore	ms	= (MapStore) vx4.nextElement();

			int		j	= 0;
			Enumeration	rows	= ms.getEnumeration("row.*");
			while (rows.hasMoreElements())
			{
				MapStore	mrow	= (MapStore) rows.nextElement();

				int		k		= 0;
				Enumeration	subtilerefs	= mrow.getEnumeration("col.*.subtileid");
				while (subtilerefs.hasMoreElements())
				{
					NumericEntry sid = (NumericEntry) subtilerefs.nextElement();

					vx4vr4[now][j][k++] = sid.intValue();
				}

				j++;
			}

			now++;
		}
	}

	public void prestore()
	{
	}

	public void dump()
	{
	}
}
