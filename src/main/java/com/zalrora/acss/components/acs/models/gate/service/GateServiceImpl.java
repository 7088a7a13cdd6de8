/*
 * Handles gate lookup and update on top of GateRepository. The Strict lookups and the existence
 * checks are built from the Optional lookups. updateGate reuses the strict id lookup before it
 * saves, so a missing gate in a strict lookup or an update ends in NotFoundHTTPException.
 */
package com.zalrora.acss.components.acs.models.gate.service;

import com.zalrora.acss.components.acs.models.gate.GateModel;
import com.zalrora.acss.components.acs.models.gate.GateRepository;
import com.zalrora.acss.exception.generics.NotFoundHTTPException;
import com.zalrora.acss.utils.GlobalUtils;

import java.util.Optional;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Component;

@RequiredArgsConstructor
@Component
public class GateServiceImpl implements GateService {
    private final GateRepository gateRepository;

    private void saveGate(GateModel gate) {
        gateRepository.save(gate);
    }

    public Optional<GateModel> getGateById(Long gateId) {
        return gateRepository.findById(gateId);
    }

    /**
     * Turns an empty result into NotFoundHTTPException, so callers get either a gate or an
     * exception, never null.
     */
    public GateModel getGateByIdStrict(Long gateId) {
        Optional<GateModel> model = gateRepository.findById(gateId);
        if (model.isEmpty()) {
            throw new NotFoundHTTPException("Gate not found");
        }
        return model.get();
    }

    public Optional<GateModel> getGateByCode(Long code) {
        return gateRepository.findByCode(code);
    }

    public GateModel getGateByCodeStrict(Long code) {
        Optional<GateModel> model = this.getGateByCode(code);
        if(model.isEmpty()){
            throw new NotFoundHTTPException("Gate not found");
        }
        return model.get();
    }

    public boolean isGateExists(Long gateId) {
        return this.getGateById(gateId).isPresent();
    }

    /**
     * A code counts as valid when any gate carries it. The isActive and isACSBlocked flags are not
     * consulted.
     */
    public boolean isGateCodeValid(Long code) {
        return this.getGateByCode(code).isPresent();
    }

    /**
     * Loads the stored gate first, so an unknown gateId throws before anything changes. Each field
     * of gateUpdate then goes through GlobalUtils.updateIfNotNull onto the loaded entity, and that
     * entity is saved last.
     */
    public void updateGate(Long gateId, GateModel gateUpdate){
        GateModel existingGate = this.getGateByIdStrict(gateId);
        GlobalUtils.updateIfNotNull(gateUpdate.getCode(), existingGate::setCode);
        GlobalUtils.updateIfNotNull(gateUpdate.isActive(), existingGate::setActive);
        GlobalUtils.updateIfNotNull(gateUpdate.isACSBlocked(), existingGate::setACSBlocked);
        this.saveGate(existingGate);
    }
}
