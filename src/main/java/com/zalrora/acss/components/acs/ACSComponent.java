/*
 * Gives callers one Spring bean for gate and visit work, passing each call straight on to
 * GateService or VisitService with no logic of its own. Gate lookups by id and by code come in two
 * forms: Optional-returning ones that leave the missing case to the caller, and strict ones that
 * return a gate or throw. The three-argument createVisit is the only method that does more than
 * delegate: it assembles a VisitModel and then hands it to the one-argument overload.
 */
package com.zalrora.acss.components.acs;

import com.zalrora.acss.components.acs.models.gate.GateModel;
import com.zalrora.acss.components.acs.models.gate.service.GateService;
import com.zalrora.acss.components.acs.models.visit.VisitModel;
import com.zalrora.acss.components.acs.models.visit.VisitType;
import com.zalrora.acss.components.acs.models.visit.service.VisitService;

import java.util.List;
import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class ACSComponent {
    private final GateService gateService;
    private final VisitService visitService;
    public Optional<GateModel> getGateById(Long gateId) {
        return gateService.getGateById(gateId);
    }

    public GateModel getGateByIdStrict(Long gateId) {
        return gateService.getGateByIdStrict(gateId);
    }

    public Optional<GateModel> getGateByCode(Long code) {
        return gateService.getGateByCode(code);
    }

    public GateModel getGateByCodeStrict(Long code) {
        return gateService.getGateByCodeStrict(code);
    }

    public boolean isGateExists(Long gateId) {
        return gateService.isGateExists(gateId);
    }

    public boolean isGateCodeValid(Long code) {
        return gateService.isGateCodeValid(code);
    }

    public List<VisitModel> getVisitsByGateId(Long gateId) {
        return visitService.getByGateId(gateId);
    }

    public List<VisitModel> getVisitsByUserId(Long userId) {
        return visitService.getByUserId(userId);
    }

    public Page<VisitModel> getVisitsByGateIdPaginated(Long gateId, Pageable pageable) {
        return visitService.getVisitsByGateIdPaginated(gateId, pageable);
    }

    public Page<VisitModel> getVisitsByUserIdPaginated(Long userId, Pageable pageable) {
        return visitService.getVisitsByUserIdPaginated(userId, pageable);
    }

    public void updateGate(Long gateId, GateModel gateUpdate) {
        gateService.updateGate(gateId, gateUpdate);
    }

    public void createVisit(VisitModel visit){
        visitService.createVisit(visit);
    }

    /**
     * Only userId, gateId and visitType are set here. The id and createdAt fields stay null, so
     * the entity's identity generation and creation timestamp can fill them when the visit is
     * persisted. Neither id is checked, so a caller that needs a known gate should call
     * isGateExists first.
     */
    public void createVisit(Long userId, Long gateId, VisitType visitType) {
        VisitModel visit = new VisitModel();
        visit.setUserId(userId);
        visit.setGateId(gateId);
        visit.setVisitType(visitType);
        this.createVisit(visit);
    }
}
