/*
 * Stand-in for the map SDK's start-up error (com.ellaza.mapdal.InitializationException), which
 * Maven Central does not serve.
 */
package com.ellaza.mapdal;

public class InitializationException extends Exception {
    public InitializationException(String message) {
        super(message);
    }
}
