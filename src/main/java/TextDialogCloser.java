import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close box hides the text like OK.
 */
class TextDialogCloser extends WindowAdapter
  {
  private final Dialog dialog;
  private final Reader me;

  TextDialogCloser(Reader me, Dialog dialog)
    { this.me = me; this.dialog = dialog; }
  public void windowClosing(WindowEvent e)
    { dialog.setVisible(false); }
  }
