/*
 * Unchecked exception for invalid or incomplete request input, answered with 400 and its own
 * message as the error text.
 */
package com.zalrora.acss.exception.generics;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.BAD_REQUEST)
public class BadRequestHTTPException extends RuntimeException {

    public BadRequestHTTPException(String message) {
        super(message);
    }

}
