import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close box hides the message like OK.
 */
class ErrorDialogCloser extends WindowAdapter
  {
  private final Dialog dialog;
  private final Reader me;

  ErrorDialogCloser(Reader me, Dialog dialog)
    { this.me = me; this.dialog = dialog; }
  public void windowClosing(WindowEvent e)
    { dialog.setVisible(false); }
  }
