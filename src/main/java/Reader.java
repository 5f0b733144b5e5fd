/*
 * Drives a small AWT map editor: reload restores the saved Reader or makes a new one, run and
 * editor create an empty MapUnderstanding, and showMenu builds the window of buttons whose
 * handlers all act on that one object. Loading reads the file header and either parses raw map
 * data or first extracts scenario.chk from an archive with the external tool under mpq2k. Saving
 * writes scenario.chk back and adds it to a copy of the loaded file with the same tool. Two
 * Enabler groups, refreshed through setButtonStatus, switch the editing buttons and Save on and
 * off as maps are loaded, protected or opened for terrain editing. Name, e-mail, install folder
 * and last map path are kept by serializing the whole Reader to status.dat.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/** This class can read a Starcraft map and convert it to an SCM file that should
    be more or less compatible with StarEdit. */
public class Reader implements Serializable
  { // Debugging level: 0 is off, higher values print more.
  /**
   * Read as thresholds: above 0 readCHK dumps the map, above 2 writeCHK prints the stored size,
   * and above 5 extra strings print and the Repair Location Names button is added. Being static,
   * it is not written to the status file.
   */
  public static int debug=0;

  /**
   * Used as the frame title and in the startup banner.
   */
  private static final String PROG_NAME = "GUEdit 3.6 alpha";
  /**
   * Working file in the current folder: readMPQ expects extraction to leave the map data here, and
   * Save writes the edited data here before adding it to the output archive under
   * staredit\scenario.chk.
   */
  private static final String IN_FILE = "scenario.chk";
  private static final String TMP_FILE = "scenario.out";
  /**
   * Relative to the current folder; reload reads the serialized Reader from it and saveStatus
   * overwrites it.
   */
  private static final String STAT_FILE = "status.dat";
  /**
   * Start folder of the promptForSC dialog; SC_MAPS below it is the Save dialog's start folder
   * when that folder exists.
   */
  private static final String SC_INSTALL = "c:\\program files\\starcraft";
  private static final String SC_MAPS = SC_INSTALL + "\\maps";
  // Stored information
  String username  = null;
  /**
   * Not transient, so this, username and sc_install_dir survive in STAT_FILE; the Full Protect
   * button sets both user fields, and getUserInfo prefills them next time.
   */
  String useremail = null;
  /**
   * Null until promptForSC returns a folder; the Edit Terrain handler then saves the status, so
   * the folder is asked for only until one is chosen.
   */
  String sc_install_dir = null;

  /**
   * Transient because AWT windows are not serialized; deserialization does not run the Reader
   * constructor, so reload calls initFrame itself.
   */
  transient Frame main;

  /**
   * All startup work, including restoring the stored status, happens in reload.
   */
  public static void main(String args[]) { reload(); }
  /**
   * Non-null only between Edit Terrain and Store Terrain; the same array reference goes to
   * TerrainView and later back into the map, and Save stays disabled meanwhile.
   */
  transient int[][] maptiles = null;
	/**
	 * Codes returned by identify and dispatched by loadMapFile.
	 */
	private static final int MPQ_FILE_TYPE = 2;
	private static final int CHK_FILE_TYPE = 1;
	private static final int UNKNOWN_FILE_TYPE = 0;

  /**
   * Creates only the empty frame; showMenu adds the buttons and the close listener, and its pack
   * call replaces the 200 by 200 size set here.
   */
  public void initFrame()
    {
    main = new Frame(PROG_NAME);
    main.setSize(200, 200);
    }
  public Reader()
    { initFrame(); }

  /**
   * Prints the banner to standard error, then builds the editor. It returns as soon as the window
   * is shown, after which the program lives in the window's event handlers until System.exit.
   */
  private void run() throws IOException
    {
    System.err.println(PROG_NAME+" Copyright 2000 by Example Dev");
    // Figure out what to do next
    editor();
    }

  /**
   * Restore order: a readable STAT_FILE yields the saved Reader with its stored strings, while a
   * missing, unreadable or incompatible one gives a fresh Reader and loses only those strings. Any
   * exception that escapes run prints its trace and ends the program with status -1.
   */
  public static void reload()
    {
    Reader reader;
		try
      {
      File stat = new File(STAT_FILE);
      if(stat.exists())
        {
        if(debug > 5) { System.err.println(stat.getName() + " exists"); }
        try
          {
          // Throws, and so falls back to a new Reader, when the file is truncated, holds another
          // class or was written with a different serialVersionUID.
          ObjectInputStream in = new ObjectInputStream(new FileInputStream(stat));
          reader = (Reader) in.readObject();
          in.close();
          // Recreate the transient frame.
          reader.initFrame();
          }
        catch(Exception inbusted)
          {
          reader = new Reader();
          }
        }
      else
        reader = new Reader();
      }
		catch(Exception e)
      {
      // Reached only by failures outside the inner try, such as File.exists being refused; startup
      // still continues with a fresh Reader.
      e.printStackTrace();
      reader = new Reader();
      }
    try
      { reader.run(); }
    catch (Exception unhandled)
      {
      unhandled.printStackTrace();
      System.exit(-1);
      }
    }

  /**
   * Serializes this whole Reader. Transient fields such as the frame, map, enablers and tiles are
   * skipped, so the file holds the user strings, the install folder and infile. Each call replaces
   * the previous file.
   */
  private void saveStatus(int memMark) throws IOException
    {
    ObjectOutputStream out =
      new ObjectOutputStream(new FileOutputStream(STAT_FILE));
    out.writeObject(this);
    out.close();
    }

  /**
   * Titled Error; the three-argument form is also used for success notices with titles such as
   * Done or Success.
   */
  private void error(int code, String text)
    {
    error("Error", code, text);
    }

  /**
   * Shows "code: text" in a modal dialog, so error(401, "x") shows "401: x". show blocks the
   * calling handler until the dialog is hidden, so code after an error call runs only once the
   * message is dismissed.
   */
  private void error(String type, int code, String text)
    {
    // Final so the OK listener below can hide it.
    final Dialog dialog = new Dialog(main, type, true);
    Container container = new Panel();
    container.add( new Label(code+": "+text) );
    Button ok = new Button("OK");
    ok.addActionListener
      (new ActionListener()
      { public void actionPerformed(ActionEvent e)
        { dialog.setVisible(false); }
      });  
    container.add(ok);
    dialog.add(container);
    dialog.addWindowListener( new ErrorDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * Modal like error, but puts the message in a read-only text area, so multi-line texts such as
   * the protection notices keep their line breaks.
   */
  private void showText(final String title, final String message)
    {
    Dialog dialog = new Dialog(main, title, true);
    Container container = new Panel();
    container.setLayout( new BorderLayout() );
    TextComponent info = new TextArea( message );
    info.setEditable(false);
    container.add(info, BorderLayout.CENTER);
    Button button = new Button("OK");
    button.addActionListener(
      new ActionListener()
	      { public void actionPerformed(ActionEvent e)
		      { dialog.setVisible(false); }
	      });
    container.add(button, BorderLayout.SOUTH);
    dialog.add( container );
    dialog.addWindowListener( new TextDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * Modal form for name and e-mail, prefilled from the stored fields. The button is the only code
   * here that copies the fields back and sets option to 1. The Protect handler reads option once
   * this modal call returns, which is how it tells a confirmation from a plain close.
   */
  private void getUserInfo()
    {
    Dialog dialog = new Dialog(main, "User Info", true);
    Container container = new Panel();
    container.setLayout( new BorderLayout() );
    TextComponent info = new TextArea("This information will be displayed\n"+
        "if the map opening is attempted with GUEdit\n");
    info.setEditable(false);
    Container found = new Panel();
    // Three rows: name, e-mail and the button.
    found.setLayout( new GridLayout(3,1) );

    Container name = new Panel();
    name.add( new Label("Name") );
    final TextField nameField = new TextField(30);
    if(username != null)
      nameField.setText(username);
    name.add( nameField );
    found.add( name );

    Container email = new Panel();
    email.add( new Label("E-mail") );
    final TextField emailField = new TextField(40);
    if(useremail != null)
      emailField.setText(useremail);
    email.add( emailField );
    found.add( email );

		Button button = new Button("Full Protect(beta)");
    button.addActionListener
      (new ActionListener()
      {
	    public void actionPerformed(ActionEvent e)
        {
        username = nameField.getText();
        useremail = emailField.getText();
        // The Protect handler reads this once the modal show in getUserInfo returns.
        option = 1;
        dialog.setVisible(false);
        }
      });
    found.add(button);

    container.add(info, BorderLayout.CENTER);
    container.add(found, BorderLayout.SOUTH);

    dialog.add( container );
    dialog.addWindowListener( new UserInfoDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * Modal prompt for a file path, handed as typed to addWaveString on the button press. Any
   * exception from that call is shown as error 414, and the dialog closes in both cases.
   */
  private void getWaveString(final MapUnderstanding mu)
    {
    Dialog dialog = new Dialog(main, "Add MPQ Wave", true);
    Container container = new Panel();
    container.setLayout( new BorderLayout() );
    TextComponent info = new TextArea("This feature does not work.\n");
    info.setEditable(false);
    Container found = new Panel();
    found.setLayout( new GridLayout(3,1) );

    Container name = new Panel();
    name.add( new Label("Full Path") );
    final TextField pathField = new TextField(30);
    name.add( pathField );
    found.add( name );
		
		Button button = new Button("Add Wave");
    button.addActionListener
      (new ActionListener()
      {
	    public void actionPerformed(ActionEvent e)
        {
        String filename = pathField.getText();
        try
          { mu.addWaveString(filename); }
        catch (Exception broke)
          { error(414, broke.toString()); }
        dialog.setVisible(false);
        }
      });
    found.add(button);

    container.add(info, BorderLayout.CENTER);
    container.add(found, BorderLayout.SOUTH);

    dialog.add( container );
    dialog.addWindowListener( new WaveDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * Runs the external tool under mpq2k with the e command to pull one entry out of an archive,
   * echoes its output through a SaveOutputReader, and waits for it to end. It returns true once
   * the process has finished, so callers check for the extracted file themselves. It returns
   * false, after trying attemptInstallationRepair, when the tool cannot be started or the wait
   * fails.
   */
  private boolean extract(String filename, String tile)
    {
    try
      {
      System.out.println("Starting...");
      // Both paths are wrapped in double quotes; promptForFile and promptForSaveFile refuse names
      // that already contain one.
      String [] params =
        { "mpq2k\\mpq2k", "e",
          "\"" + filename + "\"", "\"" + tile + "\"" };
      Process p = Runtime.getRuntime().exec(params);
      InputStream outreader = p.getInputStream();
      new SaveOutputReader( this, outreader, "outreader" ).start();
      // Blocks the calling event handler, and with it the whole window, until the tool exits.
      p.waitFor();
      outreader.close();
      return true;
      }
    catch (Exception error)
      {
      error.printStackTrace();
      // A true result means the tool files were just copied into place, so the user is asked to
      // retry; the current call still fails.
      if( attemptInstallationRepair() )
        {
        error("Install Error Corrected", 404, "Installation repaired. Try again.");
        return false;
        }
      error(405, "Unable to start mpq2k. " + 
        error.getClass() + ":" + error.getMessage());
      return false;
      }
    }

  /**
   * Makes sure the four tileset files named terrain_filename plus .cv5, .wpe, .vx4 and .vr4 exist
   * in the current folder. If any one is missing, each is extracted in turn from the archive
   * sc_install\terrain_sourcefile under tileset\. For example, terrain_filename t needs t.cv5 and
   * extracts tileset\t.cv5. Returns true only when all four exist afterwards.
   */
  private boolean installTileset(
    String sc_install, String terrain_sourcefile, String terrain_filename)
    {
    // If .cv5 .wpe and .vx4 and .vr4 exist nothing else matters.
    String mpq_path = sc_install + "\\" + terrain_sourcefile;
    String tls_path = "tileset\\" + terrain_filename;
    File cv5 = new File(terrain_filename +".cv5");
    File wpe = new File(terrain_filename +".wpe");
    File vx4 = new File(terrain_filename +".vx4");
    File vr4 = new File(terrain_filename +".vr4");
    if( cv5.exists()
    &&  wpe.exists()
    &&  vx4.exists()
    &&  vr4.exists() )
      { return true; }

    // Stops at the first extraction that cannot start; extract has already reported that case.
    if( !extract(mpq_path, tls_path + ".cv5") )
      return false;
    if( !extract(mpq_path, tls_path + ".vx4") )
      return false;
    if( !extract(mpq_path, tls_path + ".wpe") )
      return false;
    if( !extract(mpq_path, tls_path + ".vr4") )
      return false;
    cv5 = new File(terrain_filename +".cv5");
    wpe = new File(terrain_filename +".wpe");
    vx4 = new File(terrain_filename +".vx4");
    vr4 = new File(terrain_filename +".vr4");
    if( cv5.exists()
    &&  wpe.exists()
    &&  vx4.exists()
    &&  vr4.exists() )
      { return true; }
    // The tool ran, but at least one of the four files still did not appear.
    error(415, "Unable to install tileset files.");
    return false;
    }

  /**
   * Edits eight colour numbers, one field per player, in a modal dialog. A null array from
   * getPlayerColors means the map has none, and only an error is shown.
   */
  private void showPlayerColors(final MapUnderstanding mu)
    {
    final int[] playerColors = mu.getPlayerColors();
    if(playerColors == null)
      {
      error(506, "Player colors are only available in BroodWar maps.");
      return;
      }

    final Dialog dialog = new Dialog(main, "Player Colors", true);
    Container container = new Panel();
    container.setLayout( new BorderLayout() );
    final TextField[] colorFields = new TextField[8];

    Container players = new Panel();
    players.setLayout( new GridLayout(-1,1) );
    for(int i = 1; i <= 8; i++)
      {
      Container color = new Panel();
      color.add( new Label("Player " + i) );
      // Field index i-1 holds Player i, matching the positions in the array from getPlayerColors.
      colorFields[i-1] = new TextField(8);
      colorFields[i-1].setText( Integer.toString(playerColors[i-1]) );
      color.add( colorFields[i-1] );
      players.add( color );
      }
    container.add( players, BorderLayout.CENTER );

    TextComponent key = new TextArea(
"Key: \n"+
"00 = red \n"+
"01 = blue \n"+
"02 = teal \n"+
"03 = purple \n"+
"04 = orange \n"+
"05 = brown \n"+
"06 = white \n"+
"07 = yellow \n"+
"08 = green \n"+
"09 = pale yellow \n"+
"10 = tan \n"+
"11 = aqua(neutral color) \n"+
"After this point, may be different on different terrains \n"+
"12 = pale green \n"+
"13 = blueish gray \n"+
"14 = pale yellow(same as 09) \n"+
"15 = cyan \n"+
"17 = black \n"
      );
    key.setEditable(false);
    container.add( key, BorderLayout.EAST );

    Container actions = new Panel();
    Button ok = new Button("OK");
    ok.addActionListener(
      new ActionListener()
      { public void actionPerformed(ActionEvent e)
        {
        // Only the first eight entries are read back and written.
        for(int i = 0; i < 8; i++)
          {
          // A field that is not an integer gets its own zero-based index instead, so the text abc
          // for Player 3 becomes 2.
          try
            { playerColors[i] = Integer.parseInt( colorFields[i].getText() ); }
          catch (Exception broke) { playerColors[i] = i; }
          }
        // The whole array goes back through setPlayerColors; a false result shows error 504, and
        // the dialog closes either way. Cancel writes nothing.
        if( !mu.setPlayerColors(playerColors) )
          error(504, "Unable set player colors. Player colors are only in SCXs.");
        dialog.setVisible(false);
        }
      });  
    actions.add(ok);
    Button cancel = new Button("Cancel");
    cancel.addActionListener(
      new ActionListener()
      { public void actionPerformed(ActionEvent e)
        { dialog.setVisible(false); }
      });  
    actions.add(cancel);
    container.add( actions, BorderLayout.SOUTH );

    dialog.add(container);
    dialog.addWindowListener( new PlayerColorsDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * Four integer fields, each starting at 100 and labelled as a percentage, are passed together to
   * adjustUpgradeCosts on OK; Cancel changes nothing.
   */
  private void editCosts(final MapUnderstanding mu)
    {
    final Dialog dialog = new Dialog(main, "Adjust Costs", true);
    Container container = new Panel();
    container.setLayout( new BorderLayout() );
    Container found = new Panel();
    found.setLayout( new GridLayout(-1,1) );
		final TextField oretf = new TextField("100");
		final TextField gastf = new TextField("100");
		final TextField timetf = new TextField("100");
		final TextField energytf = new TextField("100");
		{
		// Each block scopes its own data panel, so the same name serves every row.
		Container data = new Panel();
		data.add( new Label("Ore Cost") );
		data.add( oretf );
		data.add( new Label("%") );
		found.add(data);
		}
		{
		Container data = new Panel();
		data.add( new Label("Gas Cost") );
		data.add( gastf );
		data.add( new Label("%") );
		found.add(data);
		}
		{
		Container data = new Panel();
		data.add( new Label("Time Cost") );
		data.add( timetf );
		data.add( new Label("%") );
		found.add(data);
		}
		{
		Container data = new Panel();
		data.add( new Label("Energy Cost") );
		data.add( energytf );
		data.add( new Label("%") );
		found.add(data);
		}
    container.add(found,BorderLayout.CENTER);

    Container actions = new Panel();
    Button ok = new Button("OK");
    ok.addActionListener(
      new ActionListener()
      { public void actionPerformed(ActionEvent e)
        {
        // All four fields are parsed before the call, so a single non-integer field shows error
        // 409 and nothing is adjusted.
        try
          {
					int ore = Integer.parseInt( oretf.getText() );
					int gas = Integer.parseInt( gastf.getText() );
					int time = Integer.parseInt( timetf.getText() );
					int energy = Integer.parseInt( energytf.getText() );
					mu.adjustUpgradeCosts(ore, gas, time, energy);
          }
        catch(Exception broke)
          { broke.printStackTrace(); error(409, broke.toString()); }
        dialog.setVisible(false);
        }
      });  
    actions.add(ok);
    Button cancel = new Button("Cancel");
    cancel.addActionListener(
      new ActionListener()
      { public void actionPerformed(ActionEvent e)
        { dialog.setVisible(false); }
      });  
    actions.add(cancel);
    container.add( actions, BorderLayout.SOUTH );

    dialog.add(container);
    dialog.addWindowListener( new CostsDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * On OK, passes player, minimum and maximum to setUpgradeSettings; the fields start at 0, 3 and
   * 255, and the labels give 0 as the default player and -1 as don't change.
   */
  private void editUpgrades(final MapUnderstanding mu)
    {
    final Dialog dialog = new Dialog(main, "Set Upgrades", true);
    Container container = new Panel();
    container.setLayout( new BorderLayout() );
    Container found = new Panel();
    found.setLayout( new GridLayout(-1,1) );
		final TextField playertf = new TextField("0");
		final TextField mintf = new TextField("3");
		final TextField maxtf = new TextField("255");
		{
		Container data = new Panel();
		data.add( new Label("Player (0=default)") );
		data.add( playertf );
		found.add(data);
		}
		{
		Container data = new Panel();
		data.add( new Label("Min Upgrade (-1=don't change)") );
		data.add( mintf );
		found.add(data);
		}
		{
		Container data = new Panel();
		data.add( new Label("Max Upgrade (-1=don't change)") );
		data.add( maxtf );
		found.add(data);
		}
    container.add(found,BorderLayout.CENTER);

    Container actions = new Panel();
    Button ok = new Button("OK");
    ok.addActionListener(
      new ActionListener()
      { public void actionPerformed(ActionEvent e)
        {
        // A parse failure in any field skips setUpgradeSettings entirely and shows error 408.
        try
          {
					int player = Integer.parseInt( playertf.getText() );
					int min = Integer.parseInt( mintf.getText() );
					int max = Integer.parseInt( maxtf.getText() );
					mu.setUpgradeSettings(player, min, max);
          }
        catch(Exception broke)
          { error(408, broke.toString()); }
        dialog.setVisible(false);
        }
      });  
    actions.add(ok);
    Button cancel = new Button("Cancel");
    cancel.addActionListener(
      new ActionListener()
      { public void actionPerformed(ActionEvent e)
        { dialog.setVisible(false); }
      });  
    actions.add(cancel);
    container.add( actions, BorderLayout.SOUTH );

    dialog.add(container);
    dialog.addWindowListener( new UpgradesDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * Reads only the first four bytes. An MPQ prefix, checked on three characters so the fourth can
   * be anything, marks an archive, and TYPE or VER marks raw map data. Anything else, including a
   * file too short to hold a prefix, is unknown.
   */
  private int identify(String filename) throws IOException
    {
    RandomAccessFile rin = new RandomAccessFile(filename, "r");
    byte[] bytes = new byte[4];
    rin.read(bytes);
    rin.close();
    String s = new String(bytes);
    if(s.startsWith("MPQ"))
      { return MPQ_FILE_TYPE; }
    else if(s.startsWith("TYPE"))
      { return CHK_FILE_TYPE; }
    else if(s.startsWith("VER "))
      { return CHK_FILE_TYPE; }
    return UNKNOWN_FILE_TYPE;
    }

  /**
   * Raw map data goes straight to readCHK and an archive goes first through readMPQ; anything else
   * throws IOException before the map is touched.
   */
  public void loadMapFile(MapUnderstanding mu, String filename) throws IOException
    {
    switch( identify(filename) )
      {
      case MPQ_FILE_TYPE:
        readMPQ(mu, filename);
        break;
      case CHK_FILE_TYPE:
        readCHK(mu, filename);
        break;
      default:
        throw new IOException("Not a map file");
      }
    }

  private void readMPQ(MapUnderstanding mu, String filename) throws IOException
    {
    // The stale file is removed first, so that finding it after extraction proves it came from
    // this archive and not from an earlier map. If extraction yields nothing, the map object is
    // left untouched and the load fails.
    File scen = new File(IN_FILE);
    if(scen.exists())
      { scen.delete(); }
    extract(filename, "staredit\\scenario.chk");
    if(scen.exists())
      { readCHK(mu, IN_FILE); }
    else
      { throw new IOException("No map data in the archive"); }
    }

  /**
   * Asks the user to locate the game executable and returns only the folder holding it, which Edit
   * Terrain joins with terrain_sourcefile.
   */
  public String promptForSC() throws IOException
    {
    FileDialog fd = new FileDialog(main,"Find starcraft.exe", FileDialog.LOAD);
    fd.setDirectory(SC_INSTALL);
    fd.setFilenameFilter(
      new FilenameFilter()
      {
      // Exact name match ignoring letter case, so only that executable is offered.
      public boolean accept(File dir, String name)
        { return name.equalsIgnoreCase("starcraft.exe"); }
      });
    fd.show();
    // On cancel there is no folder; the dialog's start folder would be kept for good.
    return fd.getFile() == null ? null : fd.getDirectory();
    }
  /**
   * Loads the chosen file into the MapUnderstanding passed in and returns its full path. It
   * returns null when the dialog is cancelled or the name contains a double quote, and in both
   * cases the map object is not touched. Load errors propagate as IOException.
   */
  public String promptForFile(MapUnderstanding mu) throws IOException
    {
    FileDialog fd = new FileDialog(main, "Load Map", FileDialog.LOAD);
    fd.show();
    // Built before the cancel check; when getFile is null the resulting text is never used.
    String filename = fd.getDirectory() + fd.getFile();
    if(fd.getFile() != null)
      {
      if(filename.indexOf('\"') == -1)
        {
		    loadMapFile(mu, filename);
        return filename;
        }
      error(401, "Filename cannot contain quotes(\"). Rename the map first.");
      }
		return null;
    }

  /**
   * Parses a trigger text file into the map. Parse messages go to errors.txt in the current
   * folder, which is replaced on each load, and both files are closed even when parseTriggers
   * throws.
   */
  public void loadTriggers(MapUnderstanding mu) throws IOException
    {
    FileDialog fd = new FileDialog(main, "Load Trigger Text", FileDialog.LOAD);
    fd.show();
    String filename = fd.getDirectory() + fd.getFile();
    if(fd.getFile() != null)
      { 
      BufferedReader triggers =
        new BufferedReader( new FileReader(filename) );
      PrintWriter errors =
        new PrintWriter( new FileWriter("errors.txt") );
      try
        { mu.parseTriggers(triggers, errors); }
      finally
        {
        triggers.close();
        errors.close();
        }
      }
    }

  /**
   * Writes the map's trigger text from showTriggers into the chosen file, replacing it, then
   * confirms with code 599. Cancel does nothing.
   */
  public void saveTriggers(MapUnderstanding mu) throws IOException
    {
    FileDialog fd = new FileDialog(main, "Save Trigger Text", FileDialog.SAVE);
    fd.show();
    String filename = fd.getDirectory() + fd.getFile();
    if(fd.getFile() != null)
      {
      PrintStream fileStore =
        new PrintStream( new FileOutputStream(filename) );
      mu.showTriggers(fileStore);
      fileStore.close();
      error("Done", 599, "Triggers written to '"+filename+"' successfully.");
      }
    }

  /**
   * Called when the tool could not be started. Returns true only after copying the four tool files
   * from the current folder into mpq2k. If all four are already there it returns false silently
   * and leaves the caller's own error to explain; in any other case it reports 402.
   */
  private boolean attemptInstallationRepair()
    {
    // The files were left next to the program instead of in the mpq2k directory.
    if( !new File("mpq2k\\mpq2k.exe").exists()
    &&  new File("mpq2k.exe").exists() )
      {
      try
        {
        File mpq2kd = new File("mpq2k");
        if(!mpq2kd.exists())
          { mpq2kd.mkdir(); }
        // Catches both a failed mkdir and a plain file that already uses the name mpq2k.
        if(!mpq2kd.isDirectory())
          {
          error(404, "Directory create failed.");
          return false;
          }
        // Copied one by one; an IOException stops the rest and leaves the earlier copies in place.
        copy("mpq2k.exe", "mpq2k\\mpq2k.exe");
        copy("lmpqapi.dll", "mpq2k\\lmpqapi.dll");
        copy("storm.dll", "mpq2k\\storm.dll");
        copy("staredit.exe", "mpq2k\\staredit.exe");
        return true;
        }
      catch (IOException e)
        {
        error(403, "File error fixing installation. " +
          e.getClass()+":"+e.getMessage());
        return false;
        }
      }
    // Nothing to repair here, so the start failure lies elsewhere and extract reports it as 405.
    if( new File("mpq2k\\mpq2k.exe").exists()
    &&  new File("mpq2k\\lmpqapi.dll").exists()
    &&  new File("mpq2k\\storm.dll").exists()
    &&  new File("mpq2k\\staredit.exe").exists() )
      { return false; }
    error(402, "MPQ2K not installed correctly.");
    return false;
    }

  /**
   * Set to 1 by the Full Protect button, and cleared and then checked by the Protect handler.
   */
  transient int option = 0;
  /**
   * Transient, so no map survives a restart; editor makes a fresh empty one.
   */
  transient MapUnderstanding mu = null;
  /**
   * Both groups are transient and rebuilt by showMenu. A rebuilt group starts disabled until
   * setButtonStatus runs.
   */
  transient Enabler mapNoProtect;
  transient Enabler mapLoaded;
  /**
   * Keeps a list of components whose enabled state follows one flag. add applies the current flag
   * at once, so a component added late still matches, and setStatus pushes a new flag to every
   * member. A fresh group starts disabled.
   */
  private class Enabler
    {
    private boolean status;
    public boolean getStatus()
      { return status; }
    public void setStatus(boolean status)
      { this.status = status; updateComponents(); }

    private Vector components = new Vector();
    public void add(Component c)
      { components.add(c); c.setEnabled(status); }
    private void updateComponents()
      {
      Enumeration elem = components.elements();
      while( elem.hasMoreElements() )
        { ((Component)elem.nextElement()).setEnabled(status); }
      }
    }

  /**
   * Every handler works on the field mu, so editor must create it before the menu is built.
   * mapNoProtect holds the editing buttons, enabled only for a loaded map that is not protected.
   * mapLoaded holds Save.
   */
  private void showMenu()
    {
    mapNoProtect = new Enabler();
    mapLoaded = new Enabler();
    Container container = new java.awt.Panel();
    container.setLayout( new GridLayout(-1,1,0,0) );
 
    // Load.
    Button load = new Button("Load...");
    load.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        try
          {
          // On cancel or refusal the loaded map and its file stay. Save later copies this file as
          // the base archive and refuses to overwrite it.
          String filename = promptForFile(mu);
          if(filename != null)
            infile = filename;
          // Runs even after a cancel. An IOException skips it, so the buttons keep their previous
          // state.
          setButtonStatus();
          }
        catch (IOException broke)
          {
          error(505, "Start Load. "+broke.getClass()+":"+broke.getMessage());
          }

        }
      });
    container.add(load);

    // Protect.
    Button protect = new Button("Protect...");
    protect.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        // Cleared so that only a Full Protect press during the modal getUserInfo call below can
        // make the check true.
        option = 0;
        getUserInfo();
	      if(option != 0)
          {
		      mu.setName(username);
          mu.setEMail(useremail);
          mu.fullProtect();
          // Persists the name and e-mail just entered so getUserInfo can prefill them next time; a
          // write failure is only printed.
          try { saveStatus(0); } catch (IOException broke) { broke.printStackTrace(); }
          error("Done", 503, "Protection Enabled.");
          // Refreshes the groups, so the editing buttons follow mu.isProtected() while Save stays
          // tied to mu.isLoaded().
          setButtonStatus();
          }
        }
      });
    mapNoProtect.add(protect);
    container.add(protect);

    // CHANGE TERRAIN
    Button changeTerrain = new Button("Change Terrain Type...");
    changeTerrain.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        // Codes 4 to 7 are the four entries of showTerrainChanger, whose choice index plus 4 gives
        // the code; any other terrain is refused with 501 before the dialog opens.
        int terrain = mu.getTerrain();
        if(terrain >= 4 && terrain <= 7)
          {
          showTerrainChanger();
          }
        else
          {
          error(501, "Conversion Impossible. " +
              "Only Jungle, Desert, Ice, and Twilight can be converted. " );
          }
        }
      });  
    mapNoProtect.add(changeTerrain);
    container.add(changeTerrain);

    // SET UPGRADE
    Button upgrade = new Button("Set Upgrades...");
    upgrade.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        { editUpgrades(mu); }
      });  
    mapNoProtect.add(upgrade);
    container.add(upgrade);

    // EDIT COSTS
    Button costs = new Button("Edit Costs...");
    costs.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        { editCosts(mu); }
      });  
    mapNoProtect.add(costs);
    container.add(costs);

    // ADD MPQ WAVE
    Button wave = new Button("Add MPQ Wave...");
    wave.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        { getWaveString(mu); }
      });  
    mapNoProtect.add(wave);
    container.add(wave);

    // CHANGE PLAYER COLOR
    Button playerColors = new Button("Change Player Colors...");
    playerColors.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        { showPlayerColors(mu); }
      });  
    mapNoProtect.add(playerColors);
    container.add(playerColors);

    // EDIT TERRAIN
    Button editTerrain = new Button("Edit Terrain...");
    editTerrain.addActionListener
	    (new ActionListener()
	    {
	    public void actionPerformed(ActionEvent e)
		    { try
            {
            // Steps in order: ask for the install folder once and store it, make sure the tileset
            // files exist, load them, then open TerrainView on the map's tiles. A cancelled folder
            // prompt leaves sc_install_dir null, and the rest is skipped.
            String terrain_sourcefile = mu.getTerrainSourceFilename();
            String terrain_filename = mu.getTerrainFilename();
            if(sc_install_dir == null)
              { sc_install_dir = promptForSC(); saveStatus(0); }
            if( sc_install_dir != null
            &&  installTileset(sc_install_dir,
                  terrain_sourcefile, terrain_filename) )
              {
              TilesetUnderstanding ti = new TilesetUnderstanding();
              ti.load(terrain_filename);
              maptiles = mu.getMapTiles();
              new TerrainView(maptiles, ti).show();
              // Save stays off until Store Terrain writes maptiles back into the map.
              mapLoaded.setStatus(false);
              }
            }
          catch (Exception ex)
            { ex.printStackTrace(System.out);
            error(416, "Editing Terrain "+ex.getClass()+":"+ex.getMessage());
            }
		    }
	    });
    mapNoProtect.add(editTerrain);
    container.add(editTerrain);

    // STORE TERRAIN
    Button storeTerrain = new Button("Store Terrain");
    storeTerrain.addActionListener
	    (new ActionListener()
	    {
	    public void actionPerformed(ActionEvent e)
        {
        // maptiles is non-null only after Edit Terrain opened the view, so a second press reports
        // 417.
        if(maptiles != null)
          {
          // The tiles go into both setMapTiles and setSETiles; then the field is cleared and Save
          // is re-enabled.
          mu.setMapTiles(maptiles);
          mu.setSETiles(maptiles);
          maptiles = null;
          mapLoaded.setStatus(true);
          }
        else
          { error(417, "Not Editing Terrain"); }
        }
	    });
    mapNoProtect.add(storeTerrain);
    container.add(storeTerrain);

    // FIX LOCATIONS
    Button fixLocations = new Button("Repair Location Bug");
    fixLocations.addActionListener
	    (new ActionListener()
	    {
	    public void actionPerformed(ActionEvent e)
        {
        // With true this handler reports deleted locations, while the debug-only button below
        // passes false and reports fixed ones. Either way the message depends only on the boolean
        // result.
        if( mu.repairLocationStrings(true) )
          { error("Success", 505, "1 or more locations deleted."); }
        else
          { error(506, "No corrupted locations detected."); }
        }
	    });
    mapNoProtect.add(fixLocations);
    container.add(fixLocations);

    // REPAIR LOCATION NAMES (debug only)
		if(debug > 5)
      {
      // Created only when debug was above 5 at the moment the menu was built.
      Button fixLocationNames = new Button("Repair Location Names");
      fixLocationNames.addActionListener
        (new ActionListener()
        {
        public void actionPerformed(ActionEvent e)
          {
          if( mu.repairLocationStrings(false) )
            { error("Success", 507, "1 or more locations fixed."); }
          else
            { error(508, "No corrupted locations detected."); }
          }
        });
      mapNoProtect.add(fixLocationNames);
      container.add(fixLocationNames);
      }

    // LOAD TRIGGERS
    Button loadTriggers = new Button("Load Triggers...");
    loadTriggers.addActionListener
	    (new ActionListener()
	    {
	    public void actionPerformed(ActionEvent e)
		    { try { loadTriggers(mu); }
          catch (IOException broke)
            { error(503, "Error loading triggers. "+
              broke.getClass()+":"+broke.getMessage()); }
		    }
	    });
    mapNoProtect.add(loadTriggers);
    container.add(loadTriggers);

    // SAVE TRIGGERS
    Button saveTriggers = new Button("Save Triggers...");
    saveTriggers.addActionListener
	    (new ActionListener()
	    {
	    public void actionPerformed(ActionEvent e)
		    {
        try { saveTriggers(mu); }
        catch (IOException broke)
          { error(504, "Error saving triggers. "+
            broke.getClass()+":"+broke.getMessage()); }
	      }
	    });
    mapNoProtect.add(saveTriggers);
    container.add(saveTriggers);

    // COPY SECTION
    Button copySection = new Button("Copy Sections...");
    copySection.addActionListener
	    (new ActionListener()
	    {
	    public void actionPerformed(ActionEvent e)
		    { try { copySection(); }
          catch (IOException broke)
            { error(505, "Error copying sections: "+
              broke.getClass()+":"+broke.getMessage()); }
		    }
	    });
    mapNoProtect.add(copySection);
    container.add(copySection);

    // SAVE CHK
    Button saveCHK = new Button("Save CHK...");
    saveCHK.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        // Writes the raw map data straight to the chosen file, with no archive step, name check or
        // confirmation; writeCHK reports write failures itself.
        FileDialog fd = new FileDialog(main, "Save CHK", FileDialog.SAVE);
        fd.show();
        String filename = fd.getDirectory() + fd.getFile();
        if(fd.getFile() != null)
          { writeCHK(filename); }
        }
      });  
        mapNoProtect.add(saveCHK);
    container.add(saveCHK);

    // SAVE
    Button save = new Button("Save...");
    save.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        // writeCHK reports its own failures and does not throw, so the file's existence is the
        // only check before promptForSaveFile adds it to a copy of infile.
        writeCHK(IN_FILE);
        File outfile = new File(IN_FILE);
        if(outfile.exists())
          {
          try
            { promptForSaveFile(); }
          catch ( java.io.IOException broke )
            { error(503, "Error in saving..."); }
          }
        }
      });
    // In mapLoaded rather than mapNoProtect, so a loaded protected map can still be saved while
    // the editing buttons are off.
    mapLoaded.add(save);
    container.add(save);

    // QUIT
    Button quitNoSave = new Button("Quit (No Save)");
    quitNoSave.addActionListener
      (new ActionListener()
      {
      // Exits at once; neither the map nor the status file is written.
      public void actionPerformed(ActionEvent e)
        { System.exit(0); }
      });  
    container.add(quitNoSave);

    main.add( container );
    // Have the window system call my windowClosing function in cases of close box.
    main.addWindowListener( new MainWindowCloser(this) );
    // Runs before pack and show, so the window first appears with the groups matching the map
    // created by editor.
    setButtonStatus();
    main.pack();
    main.show();
    }

  /**
   * Examples: with no map both groups are off; a loaded protected map gives editing off and Save
   * on; a loaded unprotected map turns both on.
   */
  private void setButtonStatus()
    {
    mapNoProtect.setStatus( mu.isLoaded() && !mu.isProtected() );
    mapLoaded.setStatus( mu.isLoaded() );
    }

  /**
   * Offers four terrains in a modal dialog. The choice index plus 4 gives the code passed to
   * convertTerrain, so Ice World at index 2 becomes 6. Picking the map's current terrain just
   * closes the dialog.
   */
  private void showTerrainChanger()
    {
    final Dialog dialog = new Dialog(main, "Terrain Changer", true);
    Container container = new Panel();
    container.setLayout( new GridLayout(2,1) );
    final Choice choice = new Choice();
    choice.add("Jungle");
    choice.add("Desert");
    choice.add("Ice World");
    choice.add("Twilight");
    container.add(choice);
    Button button = new Button("Convert Terrain");
    button.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        int terrain = choice.getSelectedIndex() + 4;
        if(terrain != mu.getTerrain())
          {
          // True leads to a notice that the result needs manual correction; false shows 501.
          if( mu.convertTerrain(terrain) )
            {
            showText("Warning","550: Conversion done.\n"+
"Terrain conversion is not very exact.\n"+
"You need to open the map in StarEdit and correct\n"+
"any terrain errors and fix any misplaced units and doodads.");
            }
          else
            { error(501, "Conversion Impossible. " +
                "Only Jungle, Desert, Ice, and Twilight can be converted. " );
            }
           }
        dialog.setVisible(false);
        }
      });  
    container.add(button);
    dialog.add(container);
    dialog.addWindowListener( new TerrainChangerDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * Loads a second map to copy sections from. The local mu shadows the field, so the source file
   * goes into its own object while the handler in showCopySection copies into the field's map.
   */
  private void copySection() throws IOException
    {
    // Load the source map into a separate understanding.
    final MapUnderstanding mu = new MapUnderstanding();
    // Null means cancelled or refused. Load errors propagate to the Copy Sections handler as
    // IOException, and protection notices for the source show as for any load.
    if( promptForFile(mu) == null )
      return;
    try
      { showCopySection(mu.getMap()); }
    catch(Exception e)
      { e.printStackTrace();
      error(601, "Error in copy "+e.getClass()+":"+e.getMessage()+".");
      }
    }

  /**
   * Each ticked box copies a fixed list of named sections from store into the field mu, in the
   * order listed. Every group has its own try, so a MapException stops only the rest of that group
   * and shows 602; sections copied before it stay copied. Any other exception ends all remaining
   * groups and is only printed.
   */
  private void showCopySection(Understanding.MapStore store)
    {
    final Dialog dialog = new Dialog(main, "Copy Sections", true);
    Container container = new Panel();
    container.setLayout( new GridLayout(-1,1,0,0) );
    final Checkbox terrain = new Checkbox("Terrain");
    container.add(terrain);
    final Checkbox triggers = new Checkbox("Triggers");
    container.add(triggers);
    final Checkbox color = new Checkbox("Player Colors");
    container.add(color);
    final Checkbox psetup = new Checkbox("Player Setup");
    container.add(psetup);
    final Checkbox units = new Checkbox("Units");
    container.add(units);
    final Checkbox scsetting = new Checkbox("StarCraft Settings");
    container.add(scsetting);
    final Checkbox bwsetting = new Checkbox("Broodwar Settings");
    container.add(bwsetting);
    Button importSections = new Button("Import Sections");
    importSections.addActionListener
      (new ActionListener()
      {
      public void actionPerformed(ActionEvent e)
        {
        try
          {
          if(terrain.getState())
            try
              {
              mu.copySection("Tileset", store);
              mu.copySection("Dimensions", store);
              mu.copySection("MTXM", store);
              mu.copySection("Fog Of War", store);
              mu.copySection("Thingy", store);
              mu.copySection("Doodads", store);
              mu.copySection("ISOM", store);
              mu.copySection("TILE", store);
              }
            catch(MapUnderstanding.MapException broke)
              { error(602,
                "Section copy failed. "+broke.getClass()+":"+broke.getMessage());
              }
          if(triggers.getState())
            try
              {
              mu.copySection("Triggers", store);
              mu.copySection("Briefing", store);
              mu.copySection("Locations", store);
              mu.copySection("Strings", store);
              mu.copySection("Forces", store);
              mu.copySection("Scenario", store);
              mu.copySection("UPUS", store);
              mu.copySection("UPRP", store);
              mu.copySection("Switches", store);
              mu.copySection("WAVs", store);
              }
            catch(MapUnderstanding.MapException broke)
              { error(602,
                "Section copy failed. "+broke.getClass()+":"+broke.getMessage());
              }
          if(color.getState())
            try
              { mu.copySection("Color", store); }
            catch(MapUnderstanding.MapException broke)
              { error(602,
                "Section copy failed. "+broke.getClass()+":"+broke.getMessage());
              }
          if(psetup.getState())
            try
              {
              mu.copySection("Race", store);
              mu.copySection("Slot Control", store);
              mu.copySection("StarEdit Owner", store);
              }
            catch(MapUnderstanding.MapException broke)
              { error(602,
                "Section copy failed. "+broke.getClass()+":"+broke.getMessage());
              }
          if(units.getState())
            try 
              { mu.copySection("Units", store); }
            catch(MapUnderstanding.MapException broke)
              { error(602,
                "Section copy failed. "+broke.getClass()+":"+broke.getMessage());
              }
          if(scsetting.getState())
            try
              {
              mu.copySection("Player Unit Restrictions", store);
              mu.copySection("Player Upgrade Restrictions", store);
              mu.copySection("Player Technology Restrictions", store);
              mu.copySection("Unit Settings", store);
              mu.copySection("Upgrade Settings", store);
              mu.copySection("Technology Settings", store);
              }
            catch(MapUnderstanding.MapException broke)
              { error(602,
                "Section copy failed. "+broke.getClass()+":"+broke.getMessage());
              }
          if(bwsetting.getState())
            try
              {
              mu.copySection("Player Unit Restrictions", store);
              mu.copySection("Player Upgrade Restrictions Extended", store);
              mu.copySection("Player Technology Restrictions Extended", store);
              mu.copySection("Unit Settings Extended", store);
              mu.copySection("Upgrade Settings Extended", store);
              mu.copySection("Technology Settings Extended", store);
              }
            catch(MapUnderstanding.MapException broke)
              { error(602,
                "Section copy failed. "+broke.getClass()+":"+broke.getMessage());
              }
          }
        catch(Exception ex)
          { ex.printStackTrace(); }
        // Hides the dialog however the import went; nothing copied before a failure is undone.
        dialog.setVisible(false);
        }
      });  
    container.add(importSections);
    dialog.add(container);
    dialog.addWindowListener( new CopySectionDialogCloser(this, dialog) );
    dialog.pack();
    dialog.show();
    }

  /**
   * Path of the last map that Load accepted. Save copies it as the base of the output archive and
   * refuses a target equal to it. Not transient, so saveStatus writes it too.
   */
  String infile = null;
  public void mainMenu() throws IOException
    {
    showMenu();
    }

  /**
   * Loops until one save attempt is made or the dialog is cancelled. A target that equals infile,
   * contains a double quote, or does not end in .scm or .scx in any letter case shows an error and
   * reopens the dialog. Otherwise infile is copied to the target, the tool's a command adds
   * IN_FILE as staredit\scenario.chk, and the result is reported.
   */
  public void promptForSaveFile() throws IOException
    {
    FileDialog fd = new FileDialog(main, "Save Map", FileDialog.SAVE);
	  // Starts in the maps folder only when that folder exists.
	  if( new File(SC_MAPS).exists() )
      fd.setDirectory(SC_MAPS);
      boolean saved = false;
      while(!saved)
				{
				fd.show();
        String filename = fd.getDirectory() + fd.getFile();
				if(fd.getFile() != null)
					{
					// Exact string comparison against the path that Load stored.
					if( filename.equals(infile) ) {
						error(201, "Cannot overwrite original."); } else
					if( filename.indexOf('\"') == -1 ) {
						if(filename.toLowerCase().endsWith(".scx")
						|| filename.toLowerCase().endsWith(".scm") )
							{
	            // copy replaces the target's whole contents. An IOException from copy or exec
	            // leaves the method, and the Save handler then shows 503.
	            copy(infile, filename);
	  					String [] addParams = 
	  						{ "mpq2k\\mpq2k", "a",filename,
	  							IN_FILE,"staredit\\scenario.chk" };
	  					Process p = Runtime.getRuntime().exec(addParams);
	  					InputStream outreader = p.getInputStream();
				      new SaveOutputReader( this, outreader, "outreader" ).start();
	  				try {
                // Success needs exit status 0 and the target file present afterwards.
                if( p.waitFor() == 0 && (new File(filename)).exists() ) {
                  error("Done",399, "Map '"+filename+"' successfully written.");
                  } else {
                  error(305, "Save error writing '"+filename+"'.");
                  }
                  }
  					catch (Exception error) {
              error.printStackTrace();
              error(306, "Error running mpq2k "+error.getClass()+":"+error.getMessage()+".");
  						}
              // One attempt ends the loop whether it succeeded or not.
              saved = true;
							}
						else { error(203, "Filename should end in .scm or .scx (BroodWar only)"); }
						} // Check quotes("")
					else // Filename has quotes.
						{ error(202, "Filename cannot contain quotes(\")."); }
					}
				else // if(fd.getFile() == null)
					{ saved = true; } // Cancelled, just continue.
				} // While not saved.
    }

  /**
   * Creates the empty map that each later Load fills, then builds the window; the same object is
   * reused for every map loaded.
   */
  public void editor() throws IOException
    {
    mu = new MapUnderstanding();
    mainMenu();
    }

  /**
   * Reads the whole file into one array sized from the file's length.
   */
  private byte[] readFile(String filename) throws IOException
    {
    RandomAccessFile chk = new RandomAccessFile(filename, "r");
    byte[] bytes = new byte[(int) chk.length()];
    chk.read(bytes);
    chk.close();
    return bytes;
    }

  /**
   * Failures are printed to the console and passed on to the caller as an IOException. A non-zero
   * protection version only produces a notice, and the map stays loaded.
   */
  public void readCHK(MapUnderstanding mu, String filename) throws IOException
    {
    try
      {
      byte[] bytes = readFile(filename);
      if(debug>0) System.err.println("Debug mode: "+debug);
      // Loads the bytes into the given map object; the protection check below runs on what was
      // just loaded.
      mu.load(bytes);
      if(debug>0)
        {
        mu.dump();
        if(debug>5)
          { mu.showStrings(); }
        }
      // Codes other than those listed, positive or negative, fall to default; 0 shows nothing.
      switch( mu.getProtectionVersion() )
        {
        case 1: // GUEdit protected this map.
          showText("Protected", "Protected with GUEdit beta by Example Dev\n" + 
            mu.getGUInfo() );
          break;

        case -1: // Scum Protector protected this map.
          showText("Protected", "Protected with Scum Protector 1.1 by Sample Author B");
          break;

        case -2: // SCM/SCX Protector protected this map.
          showText("Protected", "Protected with SCM/SCX Protector by Sample Author C");
          break;

        case -3: // SCMToolkit protected this map.
          showText("Protected", "Protected with SCMToolkit by Sample Author A\n" + 
            mu.getSTInfo() );
          break;

        case -9: // Some other program protected this map.
          showText("Protected", "Protected with an Unknown Map Protector");
          break;

        case 0:  // This map is not protected.
          break;

        default: // Protected by an unknown version of GUEdit.
          showText("Protected", "Protected with GUEdit Unknown Version\n" + 
              mu.getGUInfo() );
          break;
        }
      }
    catch (Exception e)
      {
      e.printStackTrace();
      // Only the text of the cause is kept; its trace was printed just above.
      throw new IOException(e.toString());
      }
    }

  /**
   * Stores the field mu's data and writes it to filename, replacing any existing file. Write
   * failures show error 502 instead of propagating, so callers must check for the file themselves.
   */
  public void writeCHK(String filename)
    {
    byte[] bytes = mu.store();
    if(debug > 2) { System.err.println("New Size "+bytes.length); }
    try
      {
      FileOutputStream out = new FileOutputStream(filename);
      try
        { out.write(bytes); }
      finally
        { out.close(); }
      }
    catch(IOException e)
      {
      error(502, "Unable to write "+filename+". "+
        e.getClass()+":"+e.getMessage());
      }
    }

  /**
   * Copies file a to b through one in-memory array holding all of a; b is created if it is
   * missing.
   */
  public static void copy(String a, String b) throws IOException
    {
    RandomAccessFile chk = new RandomAccessFile(a, "r");
    byte[] bytes = new byte[(int) chk.length()];
    chk.read(bytes);
    chk.close();
    chk = new RandomAccessFile(b, "rw");
    try
      {
      chk.write(bytes);
      // Drop any leftover bytes of a longer existing target.
      chk.setLength(bytes.length);
      }
    finally
      { chk.close(); }
    }

  /**
   * Fixed so that status files written earlier stay readable as long as the serialized fields stay
   * compatible.
   */
  private static final long serialVersionUID = 8959264854951834821L;
  }
