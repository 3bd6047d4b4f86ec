/*
 * An event listener with no handler methods, so it handles no event.
 */
package ElmeDor;

import org.bukkit.event.Listener;

public class WorldHandler implements Listener {

}
