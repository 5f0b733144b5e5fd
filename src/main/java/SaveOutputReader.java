/*
 * Echoes a child process's output to standard output on its own thread, so Reader can wait for the
 * process while its output keeps being drained to end of stream.
 */
import java.io.InputStream;

class SaveOutputReader extends Thread
  {
  private final Reader me;
  private final InputStream out;
  SaveOutputReader( Reader me, InputStream out, String name )
    {
    super(name);
    this.me = me;
    this.out = out;
    }
  public void run()
    {
    try
      {
      byte[] buffer = new byte[80];
      int read = 0;
      while(read != -1)
        {
        int available = out.available();
        // Asking for at least one byte makes read block until data or end of stream arrives; at
        // most 80 bytes are taken per read.
        if(available <= 0)
          { available = 1; }
      	if(available > buffer.length)
      	  { available = buffer.length; }
        read = out.read(buffer, 0, available);
      	for(int i = 0; i < read; i++)
          { System.out.print( (char) buffer[i] ); }
        System.out.flush();
        }
      }
    catch (Exception e)
      { e.printStackTrace(); }
    System.out.println();
    }
  }
