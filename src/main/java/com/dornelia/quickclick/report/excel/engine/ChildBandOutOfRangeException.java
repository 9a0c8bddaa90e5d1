/*
 * Checked signal, caught by repeatable band processing, that stops writing a band quietly.
 */
package com.dornelia.quickclick.report.excel.engine;

public class ChildBandOutOfRangeException extends Exception {
    
}
