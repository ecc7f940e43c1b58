/*
 * An ArrayList of strings that decompress indexes by code.
 */
package unnamed;

import java.util.ArrayList;

public final class LzwDictionary extends ArrayList<String> {

}
