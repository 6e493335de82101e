/*
 * Stand-in for the ActiveX control listener, which cannot be had: told
 * when a control has been created.
 */
package com.ms.activeX;

import java.util.EventListener;

public interface ActiveXControlListener extends EventListener {
    public void controlCreated (Object createdObject);
}
