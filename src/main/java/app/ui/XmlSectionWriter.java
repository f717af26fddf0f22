/*
 * Adds a Section element, with the given id attribute, to a parent XML element, holding the
 * contents after TextConverter.convertText.
 */
package app.ui;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlSectionWriter {

    public static void appendSection(Context context, Document document, Element parent, String id, String contents) {
        // Null or empty contents add no section at all.
        if ( contents != null && !contents.isEmpty() ) {
            Element section = document.createElement("Section");
            section.setAttribute("id",id);

            section.setTextContent(TextConverter.convertText(context,contents));
            parent.appendChild(section);
        }
    }
}
