import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Reading a tileset through the parse tree and drawing its tiles. */
public class TilesetUnderstandingTest
{
	@Rule
	public TemporaryFolder	folder	= new TemporaryFolder();

	/**
	 * Colour k is (k, 2k, 3k). Subtile 0 is colour 1 on its left half and 2 on its right; tile 0
	 * is subtile 0 as it is, then flipped, along its top row; tile id 1 is megatile 1, all 0.
	 */
	@Test
	public void paintsTileIdsThroughTheChainWithFlippedSubtilesMirrored() throws Exception
	{
		String base = new File(folder.getRoot(), "test").getPath();
		DataStore wpe = new DataStore(new byte[0]);
		for (int k = 0; k < 256; k++)
			wpe.write(new byte[] { (byte) k, (byte) (2 * k), (byte) (3 * k), 0 });
		byte[] vr4 = new byte[128];
		for (int i = 0; i < 64; i++)
			vr4[i] = (byte) (i % 8 < 4 ? 1 : 2);
		int[] tile = new int[32];
		tile[1] = 1;
		DataStore cv5 = new DataStore(new byte[20]);
		cv5.setPos(20);
		cv5.write(Maps.words(0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
		Maps.write(new File(base + ".wpe"), wpe.getData());
		Maps.write(new File(base + ".vr4"), vr4);
		Maps.write(new File(base + ".vx4"), Maps.words(tile));
		Maps.write(new File(base + ".cv5"), cv5.getData());

		TilesetUnderstanding ti = new TilesetUnderstanding();
		ti.load(base);
		BufferedImage image = new BufferedImage(96, 32, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		ti.paintTileId(g, 0, 0, 0, null);
		ti.paintTileId(g, 1, 32, 0, null);
		ti.paintTileId(g, 999, 64, 0, null);
		assertEquals(0x010203, image.getRGB(0, 0) & 0xffffff);
		assertEquals(0x020406, image.getRGB(7, 7) & 0xffffff);
		assertEquals(0x020406, image.getRGB(8, 0) & 0xffffff);
		assertEquals(0x010203, image.getRGB(15, 0) & 0xffffff);
		assertEquals(0x010203, image.getRGB(16, 0) & 0xffffff);
		assertEquals(0x020406, image.getRGB(31, 31) & 0xffffff);
		assertEquals(0x010203, image.getRGB(33, 0) & 0xffffff);
		assertEquals(0x010203, image.getRGB(64, 0) & 0xffffff);

		// Every megatile in file order, after load has dropped the parse trees.
		BufferedImage all = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		ti.makeAllImages(all.getGraphics());
		assertEquals(0x020406, all.getRGB(8, 0) & 0xffffff);
		assertEquals(0x010203, all.getRGB(40, 0) & 0xffffff);
	}
}
