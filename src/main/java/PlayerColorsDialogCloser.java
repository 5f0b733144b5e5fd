import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close box hides the dialog like Cancel, so the colours stay unchanged.
 */
class PlayerColorsDialogCloser extends WindowAdapter
  {
  private final Dialog dialog;
  private final Reader me;

  PlayerColorsDialogCloser(Reader me, Dialog dialog)
    { this.me = me; this.dialog = dialog; }
  public void windowClosing(WindowEvent e)
    { dialog.setVisible(false); }
  }
