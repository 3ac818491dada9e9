/*
 * Stand-in for SuperSLiM's LinearSLM (com.tonicartos:superslim), not served by any Maven registry:
 * only the id that names the linear section layout.
 */
package com.tonicartos.superslim;

public class LinearSLM {

    public static final int ID = 1;
}
