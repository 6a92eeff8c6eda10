/*
 * Contract for turning a source string into a list of news elements.
 */
package qualatra.RapidTab.parse;

import java.util.ArrayList;

import qualatra.RapidTab.element.ElementBase;

public interface IParse {

    public ArrayList<ElementBase> parseElements(String URL);

}
