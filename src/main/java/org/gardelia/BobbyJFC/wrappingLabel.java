/*
 * Greedily wraps text into a column of JLabels: words split on spaces, tabs and newlines fill each
 * line until the next word's pixel width, measured with the panel's current font, would pass the
 * given width.
 */
package org.gardelia.BobbyJFC;

import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.FontMetrics;
import java.util.StringTokenizer;

public class wrappingLabel extends JPanel
{
  public wrappingLabel(String text, int width) throws Exception
  {
    setLayout(new ColumnLayout());

    FontMetrics fm = getFontMetrics(getFont());
    int spaceWidth = fm.charWidth(' ');
    int lineLen = 0;
    StringBuffer sb = new StringBuffer(100);
    StringTokenizer st = new StringTokenizer(text," \t\n");
    while (st.hasMoreTokens())
    {
      String s = st.nextToken();
      int sLen = fm.stringWidth(s);
      if (lineLen + sLen > width)
      {
        // An empty buffer here means one word alone is wider than width, so wrapping cannot help.
        if (sb.length() == 0)
          throw new Exception("word is too long");
        add(new JLabel(sb.toString()));
        sb = new StringBuffer(100);
        sb.append(s + " ");
        // Each word's width includes one trailing space.
        lineLen = sLen + spaceWidth;
      }
      else
      {
        sb.append(s + " ");
        lineLen += sLen + spaceWidth; 
      }
    }
    if (sb.length() > 0)
    {
      add(new JLabel(sb.toString()));
    }

  }

}
