/*
 * Each test starts from a fresh seed: one ROLE_USER role, the active user alice whose
 * BCrypt-hashed password is "secret", and an active gate with code 100. Helpers post JSON and
 * parse the reply, log in through the real endpoint, and attach the resulting bearer token, so
 * every protected call goes through login, token issue and the filter. Nested classes group the
 * checks by area: auth, security, users, opening a gate, visit paging, gates and error payloads.
 */
package com.zalrora.acss;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.patch;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zalrora.acss.components.acs.models.gate.GateModel;
import com.zalrora.acss.components.acs.models.gate.GateRepository;
import com.zalrora.acss.components.acs.models.visit.VisitModel;
import com.zalrora.acss.components.acs.models.visit.VisitRepository;
import com.zalrora.acss.components.acs.models.visit.VisitType;
import com.zalrora.acss.components.auth.models.role.RoleModel;
import com.zalrora.acss.components.auth.models.role.RoleRepository;
import com.zalrora.acss.components.auth.models.role.RoleType;
import com.zalrora.acss.components.auth.models.user.UserModel;
import com.zalrora.acss.components.auth.models.user.UserRepository;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * The whole application over MockMvc and H2, signed in with tokens from /api/auth/login.
 */
@SpringBootTest
@AutoConfigureMockMvc
@ActiveProfiles("test")
class AcssApiTest {
    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ObjectMapper objectMapper;
    @Autowired
    private UserRepository userRepository;
    @Autowired
    private RoleRepository roleRepository;
    @Autowired
    private GateRepository gateRepository;
    @Autowired
    private VisitRepository visitRepository;
    /**
     * Read from the same property JWTUtils uses, so a test can sign an expired token that still
     * carries a valid signature.
     */
    @Value("${jwt.secret}")
    private String jwtSecret;

    /**
     * The seeded entities, with ids assigned on save; tests change their flags and save them again
     * to block a user or gate.
     */
    private UserModel alice;
    private GateModel gate;

    @BeforeEach
    void seed() {
        // Visits go first; users must be deleted before roles because the user_roles rows that
        // point at roles are removed along with their owning users.
        visitRepository.deleteAll();
        userRepository.deleteAll();
        roleRepository.deleteAll();
        gateRepository.deleteAll();
        // The role is saved before alice so she links to a persisted row.
        RoleModel role = roleRepository.save(RoleModel.builder().name(RoleType.ROLE_USER).build());
        alice = userRepository.save(UserModel.builder().login("alice")
                .password(new BCryptPasswordEncoder().encode("secret")).name("Alice")
                .roles(Set.of(role)).isActive(true).build());
        // isACSBlocked keeps its false default, so the gate opens unless a test blocks it.
        gate = gateRepository.save(GateModel.builder().code(100L).isActive(true).build());
    }

