/*
 * Switches logging between debug and normal level when the verbose-log preference changes in a
 * store this listener is registered with. propertyChange ignores every other key and any event
 * whose new value equals the old one. It then parses the new value into a boolean and passes it to
 * LoggerUtil.changeToDebug.
 */
package com.ez.workspace.preferences;

import com.ez.log4j.util.LoggerUtil;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IPreferencesService;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

public class VerboseLogChangeListener implements IPropertyChangeListener {
    public static final String COPYRIGHT = "\n\nLicensed Materials - Property of Acme Systems\n5737-B16\n\ufffd\ufffd Copyright Acme Systems 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$

    IPreferencesService service = Platform.getPreferencesService();
    /**
     * The unboxing relies on getDefaultValue returning a Boolean for P_VERBOSE_LOG, which it does
     * through PreferenceConstants.VERBOSE_LOG.
     */
    boolean defVal = (Boolean) PreferenceUtils.getDefaultValue(PreferenceConstants.P_VERBOSE_LOG);

    public void propertyChange(PropertyChangeEvent event) {
        String key = event.getProperty();
        Object newVal = event.getNewValue();
        Object oldVal = event.getOldValue();

        if (key.equals(PreferenceConstants.P_VERBOSE_LOG)) {
            if (!newVal.equals(oldVal)) {
                // A Boolean, or its String form as the store fires on restore-default.
                boolean verboseLog = Boolean.parseBoolean(String.valueOf(newVal));
                if (verboseLog) {
                    LoggerUtil.changeToDebug(true);
                } else {
                    LoggerUtil.changeToDebug(false);
                }
            }
        }
    }
}
