/*
 * Unchecked exception for a denied action, which GlobalExceptionHandler answers with 403 and the
 * exception's own message.
 */
package com.zalrora.acss.exception.generics;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.FORBIDDEN)
public class ForbiddenHTTPException extends RuntimeException {
    public ForbiddenHTTPException(String message) {
        super(message);
    }
}
