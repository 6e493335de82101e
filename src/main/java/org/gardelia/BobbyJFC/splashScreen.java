/*
 * Borderless window that shows a single splash image and centres itself on the screen when built;
 * showing and hiding it are left to the caller.
 */
package org.gardelia.BobbyJFC;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Locale;
import java.util.ResourceBundle;

import org.gardelia.Bobby.utility;

public class splashScreen extends JWindow
{
    private static ResourceBundle bobJFCRes =
        ResourceBundle.getBundle("org.gardelia.BobbyJFC.bobbyJFCResources",
                Locale.getDefault());
    
    public splashScreen()
    {
        
        JPanel imagePanel = new JPanel();
        imagePanel.setLayout(new BorderLayout());
        ImageIcon splashImage = new ImageIcon(utility.getFileResource("/images/Splash30.gif"), bobJFCRes.getString("image_alt_splash"));
        JLabel logo = new JLabel(splashImage);
        imagePanel.add(logo, BorderLayout.CENTER);

        this.getContentPane().add(imagePanel);

        // pack gives the window its size from the image, which the centring below reads.
        this.pack();

        Dimension scrSize = getToolkit().getScreenSize();
        Dimension winSize = getSize();

        scrSize.height = scrSize.height/2;
        scrSize.width = scrSize.width/2;
        winSize.height = winSize.height/2;
        winSize.width = winSize.width/2;

        // Half the screen minus half the window centres it: on a 1024×768 screen a 400×300 window
        // gets x = 512 − 200 = 312, y = 384 − 150 = 234.
        int y = scrSize.height - winSize.height;
        int x = scrSize.width - winSize.width;

        setLocation(x, y);
    }
}
