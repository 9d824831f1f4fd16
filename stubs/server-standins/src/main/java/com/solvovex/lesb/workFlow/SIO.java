/*
 * STAND-IN for the maker's service bus base class com.solvovex.lesb.workFlow.SIO (a service
 * implementation object the bus calls by class and method name), which is not part of this code
 * base and cannot be had. The services of this code base extend it; their callers use none of its
 * members, so it has none.
 */
package com.solvovex.lesb.workFlow;

public class SIO {
}
