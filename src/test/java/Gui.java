import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Presses the program's buttons and answers its dialogs from the test, as a user would. */
class Gui
{
	/** Presses the button with that label on its own thread, since it may open a modal dialog. */
	static Thread press(Window window, String label)
	{
		Button button = (Button) find(window, Button.class, label).get(0);
		if (!button.isEnabled())
			fail(label + " is disabled");
		Thread t = new Thread(() -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, label)));
		t.start();
		return t;
	}

	/** Presses the button and waits until what it does is over. */
	static void run(Window window, String label) throws InterruptedException
	{
		done(press(window, label));
	}

	/** Waits for a press to be over: a dialog left open fails the test. */
	static void done(Thread press) throws InterruptedException
	{
		press.join(5000);
		if (press.isAlive())
		{
			String open = "";
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Dialog)
					open += " " + ((Dialog) w).getTitle() + find(w, Label.class, null);
			fail("A dialog is still open:" + open);
		}
	}

	static boolean enabled(Window window, String label)
	{
		return find(window, Button.class, label).get(0).isEnabled();
	}

	/** The showing window of that title, waited for. */
	static Window window(String title) throws InterruptedException
	{
		return window(title, w -> title.equals(w instanceof Dialog ? ((Dialog) w).getTitle()
						: w instanceof Frame ? ((Frame) w).getTitle() : ""));
	}

	/** The showing window that passes is, waited for; what names it when none does. */
	static Window window(String what, Predicate<Window> is) throws InterruptedException
	{
		for (int i = 0; i < 200; i++)
		{
			for (Window w : Window.getWindows())
			{
				if (w.isShowing() && is.test(w))
					return w;
			}
			Thread.sleep(50);
		}
		fail("No window " + what);
		return null;
	}

	/** Answers the file dialog of that title with file, or cancels it when file is null. */
	static void choose(String title, File file) throws InterruptedException
	{
		FileDialog dialog = (FileDialog) window(title);
		// The dialog's fields may come a moment after it shows.
		Thread.sleep(300);
		if (file != null)
		{
			dialog.setDirectory(file.getParentFile().getAbsolutePath() + File.separator);
			dialog.setFile(file.getName());
		}
		else
			dialog.setFile(null);
		dialog.setVisible(false);
	}

	/** Types the texts into the window's text fields, in order. */
	static void type(Window window, String... texts)
	{
		List<Component> fields = find(window, TextField.class, null);
		for (int i = 0; i < texts.length; i++)
			((TextField) fields.get(i)).setText(texts[i]);
	}

	static void check(Window window, String label)
	{
		((Checkbox) find(window, Checkbox.class, label).get(0)).setState(true);
	}

	/** The text of the message dialog of that title, which is then closed with OK. */
	static String message(String title) throws InterruptedException
	{
		Window dialog = window(title);
		String text = ((Label) find(dialog, Label.class, null).get(0)).getText();
		run(dialog, "OK");
		return text;
	}

	static List<Component> find(Container c, Class<?> type, String label)
	{
		List<Component> found = new ArrayList<>();
		for (Component child : c.getComponents())
		{
			if (type.isInstance(child) && (label == null || label.equals(child instanceof Button
							? ((Button) child).getLabel() : child instanceof Checkbox ? ((Checkbox) child).getLabel() : null)))
				found.add(child);
			if (child instanceof Container)
				found.addAll(find((Container) child, type, label));
		}
		if (found.isEmpty() && label != null && c instanceof Window)
			fail("No " + label);
		return found;
	}
}
