/**
 * Parses an optional first argument into Reader.debug, silently ignoring non-numeric text, then
 * calls Reader.reload.
 */
public class Tester
{
	public static void main(String[] args)
	{
		if (args.length > 0)
		{
			try
			{
				Reader.debug = Integer.parseInt(args[0]);
			}
			catch (NumberFormatException nfe)
			{
			}
		}

		Reader.reload();
	}

}
