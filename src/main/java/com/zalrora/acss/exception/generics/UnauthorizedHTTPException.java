/*
 * Unchecked exception for failed authentication, answered with 401 and its message; AuthController
 * raises it for rejected credentials or refresh tokens.
 */
package com.zalrora.acss.exception.generics;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.UNAUTHORIZED)
public class UnauthorizedHTTPException extends RuntimeException {
    public UnauthorizedHTTPException(String message) {
        super(message);
    }
}
