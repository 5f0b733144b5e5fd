/*
 * Hides the dialog given to it when its close box is pressed, which ends the modal show call
 * waiting on it.
 */
import java.awt.Dialog;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class CopySectionDialogCloser extends WindowAdapter
  {
  private final Dialog dialog;
  private final Reader me;
  CopySectionDialogCloser(Reader me, Dialog dialog)
    { this.me = me; this.dialog = dialog; }
  public void windowClosing(WindowEvent e) 
    { dialog.setVisible(false); }
  }
