/*
 * Checked exception whose only content is a message.
 */
package org.gardelia.BobbyJFC;

public class ItemNotFoundException extends Exception 
{
	public ItemNotFoundException (String message)
	{
		super (message);
	}
};
