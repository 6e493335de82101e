/*
 * Lays out the visible children of a container as one column in child order, each at its own
 * preferred size, starting at the top inset; hidden children take no space. The preferred and
 * minimum sizes are the same: the widest child's width by the summed heights, plus the insets.
 */
package org.gardelia.BobbyJFC;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible children of a container top to bottom in one
 * column, each at its preferred size.
 */
public class ColumnLayout implements LayoutManager
{
  public void addLayoutComponent(String name, Component comp)
  {
  }

  public void removeLayoutComponent(Component comp)
  {
  }

  public Dimension preferredLayoutSize(Container parent)
  {
    Insets in = parent.getInsets();
    Dimension d = new Dimension(0, 0);
    for (int i = 0; i < parent.getComponentCount(); i++)
    {
      Component c = parent.getComponent(i);
      if (!c.isVisible())
        continue;
      Dimension p = c.getPreferredSize();
      d.width = Math.max(d.width, p.width);
      d.height += p.height;
    }
    // For children of 100x20 and 60x30 and insets of 5 all round, the result is 110 by 60.
    d.width += in.left + in.right;
    d.height += in.top + in.bottom;
    return d;
  }

  public Dimension minimumLayoutSize(Container parent)
  {
    return preferredLayoutSize(parent);
  }

  public void layoutContainer(Container parent)
  {
    Insets in = parent.getInsets();
    int y = in.top;
    for (int i = 0; i < parent.getComponentCount(); i++)
    {
      Component c = parent.getComponent(i);
      if (!c.isVisible())
        continue;
      Dimension p = c.getPreferredSize();
      // Each child keeps its preferred width, so narrower children do not fill the column's width.
      c.setBounds(in.left, y, p.width, p.height);
      y += p.height;
    }
  }
}
