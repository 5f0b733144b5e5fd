import java.util.Hashtable;

public class Debug {
private static Hashtable levels = new Hashtable();
/******************************************************************************************************************************************************************
 * Public Methods ************************************************************************************************************************************************* ******************************************************************************************************************************************************************/
 
 /**
 * Prints the supplied message if the debug level is greater than or equal to the minimum.
 * @param target The log that the supplied message is for
 * @param min The minimum debug level before the supplied message is written to the System.out.
 * @param message The message to write with the debug level prefixed.
 */
public static void println(String target, int min, String message) {
Integer s = (Integer) levels.get(target);
// Prints only when target has a level in levels that is at least min. An unknown target prints
// nothing.
if (s != null && s.intValue() >= min) {
// target and min are joined with no separator. For example, target "net" with min 2 prints
// "net2:hello".
System.out.println(new StringBuffer().append (target).append (min).append(":").append(message).toString ());
}
}
}
