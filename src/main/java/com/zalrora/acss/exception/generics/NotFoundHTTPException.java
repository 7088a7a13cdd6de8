/*
 * Unchecked exception for a missing entity, answered with 404; AuthController rethrows it as
 * UnauthorizedHTTPException during login and refresh.
 */
package com.zalrora.acss.exception.generics;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class NotFoundHTTPException extends RuntimeException {

    public NotFoundHTTPException(String message) {
        super(message);
    }
}
