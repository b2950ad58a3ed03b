/*
 * Unchecked exception with only a message, raised for bad mapper setup and missing resources.
 */
package com.privivex.exception;

public class GlobalException extends RuntimeException {

    public GlobalException(String msg) {
        super(msg);
    }
}
