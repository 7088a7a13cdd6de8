/*
 * Exposes the login and token-refresh endpoints under /api/auth. Each one checks its body for a
 * missing field, passes the rest to AuthComponent, and answers 200 with the result. A
 * NotFoundHTTPException from AuthComponent is rethrown as UnauthorizedHTTPException, so a failed
 * lookup reaches the client through GlobalExceptionHandler as 401 rather than 404.
 */
package com.zalrora.acss.controllers.auth;

import com.zalrora.acss.components.auth.AuthComponent;
import com.zalrora.acss.components.auth.models.AuthTokenPair;
import com.zalrora.acss.components.auth.models.user.UserMapper;
import com.zalrora.acss.components.auth.models.user.UserModel;
import com.zalrora.acss.exception.generics.BadRequestHTTPException;
import com.zalrora.acss.exception.generics.NotFoundHTTPException;
import com.zalrora.acss.exception.generics.UnauthorizedHTTPException;
import com.zalrora.acss.utils.Pair;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/auth")
@RequiredArgsConstructor
public class AuthController {
    private final AuthComponent authComponent;

    @PostMapping("/login")
    public ResponseEntity<LoginRSB> login(@RequestBody LoginRQB body) {
        String login = body.getLogin();
        String password = body.getPassword();
        // A field missing from the JSON body arrives as null; if either one is null the request is
        // rejected with 400 before AuthComponent is called.
        if (login == null | password == null) {
            throw new BadRequestHTTPException("Auth credentials not specified");
        }
        Pair<UserModel, AuthTokenPair> authInfo;
        try {
            authInfo = this.authComponent.authenticate(login, password);
        } catch (NotFoundHTTPException e) {
            throw new UnauthorizedHTTPException(e.getMessage());
        }

        // The user is converted to a DTO through UserMapper, while the token pair goes into
        // LoginRSB as returned by authenticate.
        return ResponseEntity.ok(
                new LoginRSB(UserMapper.convertToDTO(authInfo.getFirst()), authInfo.getSecond())
        );
    }

    @PostMapping("/refresh")
    public ResponseEntity<?> refreshToken(@RequestBody TokenRefreshRQB body) {
        String requestRefreshToken = body.getRefreshToken();
        if (requestRefreshToken == null) {
            throw new BadRequestHTTPException("Refresh token not specified");
        }
        AuthTokenPair authTokenPair;
        try {
            authTokenPair = this.authComponent.refresh(requestRefreshToken);
        } catch (NotFoundHTTPException e) {
            throw new UnauthorizedHTTPException(e.getMessage());
        }
        return ResponseEntity.ok(authTokenPair);
    }
}
