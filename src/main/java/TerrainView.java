/*
 * Edits a tile array in a window. The constructor paints every tile into mapImage once. A press on
 * the tileset canvas sets selected, and a press on the map writes selected into maptiles and
 * repaints only that tile. The array is changed in place, so the caller sees each edit without any
 * call back.
 */
import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.ScrollPane;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

/**
 * Shows the map's tiles beside the tileset's. A click on a tileset tile picks its id, and a click
 * on the map puts that id into maptiles, the array that Store Terrain then writes into the map.
 */
public class TerrainView extends Frame
{
	private final int[][]				maptiles;

	private final TilesetUnderstanding	ti;

	private int							selected	= 0;

	private final BufferedImage			mapImage;

	private final Canvas					map;

	public TerrainView(int[][] maptiles, TilesetUnderstanding ti)
	{
		super("Edit Terrain");
		this.maptiles = maptiles;
		this.ti = ti;

		// Width comes from the first row, and an empty array gives width 0.
		int width = maptiles.length == 0 ? 0 : maptiles[0].length;
		// The Math.max keeps an empty map at a 1-by-1 image, since BufferedImage rejects a zero
		// width or height.
		mapImage = new BufferedImage(Math.max(width * 32, 1), Math.max(maptiles.length * 32, 1),
						BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < maptiles.length; y++)
		{
			for (int x = 0; x < width; x++)
				paintMapTile(x, y);
		}
		map = new ImageCanvas(mapImage);
		map.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Pixels become tiles: a press at (70, 40) is column 2, row 1.
				int x = e.getX() / 32;
				int y = e.getY() / 32;
				if (y < maptiles.length && x < maptiles[y].length)
				{
					maptiles[y][x] = selected;
					paintMapTile(x, y);
					// Only the changed cell is redrawn into mapImage before the canvas repaints.
					map.repaint();
				}
			}
		});

		// 16 tiles to a row, 32 pixels each, as makeTileImage draws them.
		BufferedImage tileImage = new BufferedImage(16 * 32, Math.max((ti.cv5vx4.length + 15) / 16 * 32, 1),
						BufferedImage.TYPE_INT_RGB);
		Graphics g = tileImage.getGraphics();
		ti.makeTileImage(g);
		g.dispose();
		Canvas tiles = new ImageCanvas(tileImage);
		tiles.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// A press at (40, 70) is row 2, column 1, so the id is 2 × 16 + 1 = 33.
				int id = e.getY() / 32 * 16 + e.getX() / 32;
				// The x test stops a press right of the 16 columns from giving a next-row id. An
				// id past the last tile leaves selected unchanged.
				if (e.getX() < 16 * 32 && id < ti.cv5vx4.length)
					selected = id;
			}
		});

		ScrollPane mapPane = new ScrollPane();
		mapPane.add(map);
		ScrollPane tilePane = new ScrollPane();
		tilePane.add(tiles);
		tilePane.setPreferredSize(new Dimension(16 * 32 + 24, 400));
		add(mapPane, BorderLayout.CENTER);
		add(tilePane, BorderLayout.EAST);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// The window is hidden, not disposed, so the frame and its maptiles stay usable.
				setVisible(false);
			}
		});
		setSize(1000, 600);
	}

	/**
	 * Draws maptiles[y][x] into its 32-pixel cell of mapImage.
	 */
	private void paintMapTile(int x, int y)
	{
		Graphics g = mapImage.getGraphics();
		ti.paintTileId(g, maptiles[y][x], x * 32, y * 32, null);
		g.dispose();
	}

	/** Draws an image at its own size. */
	private static class ImageCanvas extends Canvas
	{
		private final BufferedImage	image;

		ImageCanvas(BufferedImage image)
		{
			this.image = image;
			setSize(image.getWidth(), image.getHeight());
		}

		public void paint(Graphics g)
		{
			g.drawImage(image, 0, 0, null);
		}
	}
}
