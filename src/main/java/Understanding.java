import java.util.Enumeration;
import java.util.Vector;

/**
 * A file read into a tree of named nodes. Parsers read the data into the tree and write the tree
 * back into a DataStore; a path such as "cv5.*.entry" walks it, with * standing for any child.
 */
public abstract class Understanding
{
	/** Brings the tree up to date before it is written. */
	public abstract void prestore();

	public abstract void dump();

	/** The bytes of the tree that parser reads, after prestore(). */
	protected byte[] store(Parser parser, MapStore tree)
	{
		prestore();
		DataStore ds = new DataStore(new byte[0]);
		parser.store(ds, tree);
		return ds.getData();
	}

	/** A node of the tree: its children in the order they were read. */
	public static class MapStore
	{
		private String	name;

		private Vector	children	= new Vector();

		public MapStore(String name)
		{
			this.name = name;
		}

		public String getName()
		{
			return name;
		}

		public Vector getChildren()
		{
			return children;
		}

		public void add(MapStore child)
		{
			children.add(child);
		}

		/** The last child of that name, or null. */
		public MapStore get(String childName)
		{
			for (int i = children.size() - 1; i >= 0; i--)
			{
				MapStore child = (MapStore) children.get(i);
				if (child.name.equals(childName))
					return child;
			}
			return null;
		}

		/** Puts child in the place of the last child of its name, or adds it. */
		public void set(MapStore child)
		{
			MapStore old = get(child.name);
			if (old == null)
				children.add(child);
			else
				children.set(children.lastIndexOf(old), child);
		}

		public void remove(String childName)
		{
			MapStore old;
			while ((old = get(childName)) != null)
				children.remove(old);
		}

		/** The nodes at the end of path, a dotted list of names, where * stands for any child. */
		public Enumeration getEnumeration(String path)
		{
			Vector found = new Vector();
			collect(path.split("\\."), 0, found);
			return found.elements();
		}

		private void collect(String[] path, int depth, Vector found)
		{
			if (depth == path.length)
			{
				found.add(this);
				return;
			}
			for (int i = 0; i < children.size(); i++)
			{
				MapStore child = (MapStore) children.get(i);
				if (path[depth].equals("*") || path[depth].equals(child.name))
					child.collect(path, depth + 1, found);
			}
		}

		public void dump()
		{
			dump("");
		}

		protected void dump(String indent)
		{
			System.out.println(indent + name + value());
			for (int i = 0; i < children.size(); i++)
				((MapStore) children.get(i)).dump(indent + "  ");
		}

		protected String value()
		{
			return "";
		}
	}

	/** A number read from the data. */
	public static class NumericEntry extends MapStore
	{
		private int	value;

		public NumericEntry(String name, int value)
		{
			super(name);
			this.value = value;
		}

		public int intValue()
		{
			return value;
		}

		protected String value()
		{
			return " = " + value;
		}
	}

	/** Bytes kept as they were read. */
	public static class ElementEntry extends MapStore
	{
		private byte[]	data;

		public ElementEntry(String name, byte[] data)
		{
			super(name);
			this.data = data;
		}

		public byte[] getData()
		{
			return data;
		}

		protected String value()
		{
			return " (" + data.length + " bytes)";
		}
	}

	/** Reads its part of the data into one node under its own name, and writes it back. */
	public abstract static class Parser
	{
		protected String	name;

		public Parser(String name)
		{
			this.name = name;
		}

		/** Adds the node read to parent; false when the data ran out first. */
		public abstract boolean parse(DataStore ds, MapStore parent);

		/** Writes parent's node of this parser's name. */
		public abstract void store(DataStore ds, MapStore parent);
	}

	/** A list of items named "0", "1", ...: count of them, or as many as the data holds. */
	public static class IndexListParser extends Parser
	{
		private Parser	item;

		private int		count;

		public IndexListParser(String name, Parser item, int count)
		{
			super(name);
			this.item = item;
			this.count = count;
		}

		public IndexListParser(String name, Parser item)
		{
			this(name, item, -1);
		}

		public boolean parse(DataStore ds, MapStore parent)
		{
			MapStore list = new MapStore(name);
			for (int i = 0; count < 0 ? ds.available() > 0 : i < count; i++)
			{
				MapStore slot = new MapStore(Integer.toString(i));
				if (!item.parse(ds, slot))
				{
					if (count >= 0)
						return false;
					break;
				}
				list.add(slot);
			}
			parent.add(list);
			return true;
		}

		public void store(DataStore ds, MapStore parent)
		{
			Enumeration slots = parent.getEnumeration(name + ".*");
			while (slots.hasMoreElements())
				item.store(ds, (MapStore) slots.nextElement());
		}
	}

	/** Its fields in order. */
	public static class RecordParser extends Parser
	{
		private Parser[]	fields;

		public RecordParser(String name, Parser[] fields)
		{
			super(name);
			this.fields = fields;
		}

		public boolean parse(DataStore ds, MapStore parent)
		{
			MapStore record = new MapStore(name);
			for (int i = 0; i < fields.length; i++)
			{
				if (!fields[i].parse(ds, record))
					return false;
			}
			parent.add(record);
			return true;
		}

		public void store(DataStore ds, MapStore parent)
		{
			MapStore record = parent.get(name);
			for (int i = 0; i < fields.length; i++)
				fields[i].store(ds, record);
		}
	}

	/** n raw bytes. */
	public static class ElementParser extends Parser
	{
		private int	length;

		public ElementParser(String name, int length)
		{
			super(name);
			this.length = length;
		}

		public boolean parse(DataStore ds, MapStore parent)
		{
			if (ds.available() < length)
				return false;
			byte[] data = new byte[length];
			ds.read(data);
			parent.add(new ElementEntry(name, data));
			return true;
		}

		public void store(DataStore ds, MapStore parent)
		{
			ds.write(((ElementEntry) parent.get(name)).getData());
		}
	}

	/** A little-endian u16. */
	public static class WordParser extends Parser
	{
		public WordParser(String name)
		{
			super(name);
		}

		public boolean parse(DataStore ds, MapStore parent)
		{
			int value = ds.readWord();
			if (value < 0)
				return false;
			parent.add(new NumericEntry(name, value));
			return true;
		}

		public void store(DataStore ds, MapStore parent)
		{
			ds.writeWord(((NumericEntry) parent.get(name)).intValue());
		}
	}

	/** A u8. */
	public static class ByteParser extends Parser
	{
		public ByteParser(String name)
		{
			super(name);
		}

		public boolean parse(DataStore ds, MapStore parent)
		{
			int value = ds.readByte();
			if (value < 0)
				return false;
			parent.add(new NumericEntry(name, value));
			return true;
		}

		public void store(DataStore ds, MapStore parent)
		{
			ds.writeByte(((NumericEntry) parent.get(name)).intValue());
		}
	}
}
