/*
 * Stand-in for the product's com.ez.eclient plug-in (not part of com.ez.workspace): its preferences
 * service, only named by com.ez.workspace.
 */
package com.ez.eclient.preferences.service;

/**
 * The client's preferences service.
 */
public interface DynamicPreferencesService {
}
