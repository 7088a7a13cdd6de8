/*
 * Turns exceptions thrown from controllers into JSON error responses of one shape, built by
 * buildErrorResponse from an HTTP status and a message. Each handler pairs one exception type with
 * a status. Spring picks the handler whose declared type is closest to the thrown exception, so
 * the Exception handler only receives what no narrower handler matches. Handlers for the project's
 * own exceptions pass null to echo the exception's message, while the generic, parse-failure and
 * internal-authentication handlers substitute fixed text.
 */
package com.zalrora.acss.exception.handler;

import com.zalrora.acss.exception.ErrorResponsePayload;
import com.zalrora.acss.exception.generics.AlreadyExistsHTTPException;
import com.zalrora.acss.exception.generics.BadRequestHTTPException;
import com.zalrora.acss.exception.generics.ForbiddenHTTPException;
import com.zalrora.acss.exception.generics.NotFoundHTTPException;
import com.zalrora.acss.exception.generics.UnauthorizedHTTPException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.lang.Nullable;
import org.springframework.security.authentication.InternalAuthenticationServiceException;
import org.springframework.web.HttpMediaTypeNotSupportedException;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.context.request.WebRequest;
import org.springframework.web.servlet.resource.NoResourceFoundException;

@RestControllerAdvice
public class GlobalExceptionHandler {

    /**
     * The payload holds the numeric status, its standard reason phrase and the message, and a null
     * message falls back to e.getMessage(). For example, BadRequestHTTPException("Refresh token
     * not specified") gives 400, "Bad Request" and "Refresh token not specified", with 400 also
     * set on the response.
     */
    public static ResponseEntity<ErrorResponsePayload> buildErrorResponse(Exception e, HttpStatus status, @Nullable String message) {
        ErrorResponsePayload errorResponsePayload = new ErrorResponsePayload(
                status.value(),
                status.getReasonPhrase(),
                message == null ? e.getMessage() : message
        );
        return new ResponseEntity<>(errorResponsePayload, status);
    }

    /**
     * Fallback for anything unmatched, including runtime failures inside controllers: the full
     * exception goes to the log, and the client sees only a fixed 500 message, so the exception's
     * own text stays out of the body.
     */
    @ExceptionHandler(Exception.class)
    public ResponseEntity<ErrorResponsePayload> handleException(Exception e, WebRequest request) {
        Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);
        logger.error("Unexpected error occurred", e);
        return buildErrorResponse(e, HttpStatus.INTERNAL_SERVER_ERROR, "Unexpected error occurred");
    }

    @ExceptionHandler(BadRequestHTTPException.class)
    public ResponseEntity<ErrorResponsePayload> handleBadRequestHTTPException(BadRequestHTTPException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.BAD_REQUEST, null);
    }

    @ExceptionHandler(NotFoundHTTPException.class)
    public ResponseEntity<ErrorResponsePayload> handleNotFoundHTTPException(NotFoundHTTPException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.NOT_FOUND, null);
    }

    @ExceptionHandler(AlreadyExistsHTTPException.class)
    public ResponseEntity<ErrorResponsePayload> handleAlreadyExistsHTTPException(AlreadyExistsHTTPException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.CONFLICT, null);
    }

    /**
     * Spring raises this when the request body cannot be parsed, such as malformed JSON; the
     * parser's message is replaced by fixed text.
     */
    @ExceptionHandler(HttpMessageNotReadableException.class)
    public ResponseEntity<ErrorResponsePayload> handleHttpMessageNotReadableException(HttpMessageNotReadableException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.BAD_REQUEST, "Bad request payload format: failed to parse");
    }

    @ExceptionHandler(HttpRequestMethodNotSupportedException.class)
    public ResponseEntity<ErrorResponsePayload> handleHttpRequestMethodNotSupportedException(HttpRequestMethodNotSupportedException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.METHOD_NOT_ALLOWED, null);
    }

    @ExceptionHandler(UnauthorizedHTTPException.class)
    public ResponseEntity<ErrorResponsePayload> handleUnauthorizedHTTPException(UnauthorizedHTTPException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.UNAUTHORIZED, null);
    }

    /**
     * Spring Security uses this type when authentication fails for an internal reason rather than
     * bad credentials; it is logged like an unexpected error but answered with 401 instead of 500.
     */
    @ExceptionHandler(InternalAuthenticationServiceException.class)
    public ResponseEntity<ErrorResponsePayload> handleInternalAuthenticationServiceException(InternalAuthenticationServiceException e, WebRequest request) {
        Logger logger = LoggerFactory.getLogger(GlobalExceptionHandler.class);
        logger.error("Unexpected error occurred", e);
        return buildErrorResponse(e, HttpStatus.UNAUTHORIZED, "Unauthorized: unexpected error occurred");
    }

    /**
     * Spring MVC raises this when no handler or static resource matches the path, so unknown URLs
     * get the same 404 body shape.
     */
    @ExceptionHandler(NoResourceFoundException.class)
    public ResponseEntity<ErrorResponsePayload> handleNoResourceFoundException(NoResourceFoundException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.NOT_FOUND, null);
    }

    @ExceptionHandler(ForbiddenHTTPException.class)
    public ResponseEntity<ErrorResponsePayload> handleForbiddenHTTPException(ForbiddenHTTPException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.FORBIDDEN, null);
    }

    @ExceptionHandler(HttpMediaTypeNotSupportedException.class)
    public ResponseEntity<ErrorResponsePayload> handleHttpMediaTypeNotSupportedException(HttpMediaTypeNotSupportedException e, WebRequest request) {
        return buildErrorResponse(e, HttpStatus.UNSUPPORTED_MEDIA_TYPE, null);
    }
}
