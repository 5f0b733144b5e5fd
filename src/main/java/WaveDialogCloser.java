import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * The close box hides the dialog without adding a wave.
 */
class WaveDialogCloser extends WindowAdapter
  {
  private final Dialog dialog;
  private final Reader me;

  WaveDialogCloser(Reader me, Dialog dialog)
    { this.me = me; this.dialog = dialog; }
  public void windowClosing(WindowEvent e)
    { dialog.setVisible(false); }
  }
