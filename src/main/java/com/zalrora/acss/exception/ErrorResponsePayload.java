/*
 * JSON error body: the numeric status, its reason phrase such as "Bad Request", and a message.
 */
package com.zalrora.acss.exception;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ErrorResponsePayload {
    private final int status;
    private final String error;
    private final String message;
}
