/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): what a graph
 * runs when it is closed.
 */
package com.ez.internal.graphmodel;

/**
 * Hook of a graph that is closed.
 */
public interface CloseHook {
}
