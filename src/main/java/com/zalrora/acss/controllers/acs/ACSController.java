/*
 * REST endpoints under /api/acs for the access-control side of the system. The open endpoint
 * checks the gate and the caller, then records a visit. The visit endpoints page through history
 * for the current user, for any user by login, or for a gate. The gate endpoints read a gate or
 * patch its fields. The current user is always taken from the Spring Security context, where the
 * principal is a UserModel. Paging uses zero-based page numbers with defaults of page 0 and size
 * 10.
 */
package com.zalrora.acss.controllers.acs;

import com.zalrora.acss.components.acs.ACSComponent;
import com.zalrora.acss.components.acs.models.gate.GateDTO;
import com.zalrora.acss.components.acs.models.gate.GateMapper;
import com.zalrora.acss.components.acs.models.gate.GateModel;
import com.zalrora.acss.components.acs.models.visit.VisitDTO;
import com.zalrora.acss.components.acs.models.visit.VisitMapper;
import com.zalrora.acss.components.auth.AuthComponent;
import com.zalrora.acss.components.auth.models.user.UserModel;
import com.zalrora.acss.exception.generics.BadRequestHTTPException;
import com.zalrora.acss.exception.generics.ForbiddenHTTPException;
import com.zalrora.acss.exception.generics.NotFoundHTTPException;
import com.zalrora.acss.utils.GlobalUtils;

import lombok.AllArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/acs")
@AllArgsConstructor
public class ACSController {
  private final ACSComponent acsComponent;
  private final AuthComponent authComponent;

  /**
   * The checks run in a fixed order: a missing code or visitType gives 400, then a blocked gate
   * gives 403, then a blocked user gives 403. A visit is recorded only when all of them pass.
   */
  @PostMapping("/open")
  public ResponseEntity<Void> open(@RequestBody OpenRQB body) {
    var code = body.getCode();
    var visitType = body.getVisitType();
    if (code == null) {
      throw new BadRequestHTTPException("Code not found");
    }
    if (visitType == null) {
      throw new BadRequestHTTPException("visitType not found");
    }

    GateModel gate = acsComponent.getGateByCodeStrict(code);
    if (gate.isACSBlocked()) {
      throw new ForbiddenHTTPException("Specified gate is blocked");
    }

    // The cast holds because AuthComponent.authenticateByAccessToken puts the UserModel itself in
    // as principal.
    UserModel user = (UserModel) SecurityContextHolder.getContext().getAuthentication()
        .getPrincipal();
    if (user.isACSBlocked()) {
      throw new ForbiddenHTTPException("User is blocked");
    }

    acsComponent.createVisit(user.getId(), gate.getId(), visitType);
    // Responds 200 with an empty body once the visit is created.
    return ResponseEntity.ok(null);
  }

  /*
                                                USERS VIEW
   */
  @GetMapping("visits/me")
  public ResponseEntity<Page<VisitDTO>> getMyVisitsPaginated(
      @RequestParam(defaultValue = "0") int page,
      @RequestParam(defaultValue = "10") int size) {
    // PageRequest.of rejects a negative page or a size below 1 with IllegalArgumentException. With
    // page=2 and size=10 it covers results 20 to 29.
    Pageable pageable = PageRequest.of(page, size);
    UserModel user = (UserModel) SecurityContextHolder.getContext().getAuthentication()
        .getPrincipal();

    return ResponseEntity.ok(
        acsComponent.getVisitsByUserIdPaginated(user.getId(), pageable).map(VisitMapper::convertToDTO)
    );
  }

  @GetMapping("visits/login/{login}")
  public ResponseEntity<Page<VisitDTO>> getUserVisitsPaginated(
      @RequestParam(defaultValue = "0") int page,
      @RequestParam(defaultValue = "10") int size,
      @PathVariable String login) {

    Pageable pageable = PageRequest.of(page, size);
    // An unknown login throws NotFoundHTTPException "User not found" instead of returning an empty
    // page.
    UserModel user = authComponent.getUserByLoginStrict(login);

    return ResponseEntity.ok(
        acsComponent.getVisitsByUserIdPaginated(user.getId(), pageable).map(VisitMapper::convertToDTO)
    );
  }

  @GetMapping("visits/gate/{gateId}")
  public ResponseEntity<Page<VisitDTO>> getGateVisitsPaginated(
      @RequestParam(defaultValue = "0") int page,
      @RequestParam(defaultValue = "10") int size,
      @PathVariable Long gateId) {
    Pageable pageable = PageRequest.of(page, size);

    // An unknown gate id gives 404 here, so an existing gate with no visits is the only case that
    // returns an empty page.
    if (!acsComponent.isGateExists(gateId)) {
      throw new NotFoundHTTPException("Gate not found");
    }

    if (!acsComponent.isGateExists(gateId)) {
      throw new NotFoundHTTPException("Gate not found");
    }

    return ResponseEntity.ok(
        acsComponent.getVisitsByGateIdPaginated(gateId, pageable).map(VisitMapper::convertToDTO));
  }

  @GetMapping("gates/gate/{gateId}")
  public ResponseEntity<GateDTO> getGateById(@PathVariable Long gateId) {
    return ResponseEntity.ok(
        GateMapper.convertToDTO(acsComponent.getGateByIdStrict(gateId)));
  }

  /**
   * The existing gate is loaded first, so JSON fields left null keep their stored values. The
   * body's blocked field sets the gate's ACS-blocked flag, and the whole modified entity is passed
   * to updateGate.
   */
  @PatchMapping("gates/gate/{gateId}")
  public ResponseEntity<Void> updateGateById(
      @PathVariable Long gateId,
      @RequestBody GateUpdateRQB body) {

    GateModel gateUpdate = acsComponent.getGateByIdStrict(gateId);
    GlobalUtils.updateIfNotNull(body.getCode(), gateUpdate::setCode);
    GlobalUtils.updateIfNotNull(body.getActive(), gateUpdate::setActive);
    GlobalUtils.updateIfNotNull(body.getBlocked(), gateUpdate::setACSBlocked);
    acsComponent.updateGate(gateId, gateUpdate);
    return ResponseEntity.ok(null);
  }
}
