/*
 * Unchecked exception for a resource that already exists; both the annotation and
 * GlobalExceptionHandler map it to 409 Conflict.
 */
package com.zalrora.acss.exception.generics;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.CONFLICT)
public class AlreadyExistsHTTPException extends RuntimeException {

    public AlreadyExistsHTTPException(String message) {
        super(message);
    }
}
