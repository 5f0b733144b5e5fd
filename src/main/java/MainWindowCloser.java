/*
 * Ends the whole program when the main window's close box is pressed, without saving anything.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MainWindowCloser extends WindowAdapter
  {
  private final Reader me;
  MainWindowCloser(Reader me)
    { this.me = me; }

  public void windowClosing(WindowEvent e) 
    { System.exit(0); }
  }
