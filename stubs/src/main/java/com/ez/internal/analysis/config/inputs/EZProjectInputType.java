/*
 * Stand-in for the product's com.ez.internal plug-in (not part of com.ez.workspace): a whole
 * project as an analysis input.
 */
package com.ez.internal.analysis.config.inputs;

/**
 * The input type of a project.
 */
public class EZProjectInputType {
}