    /**
     * Asserts the status and returns the parsed body, or null for an empty response, so callers
     * that chain get on the result need a body.
     */
    private JsonNode postJson(String path, String body, int expectedStatus) throws Exception {
        String response = mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().is(expectedStatus))
                .andReturn().getResponse().getContentAsString();
        return response.isEmpty() ? null : objectMapper.readTree(response);
    }

    private JsonNode login(String login, String password) throws Exception {
        // The JSON is built by concatenation, so neither value may contain a quote; the expected
        // 200 makes a failed login fail the calling test.
        return postJson("/api/auth/login",
                "{\"login\":\"" + login + "\",\"password\":\"" + password + "\"}", 200).get("tokens");
    }

    /**
     * Also sets the JSON content type so a body added afterwards with content is parsed.
     */
    private MockHttpServletRequestBuilder signedIn(MockHttpServletRequestBuilder request, String accessToken) {
        return request.header("Authorization", "Bearer " + accessToken).contentType(MediaType.APPLICATION_JSON);
    }

    /**
     * Logs in again on every call, so it fails once alice's password has changed or she has been
     * deleted.
     */
    private MockHttpServletRequestBuilder asAlice(MockHttpServletRequestBuilder request) throws Exception {
        return signedIn(request, login("alice", "secret").get("accessToken").asText());
    }

    /**
     * Saves count CARD visits for one user and gate, one row per iteration.
     */
    private void saveVisits(Long userId, Long gateId, int count) {
        for (int i = 0; i < count; i++) {
            visitRepository.save(VisitModel.builder().userId(userId).gateId(gateId).visitType(VisitType.CARD).build());
        }
    }

    @Nested
    class Auth {
        @Test
        void loginReturnsUserWithoutPasswordAndTwoTokens() throws Exception {
            mockMvc.perform(post("/api/auth/login").contentType(MediaType.APPLICATION_JSON)
                            .content("{\"login\":\"alice\",\"password\":\"secret\"}"))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.user.login").value("alice"))
                    .andExpect(jsonPath("$.user.password").doesNotExist())
                    .andExpect(jsonPath("$.tokens.accessToken").isString())
                    .andExpect(jsonPath("$.tokens.refreshToken").isString());
        }

        @Test
        void loginRejectsMissingFieldWrongPasswordAndUnknownLogin() throws Exception {
            // A missing password is a 400 with a fixed message, while a wrong password and an
            // unknown login both get the same 401.
            assertThat(postJson("/api/auth/login", "{\"login\":\"alice\"}", 400).get("message").asText())
                    .isEqualTo("Auth credentials not specified");
            postJson("/api/auth/login", "{\"login\":\"alice\",\"password\":\"wrong\"}", 401);
            postJson("/api/auth/login", "{\"login\":\"bob\",\"password\":\"secret\"}", 401);
        }

        @Test
        void refreshReturnsAWorkingPair() throws Exception {
            String refreshToken = login("alice", "secret").get("refreshToken").asText();
            JsonNode pair = postJson("/api/auth/refresh", "{\"refreshToken\":\"" + refreshToken + "\"}", 200);
            // The refreshed access token must pass a protected path, so refresh has to issue a
            // usable pair and not just any strings.
            mockMvc.perform(signedIn(get("/api/users/me"), pair.get("accessToken").asText()))
                    .andExpect(status().isOk());
            assertThat(pair.get("refreshToken").asText()).isNotEmpty();
        }

        @Test
        void refreshRejectsMissingAndGarbageTokens() throws Exception {
            // An empty object is a 400 like a missing login field, but a present yet unparsable
            // token is a 401.
            postJson("/api/auth/refresh", "{}", 400);
            postJson("/api/auth/refresh", "{\"refreshToken\":\"garbage\"}", 401);
        }
    }

    @Nested
    class Security {
        @Test
        void protectedPathWithoutTokenIs401() throws Exception {
            // With no Authorization header the filter leaves the request anonymous and the entry
            // point answers 401.
            mockMvc.perform(get("/api/users/me")).andExpect(status().isUnauthorized());
        }

        @Test
        void badExpiredOrOrphanTokenIs401WithPayload() throws Exception {
            // "garbage" fails parsing in the filter, which answers through the error handler with
            // the JSON payload.
            mockMvc.perform(signedIn(get("/api/users/me"), "garbage"))
                    .andExpect(status().isUnauthorized())
                    .andExpect(jsonPath("$.status").value(401))
                    .andExpect(jsonPath("$.message").value("Invalid access token"));

            // Signed with the real secret but expired one second ago, so only the expiry check can
            // reject it.
            String expired = Jwts.builder().subject("alice").expiration(new Date(System.currentTimeMillis() - 1000))
                    .signWith(Keys.hmacShaKeyFor(jwtSecret.getBytes(StandardCharsets.UTF_8))).compact();
            mockMvc.perform(signedIn(get("/api/users/me"), expired)).andExpect(status().isUnauthorized());

            // A valid token whose user is deleted before use: the lookup's not-found comes back as
            // 401 carrying the "User not found" message.
            String orphan = login("alice", "secret").get("accessToken").asText();
            userRepository.deleteAll();
            mockMvc.perform(signedIn(get("/api/users/me"), orphan))
                    .andExpect(status().isUnauthorized())
                    .andExpect(jsonPath("$.message").value("User not found"));
        }
    }

    @Nested
    class Users {
        @Test
        void meReturnsTheCaller() throws Exception {
            // Indexing roles[0] holds because alice was seeded with exactly one role.
            mockMvc.perform(asAlice(get("/api/users/me")))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.id").value(alice.getId()))
                    .andExpect(jsonPath("$.roles[0].name").value("ROLE_USER"));
        }

        @Test
        void getByLoginFindsTheUserOr404() throws Exception {
            mockMvc.perform(asAlice(get("/api/users/login/alice")))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.name").value("Alice"));
            // An unknown login is a 404 rather than an empty 200.
            mockMvc.perform(asAlice(get("/api/users/login/bob"))).andExpect(status().isNotFound());
        }

        @Test
        void patchStoresTheChange() throws Exception {
            // Only name and position are sent; the check reads the row back from the repository
            // instead of trusting the response.
            mockMvc.perform(asAlice(patch("/api/users/login/alice"))
                            .content("{\"name\":\"Alice B\",\"position\":\"Guard\"}"))
                    .andExpect(status().isOk());
            UserModel stored = userRepository.findByLogin("alice").orElseThrow();
            assertThat(stored.getName()).isEqualTo("Alice B");
            assertThat(stored.getPosition()).isEqualTo("Guard");
            mockMvc.perform(asAlice(patch("/api/users/login/bob")).content("{\"name\":\"x\"}"))
                    .andExpect(status().isNotFound());
        }

        @Test
        void patchedPasswordIsTheOneThatLogsIn() throws Exception {
            // The new password must be stored as a hash that login accepts, and the old one must
            // stop working.
            mockMvc.perform(asAlice(patch("/api/users/login/alice")).content("{\"password\":\"n3w\"}"))
                    .andExpect(status().isOk());
            login("alice", "n3w");
            postJson("/api/auth/login", "{\"login\":\"alice\",\"password\":\"secret\"}", 401);
        }

        @Test
        void partialPatchKeepsABlockedUserBlocked() throws Exception {
            // alice is blocked but still logs in for the patch; the body omits both flags, so they
            // must keep their stored values (blocked true, active true) instead of falling back to
            // false.
            alice.setACSBlocked(true);
            userRepository.save(alice);
            mockMvc.perform(asAlice(patch("/api/users/login/alice")).content("{\"name\":\"x\"}"))
                    .andExpect(status().isOk());
            UserModel stored = userRepository.findByLogin("alice").orElseThrow();
            assertThat(stored.getName()).isEqualTo("x");
            assertThat(stored.isACSBlocked()).isTrue();
            assertThat(stored.isActive()).isTrue();
        }
    }

    @Nested
    class Open {
        @Test
        void openStoresAVisitForTheCallerAndGate() throws Exception {
            // code 100 is the seeded gate's code, not its id, and the stored visit must carry the
            // gate's id; visitType is sent as the constant name.
            mockMvc.perform(asAlice(post("/api/acs/open")).content("{\"code\":100,\"visitType\":\"APP\"}"))
                    .andExpect(status().isOk());
            List<VisitModel> visits = visitRepository.findByUserId(alice.getId());
            assertThat(visits).hasSize(1);
            assertThat(visits.get(0).getGateId()).isEqualTo(gate.getId());
            assertThat(visits.get(0).getVisitType()).isEqualTo(VisitType.APP);
            assertThat(visits.get(0).getCreatedAt()).isNotNull();
        }

        @Test
        void openRejectsMissingFieldsAndUnknownCode() throws Exception {
            // Missing code or missing visitType is 400 and an unknown code is 404; the final count
            // confirms none of the three wrote a visit.
            mockMvc.perform(asAlice(post("/api/acs/open")).content("{\"visitType\":\"APP\"}"))
                    .andExpect(status().isBadRequest());
            mockMvc.perform(asAlice(post("/api/acs/open")).content("{\"code\":100}"))
                    .andExpect(status().isBadRequest());
            mockMvc.perform(asAlice(post("/api/acs/open")).content("{\"code\":999,\"visitType\":\"APP\"}"))
                    .andExpect(status().isNotFound());
            assertThat(visitRepository.count()).isZero();
        }

        @Test
        void openIsForbiddenForABlockedGateOrUser() throws Exception {
            // Only one flag is set at a time, so each 403 message names its own cause.
            gate.setACSBlocked(true);
            gateRepository.save(gate);
            mockMvc.perform(asAlice(post("/api/acs/open")).content("{\"code\":100,\"visitType\":\"CARD\"}"))
                    .andExpect(status().isForbidden())
                    .andExpect(jsonPath("$.message").value("Specified gate is blocked"));

            gate.setACSBlocked(false);
            gateRepository.save(gate);
            alice.setACSBlocked(true);
            userRepository.save(alice);
            mockMvc.perform(asAlice(post("/api/acs/open")).content("{\"code\":100,\"visitType\":\"CARD\"}"))
                    .andExpect(status().isForbidden())
                    .andExpect(jsonPath("$.message").value("User is blocked"));
            // Neither refused open may store a visit.
            assertThat(visitRepository.count()).isZero();
        }
    }

    @Nested
    class Visits {
        @Test
        void myVisitsHonourPageAndSize() throws Exception {
            // Three visits for alice and one for another user id; page 1 with size 2 is
            // zero-based, so it holds only alice's third visit: content length 1, totalElements 3.
            saveVisits(alice.getId(), gate.getId(), 3);
            saveVisits(alice.getId() + 1, gate.getId(), 1);
            mockMvc.perform(asAlice(get("/api/acs/visits/me?page=1&size=2")))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.content.length()").value(1))
                    .andExpect(jsonPath("$.totalElements").value(3))
                    .andExpect(jsonPath("$.content[0].userId").value(alice.getId()));
        }

        @Test
        void visitsByLoginAreThatUsersOr404() throws Exception {
            saveVisits(alice.getId(), gate.getId(), 2);
            saveVisits(alice.getId() + 1, gate.getId(), 1);
            // size=1 returns one item while totalElements still counts both of alice's visits and
            // not the other user's.
            mockMvc.perform(asAlice(get("/api/acs/visits/login/alice?size=1")))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.content.length()").value(1))
                    .andExpect(jsonPath("$.totalElements").value(2));
            mockMvc.perform(asAlice(get("/api/acs/visits/login/bob"))).andExpect(status().isNotFound());
        }

        @Test
        void visitsByGateAreThatGatesOr404() throws Exception {
            // A second gate with code 200; since other is saved last, other.getId() + 1 belongs to
            // no gate and serves as the 404 case.
            GateModel other = gateRepository.save(GateModel.builder().code(200L).build());
            saveVisits(alice.getId(), gate.getId(), 2);
            saveVisits(alice.getId(), other.getId(), 1);
            // Only the one visit at other is counted, not the two at the seeded gate.
            mockMvc.perform(asAlice(get("/api/acs/visits/gate/" + other.getId())))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.totalElements").value(1))
                    .andExpect(jsonPath("$.content[0].gateId").value(other.getId()));
            mockMvc.perform(asAlice(get("/api/acs/visits/gate/" + (other.getId() + 1))))
                    .andExpect(status().isNotFound());
        }
    }

    @Nested
    class Gates {
        @Test
        void getGateByIdOr404() throws Exception {
            // The path takes the gate id, and the body reports the code 100.
            mockMvc.perform(asAlice(get("/api/acs/gates/gate/" + gate.getId())))
                    .andExpect(status().isOk())
                    .andExpect(jsonPath("$.code").value(100));
            mockMvc.perform(asAlice(get("/api/acs/gates/gate/" + (gate.getId() + 1))))
                    .andExpect(status().isNotFound());
        }

        @Test
        void patchGateStoresTheChangeOr404() throws Exception {
            // All three fields are sent; only the code and the blocked flag are checked
            // afterwards.
            mockMvc.perform(asAlice(patch("/api/acs/gates/gate/" + gate.getId()))
                            .content("{\"code\":7,\"active\":true,\"blocked\":true}"))
                    .andExpect(status().isOk());
            GateModel stored = gateRepository.findById(gate.getId()).orElseThrow();
            assertThat(stored.getCode()).isEqualTo(7L);
            assertThat(stored.isACSBlocked()).isTrue();
            mockMvc.perform(asAlice(patch("/api/acs/gates/gate/" + (gate.getId() + 1))).content("{\"code\":7}"))
                    .andExpect(status().isNotFound());
        }

        @Test
        void partialPatchKeepsABlockedGateBlocked() throws Exception {
            gate.setACSBlocked(true);
            gateRepository.save(gate);
            // Only code is sent, so blocked stays true and active keeps its seeded true.
            mockMvc.perform(asAlice(patch("/api/acs/gates/gate/" + gate.getId())).content("{\"code\":7}"))
                    .andExpect(status().isOk());
            GateModel stored = gateRepository.findById(gate.getId()).orElseThrow();
            assertThat(stored.getCode()).isEqualTo(7L);
            assertThat(stored.isACSBlocked()).isTrue();
            assertThat(stored.isActive()).isTrue();
        }
    }

    @Nested
    class ErrorHandler {
        @Test
        void malformedJsonIs400AndWrongMethodIs405WithPayload() throws Exception {
            // "{bad" is invalid JSON, mapped to 400 with the reason phrase in error and a fixed
            // message.
            mockMvc.perform(asAlice(post("/api/acs/open")).content("{bad"))
                    .andExpect(status().isBadRequest())
                    .andExpect(jsonPath("$.error").value("Bad Request"))
                    .andExpect(jsonPath("$.message").value("Bad request payload format: failed to parse"));
            // DELETE on a POST-only path is 405, still answered with the payload's status field.
            mockMvc.perform(asAlice(delete("/api/acs/open")))
                    .andExpect(status().isMethodNotAllowed())
                    .andExpect(jsonPath("$.status").value(405));
        }
    }
}
